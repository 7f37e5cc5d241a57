/*
 * Adds user_address_id to the inherited EditAddrRequest address fields.
 */
package com.cn.pelrivio.network.request;

public class UpdateAddrRequest extends EditAddrRequest {
    public String user_address_id;
}
