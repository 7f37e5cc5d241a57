/*
 * Serializable package entry with a name, a double price and a photo string; no serialVersionUID
 * is declared, so one is computed from the class shape.
 */
package com.cn.pelrivio.networkbean;

import java.io.Serializable;

/**
 * 备选套餐
 */
public class CleanKitInfo implements Serializable{
	public int id;
	public String package_name;
	public double price;
	public long create_time;
	public String package_photo;
}
