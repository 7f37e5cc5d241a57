// Stand-in for the Baidu location SDK's BDLocation (the real engine is native and can't load on the JVM host).
package com.baidu.location;

import android.location.Address;
import android.location.Location;

/**
 * A platform fix and, when the client's option asks for it, the Geocoder's address for it.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private String city;
	private String district;
	private String street;
	private String streetNumber;

	BDLocation(Location location) {
		// These are platform WGS84 degrees, unlike Baidu's own fixes, which come in GCJ-02 or
		// BD-09.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
	}

	void setAddress(Address address) {
		city = address.getLocality();
		district = address.getSubLocality();
		street = address.getThoroughfare();
		streetNumber = address.getSubThoroughfare();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
