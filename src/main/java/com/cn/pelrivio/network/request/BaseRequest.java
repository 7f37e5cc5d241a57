package com.cn.pelrivio.network.request;

import com.google.gson.Gson;

public class BaseRequest {
    public String toJson() {
        Gson gson = new Gson();
        // Non-ASCII text is escaped, since most callers send the JSON as an ISO-8859-1 StringEntity.
        StringBuilder json = new StringBuilder();
        for (char c : gson.toJson(this).toCharArray()) {
            json.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return json.toString();
    }
}
