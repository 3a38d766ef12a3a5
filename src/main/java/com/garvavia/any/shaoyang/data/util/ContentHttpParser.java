/*
 * Reads a local XML file of programs into a list of ContentBean objects with a pull parser, and
 * offers two static helpers for streams. parserXml walks the events once. A programs start tag
 * creates the result list, and each program start tag opens a fresh bean and a fresh picture list.
 * Child tags fill that bean from their text, and the program end tag attaches the pictures and
 * appends the bean. The list, bean and picture list are instance fields shared through one parse,
 * so one instance should not run two parses at the same time.
 */
package com.garvavia.any.shaoyang.data.util;

import com.garvavia.any.shaoyang.data.bean.ContentBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 内容解析器
 */
public class ContentHttpParser {
	/**
	 * Null until a programs start tag appears, and returned as null if the file has none.
	 */
	private List<ContentBean> list;
	private ContentBean contentBean;
	private ArrayList<String> pic_url;

	public List<ContentBean> parserXml(String path) throws Exception {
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
					// A new list for each program keeps one program's pictures out of the next
					// one's.
					pic_url = new ArrayList<String>();
				} else if ("id".equals(parser.getName())) {
					// nextText returns the element's text and leaves the parser on its end tag, so
					// the next() at the bottom of the loop moves past that element.
					String id = parser.nextText();
					contentBean.setId(id);
				} else if ("name".equals(parser.getName())) {
					String name = parser.nextText();
					contentBean.setName(name);
				} else if ("pic_url".equals(parser.getName())) {
					String imageurl = parser.nextText();
					// pic_url may repeat inside a program, and each occurrence is appended in
					// document order.
					pic_url.add(imageurl);
				} else if ("play_url".equals(parser.getName())) {
					String playurls = parser.nextText();
					contentBean.setPlayurls(playurls);
				} else if ("pubtime".equals(parser.getName())) {
					String pubtime = parser.nextText();
					contentBean.setPubtime(pubtime);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("program".equals(parser.getName())) {
					contentBean.setImageurl(pic_url);
					// A programs element must open before any program, otherwise list is still
					// null here.
					list.add(contentBean);
					contentBean = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return list;
	}

	/**
	 * 读取InputStream的数据
	 * 
	 * @param in
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] readInput(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// The loop ends when read returns -1 at end of stream, and also if it ever returns 0.
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		out.close();
		// The caller's stream is closed as well, so it cannot be read again after this returns.
		in.close();
		return out.toByteArray();
	}

	/**
	 * @param sInputString
	 *            要转换的字符串
	 * @return InputStream 此字符串对应的InputStream
	 */
	public static InputStream getStringStream(String sInputString) {
		ByteArrayInputStream tInputStringStream = null;
		// Null, empty or whitespace-only input returns null instead of a stream; for example "  "
		// trims to "" and gives null.
		if (sInputString != null && !sInputString.trim().equals("")) {
			// getBytes uses the platform default charset.
			tInputStringStream = new ByteArrayInputStream(
					sInputString.getBytes());
		}
		return tInputStringStream;
	}
}
