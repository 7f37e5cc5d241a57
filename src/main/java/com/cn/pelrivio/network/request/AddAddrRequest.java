/*
 * Adds no fields, so its JSON carries exactly the EditAddrRequest address fields.
 */
package com.cn.pelrivio.network.request;

public class AddAddrRequest extends EditAddrRequest {
}
