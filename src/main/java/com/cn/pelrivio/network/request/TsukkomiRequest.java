/*
 * user_name, mobile and content, sent as JSON strings.
 */
package com.cn.pelrivio.network.request;

public class TsukkomiRequest extends BaseRequest {
    public String user_name;
    public String mobile;
    public String content;
}
