/*
 * user_id and user_type as strings; a null one is omitted from the JSON.
 */
package com.cn.pelrivio.network.request;

public class IncomeListRequest extends BaseRequest{
	
	public String user_id;
	public String user_type;
}
