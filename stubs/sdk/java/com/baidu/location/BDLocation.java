/*
 * Stand-in for the Baidu location SDK (a device service): one location fix with its address.
 */
package com.baidu.location;

public class BDLocation {
	/** A fix from satellites. */
	static final int TYPE_GPS = 61;
	/** A fix from the network, the only kind that carries an address. */
	static final int TYPE_NETWORK = 161;

	private final int locType;
	private final String addrStr;

	BDLocation(int locType, String addrStr) {
		this.locType = locType;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
