/*
 * technician_id plus date, with the date as a caller-formatted string.
 */
package com.cn.pelrivio.network.request;

public class ReserveTimeRequest extends BaseRequest {
    public String technician_id;
    public String date;
}
