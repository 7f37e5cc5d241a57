/*
 * One location point per entry of AuntLocationListResponse, which also inherits BaseResponse's
 * status fields; the coordinates are plain doubles that stay 0.0 if unset.
 */
package com.cn.pelrivio.network.response;

public class TechnicianTrajectory extends BaseResponse{
	public int id;
	public String name;
	public double longitude; // 经度
	public double latitude; // 纬度
	public String phone;
	public String address;
	public String date_time;
	public int technician_id;
	public int resultType; // 0为订单最后地址，1为阿姨详情地址
}
