package com.cn.pelrivio.network.request;

import com.google.gson.Gson;

public class BaseRequest {
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
