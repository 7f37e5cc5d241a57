/*
 * Lazily created singleton with one Object slot. setData overwrites the slot, and getData returns
 * it until recycle sets it to null.
 */
package com.cn.pelrivio.util;

/**
 * 在两个界面之间临时传递不便放入 Intent 的数据，取出后调用 recycle 释放
 */
public class TransferTempDataUtil {
	private static TransferTempDataUtil instance;
	private Object data;

	/**
	 * synchronized so two threads calling it first cannot create two instances.
	 */
	public static synchronized TransferTempDataUtil getInstance() {
		if (instance == null) {
			instance = new TransferTempDataUtil();
		}
		return instance;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public void recycle() {
		data = null;
	}
}
