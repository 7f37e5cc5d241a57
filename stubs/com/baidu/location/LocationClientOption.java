// Stand-in for the Baidu location SDK's LocationClientOption (the real engine is native and can't load on the JVM host).
package com.baidu.location;

public class LocationClientOption {
	boolean isNeedAddress;
	int scanSpan;

	public enum LocationMode {
		/**
		 * Baidu also has Battery_Saving and Device_Sensors.
		 */
		Hight_Accuracy
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/** The client always asks both the GPS and the network provider, which is Hight_Accuracy. */
	public void setLocationMode(LocationMode mode) {
	}

	/** Milliseconds between fixes asked of the providers. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
