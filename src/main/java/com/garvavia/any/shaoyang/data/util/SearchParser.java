/*
 * Parses a search result stream into ContentBean objects with the Android pull parser. The caller
 * supplies the stream, and the parser does not close it. A programs start tag creates the list,
 * and each program start tag opens a new bean and picture list. Child tags fill that bean, and the
 * program end tag attaches the pictures and appends the bean. The list and current bean are
 * instance fields kept between events, so one instance should parse one stream at a time.
 */
package com.garvavia.any.shaoyang.data.util;

import android.util.Xml;

import com.garvavia.any.shaoyang.data.bean.ContentBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SearchParser {
	/**
	 * Null until a programs start tag appears, and returned as null if the stream has none.
	 */
	private List<ContentBean> list;
	private ContentBean contentBean;
	private ArrayList<String> pic_url;
	public static String num = null;

	/**
	 * The stream is read as UTF-8 whatever the response declares, and it is left open for the
	 * caller to close.
	 */
	public List<ContentBean> parserXml(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("programs".equals(parser.getName())) {
					list = new ArrayList<ContentBean>();
				
				} else if ("program".equals(parser.getName())) {
					contentBean = new ContentBean();
					// pic_url may repeat within a program, and each occurrence is appended in
					// order.
					pic_url = new ArrayList<String>();
				} else if ("id".equals(parser.getName())) {
					String id = parser.nextText();
					contentBean.setId(id);
				} else if ("name".equals(parser.getName())) {
					String name = parser.nextText();
					contentBean.setName(name);
				} else if ("pic_url".equals(parser.getName())) {
					String imageurl = parser.nextText();
					pic_url.add(imageurl);
				} else if ("play_url".equals(parser.getName())) {
					String playurls = parser.nextText();
					contentBean.setPlayurls(playurls);
				} else if ("pubtime".equals(parser.getName())) {
					String pubtime = parser.nextText();
					contentBean.setPubtime(pubtime);
				} else if ("comment_url".equals(parser.getName())) {
					String commemt_url = parser.nextText();
					contentBean.setComment_url(commemt_url);
				} else if ("content".equals(parser.getName())) {
					String content = parser.nextText();
					contentBean.setContent(content);
				} else if ("director".equals(parser.getName())) {
					String director = parser.nextText();
					contentBean.setDirector(director);
				} else if ("description".equals(parser.getName())) {
					String description = parser.nextText();
					contentBean.setDescription(description);
				} else if ("click_url".equals(parser.getName())) {
					String click_url = parser.nextText();
					contentBean.setClick_url(click_url);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("program".equals(parser.getName())) {
					// The program end tag must follow a program start tag in the same stream, or
					// the bean here is null.
					contentBean.setImageurl(pic_url);
					list.add(contentBean);
					contentBean = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return list;
	}

}
