/*
 * user_id and game_type, both strings, serialized under these field names.
 */
package com.cn.pelrivio.network.request;

public class ShakeFreeCountRequest extends BaseRequest {
    public String user_id;
    public String game_type;
}
