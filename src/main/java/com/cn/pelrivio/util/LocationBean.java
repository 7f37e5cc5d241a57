/*
 * Mutable value holder with a getter and setter per field. Coordinates start at 0.0 and the text
 * fields at null until they are set.
 */
package com.cn.pelrivio.util;

/**
 * 位置信息：经纬度、城市、区、街道、门牌号和地点名
 */
public class LocationBean implements Cloneable {

	private double latitude;
	private double longitude;
	private String city;
	private String district;
	private String street;
	private String streetNum;
	private String locName;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}

	public String getLocName() {
		return locName;
	}

	public void setLocName(String locName) {
		this.locName = locName;
	}

	/**
	 * Makes a shallow copy through Object.clone. Every field is a double or an immutable String,
	 * so the copy shares nothing mutable with the original. Callers must cast the Object result
	 * back to LocationBean.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen because the class implements Cloneable, so the checked exception
			// becomes an error instead of being declared.
			throw new AssertionError(e);
		}
	}
}
