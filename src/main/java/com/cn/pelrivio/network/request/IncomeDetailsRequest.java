/*
 * user_id, recommend_id and user_type as strings; unset fields are left out of the JSON.
 */
package com.cn.pelrivio.network.request;

public class IncomeDetailsRequest  extends BaseRequest{
	
	public String user_id;
	public String recommend_id;
	public String user_type;
}
