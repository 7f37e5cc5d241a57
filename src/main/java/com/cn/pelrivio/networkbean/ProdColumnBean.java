/*
 * Holds a selection flag, a column name, a product count and an index; nothing in this class keeps
 * prodCount in step with any ProdInfo list.
 */
package com.cn.pelrivio.networkbean;

public class ProdColumnBean {
	public boolean isSelected;
	public String columnName;
	public int prodCount;
	public int index;
}
