/*
 * Coordinates travel as strings here, so callers convert the doubles before setting them.
 */
package com.cn.pelrivio.network.request;

public class MyAuntListRequest extends BaseRequest {
    public String service_id;
    public String user_id;
    public String latitude;
    public String longitude;
}
