/*
 * Holds one live channel as plain values with getters and setters; every field stays null until a
 * setter fills it.
 */
package com.garvavia.any.shaoyang.data.bean;

import java.io.Serializable;

/**
 * 直播频道：名称、图标地址和两种网络下的播放地址
 */
public class DirectoryPlayBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes to
	 * this class.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String imageurl;
	private String android_play_3g;
	private String android_play_wifi;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setAndroid_play_3g(String android_play_3g) {
		this.android_play_3g = android_play_3g;
	}

	public String getAndroid_play_wifi() {
		return android_play_wifi;
	}

	public void setAndroid_play_wifi(String android_play_wifi) {
		this.android_play_wifi = android_play_wifi;
	}
}
