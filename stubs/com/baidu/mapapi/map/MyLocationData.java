// Stand-in for the Baidu map SDK's MyLocationData (the real engine is native and can't load on the JVM host).
package com.baidu.mapapi.map;

/**
 * The stand-in draws the point only, so the accuracy and direction given to the Builder are not kept.
 */
public class MyLocationData {
	public final double latitude;
	public final double longitude;

	MyLocationData(Builder builder) {
		latitude = builder.latitude;
		longitude = builder.longitude;
	}

	public static class Builder {
		private double latitude;
		private double longitude;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
