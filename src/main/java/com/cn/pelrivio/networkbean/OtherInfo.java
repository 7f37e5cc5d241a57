/*
 * A single key/value pair, both strings, plus an int id.
 */
package com.cn.pelrivio.networkbean;

public class OtherInfo {
	public int id;
	public String other_key;
	public String other_value;
}
