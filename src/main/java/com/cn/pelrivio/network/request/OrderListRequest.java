/*
 * page_no and page_size are strings, not ints, in the JSON.
 */
package com.cn.pelrivio.network.request;

public class OrderListRequest extends BaseRequest {
    public String user_id;
    public String type;
    public String page_no;
    public String page_size;
}
