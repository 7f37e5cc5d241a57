/*
 * Carries one label string, which Gson omits when it is left null.
 */
package com.cn.pelrivio.network.request;

public class LifeInfoRequest extends BaseRequest {
    public String label;
}
