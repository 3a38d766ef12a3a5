/*
 * Reads a local XML file into a list of on-demand directory entries, each with a name, an image
 * URL and play URLs for mobile data and for Wi-Fi. The Android pull parser walks the file once. A
 * programs start tag creates the list, each program start tag opens a new DirectoryPlayBean, child
 * tags set its fields from their text, and the program end tag appends it.
 */
package com.garvavia.any.shaoyang.data.util;

import android.util.Xml;

import com.garvavia.any.shaoyang.data.bean.DirectoryPlayBean;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 点播目录解析器
 */
public class DirectoryParser {
	/**
	 * Null until a programs start tag appears, and returned as null if the file has none.
	 */
	private List<DirectoryPlayBean> mPlayBeans;
	private DirectoryPlayBean mPlayBean;

	public List<DirectoryPlayBean> parserXml(String path) throws Exception {
		InputStream is = new FileInputStream(path);
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("programs".equals(parser.getName())) {
					mPlayBeans = new ArrayList<DirectoryPlayBean>();
				} else if ("program".equals(parser.getName())) {
					// A program start tag must come inside programs, or the append at its end tag
					// finds no list.
					mPlayBean = new DirectoryPlayBean();
				} else if ("name".equals(parser.getName())) {
					String name = parser.nextText();
					mPlayBean.setName(name);
				} else if ("imageurl".equals(parser.getName())) {
					String imageurl = parser.nextText();
					mPlayBean.setImageurl(imageurl);
				} else if ("android_play_3g".equals(parser.getName())) {
					String playurl = parser.nextText();
					mPlayBean.setAndroid_play_3g(playurl);
				} else if ("android_play_wifi".equals(parser.getName())) {
					String playurlwifi = parser.nextText();
					mPlayBean.setAndroid_play_wifi(playurlwifi);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("program".equals(parser.getName())) {
					mPlayBeans.add(mPlayBean);
					// Clearing the current bean means a stray child tag outside a program would
					// fail instead of changing the bean that was just stored.
					mPlayBean = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return mPlayBeans;
	}

}
