/*
 * Parses a local XML file of programs into ContentBean objects with a pull parser, covering more
 * child tags than the simpler content parser. Each program start tag opens a new bean and two
 * string lists, one for cover pictures and one for a picture gallery. Child tags fill that bean,
 * and the program end tag attaches both lists and appends the bean to the shared result list. The
 * list, bean and lists are instance fields kept between events, so one instance should parse only
 * one file at a time.
 */
package com.garvavia.any.shaoyang.data.util;

import com.garvavia.any.shaoyang.data.bean.ContentBean;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 内容解析器
 * 
 */
public class ContentParser {
	/**
	 * Starts as an empty list, so a file with no programs element returns an empty list rather
	 * than null; a programs tag replaces it with a new one.
	 */
	private List<ContentBean> list = new ArrayList<ContentBean>();
	private ContentBean contentBean;
	private ArrayList<String> pic_url;
	private ArrayList<String> piclist;

	public List<ContentBean> parserXml(String path) throws Exception {
		// The path must name a readable local file; a missing file throws from this constructor
		// before any parsing starts.
		InputStream is = new FileInputStream(path);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("programs".equals(parser.getName())) {
					list = new ArrayList<ContentBean>();
				} else if ("program".equals(parser.getName())) {
					contentBean = new ContentBean();
					pic_url = new ArrayList<String>();
					// Gallery pictures are kept apart from the pic_url list and end up in the
					// bean's piclist.
					piclist = new ArrayList<String>();
				} else if ("id".equals(parser.getName())) {
					String id = parser.nextText();
					contentBean.setId(id);
				} else if ("name".equals(parser.getName())) {
					String name = parser.nextText();
					contentBean.setName(name);
				} else if ("preTitle".equals(parser.getName())) {
					String preTitle = parser.nextText();
					contentBean.setPreTitle(preTitle);
				} else if ("pic_url".equals(parser.getName())) {
					String imageurl = parser.nextText();
					// Empty pic_url text is still added, unlike piclist_url below.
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
				} else if ("piclist_url".equals(parser.getName())) {
					String piclist_ss = parser.nextText();
					// Empty gallery entries are dropped, so a program with only blank piclist_url
					// tags ends with an empty piclist.
					if (piclist_ss != null && !piclist_ss.equals("")) {
						piclist.add(piclist_ss);
					}
				} else if ("news_arg5".equals(parser.getName())) {
					// Only this field is trimmed, so surrounding whitespace or line breaks in
					// news_arg5 are removed.
					String new_arg5 = parser.nextText().trim();
					contentBean.setNews_arg5(new_arg5);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("program".equals(parser.getName())) {
					// Both lists are attached here, at the end tag, after every child of the
					// program has been read.
					contentBean.setImageurl(pic_url);
					contentBean.setPiclist(piclist);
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
