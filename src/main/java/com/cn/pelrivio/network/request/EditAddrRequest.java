/*
 * Address fields shared by its two subclasses; status starts as "1" unless a caller overwrites it.
 */
package com.cn.pelrivio.network.request;

public class EditAddrRequest extends BaseRequest {
    public String user_id;
    public String real_name;
    public String mobile;
    public String city_id;
    public String city_name;
    public String address;
    public String status = "1";
}
