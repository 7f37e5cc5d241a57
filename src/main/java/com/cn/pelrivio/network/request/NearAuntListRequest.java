/*
 * MyAuntListRequest's fields minus user_id; the coordinates are strings here too.
 */
package com.cn.pelrivio.network.request;

public class NearAuntListRequest extends BaseRequest {
    public String service_id;
    public String latitude;
    public String longitude;
}
