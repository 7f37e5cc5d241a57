// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Built from the platform Geocoder's addresses for a point: the first gives the address, each
 * gives a place.
 */
public class ReverseGeoCodeResult {
	private AddressComponent addressDetail;
	private final List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	public static class AddressComponent {
		public String city;
		public String district;
		public String street;
		public String streetNumber;
	}

	ReverseGeoCodeResult(List<Address> addresses) {
		for (Address address : addresses) {
			PoiInfo poi = new PoiInfo();
			poi.name = address.getFeatureName();
			poiList.add(poi);
		}
		if (!addresses.isEmpty()) {
			Address address = addresses.get(0);
			addressDetail = new AddressComponent();
			addressDetail.city = address.getLocality();
			addressDetail.district = address.getSubLocality();
			addressDetail.street = address.getThoroughfare();
			addressDetail.streetNumber = address.getSubThoroughfare();
		}
	}

	/** Null when the Geocoder found no address. */
	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
