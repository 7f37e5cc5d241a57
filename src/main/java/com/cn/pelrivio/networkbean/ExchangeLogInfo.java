/*
 * One exchange record that repeats gift_name and gift_type at top level and also nests the full
 * GiftInfo in gift_info.
 */
package com.cn.pelrivio.networkbean;

public class ExchangeLogInfo {
	public int id;
	public int user_id;
	public int gift_id;
	public int gift_type;
	public String weixin_name;
	public int status;
	public String gift_name;
	public long create_time;
	public GiftInfo gift_info;
}
