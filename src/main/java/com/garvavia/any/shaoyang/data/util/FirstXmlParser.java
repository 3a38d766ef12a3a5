/*
 * Reads the top-level XML file, a list of nodes, into ListTitleBean objects with the Android pull
 * parser. A nodes start tag creates the list, and each node start tag opens a new bean and two
 * string lists. One list collects the node's XML URLs and the other its pictures. The node end tag
 * attaches both lists to the bean and appends it. These pieces sit in instance fields between
 * events, so one instance should parse one file at a time.
 */
package com.garvavia.any.shaoyang.data.util;

import android.util.Xml;

import com.garvavia.any.shaoyang.data.bean.ListTitleBean;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 第一层XML文件解析器
 * 
 */
public class FirstXmlParser {
	/**
	 * Null until a nodes start tag appears, and returned as null if the file has none.
	 */
	private List<ListTitleBean> list;
	private ListTitleBean titleBean;
	private ArrayList<String> urlList;
	private ArrayList<String> node_pic;

	public List<ListTitleBean> parserXml(String path) throws Exception {
		InputStream is = new FileInputStream(path);
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("nodes".equals(parser.getName())) {
					list = new ArrayList<ListTitleBean>();
				} else if ("node".equals(parser.getName())) {
					titleBean = new ListTitleBean();
					// urlList gathers every xml_url of the node and becomes the bean's address
					// list.
					urlList = new ArrayList<String>();
					node_pic = new ArrayList<String>();
				} else if ("name".equals(parser.getName())) {
					String name = parser.nextText();
					// The name is trimmed so whitespace around the node's title text is removed.
					titleBean.setName(name.trim());

				} else if ("attr".equals(parser.getName())) {
					String atrr = parser.nextText();
					titleBean.setAttr(atrr);
				} else if ("xml_url".equals(parser.getName())) {
					String xml_url = parser.nextText();
					urlList.add(xml_url);
				} else if ("node_pic".equals(parser.getName())) {
					String imageurl = parser.nextText();
					node_pic.add(imageurl);
				} else if ("prop1".equals(parser.getName())) {
					String propl = parser.nextText();
					titleBean.setProp1(propl);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("node".equals(parser.getName())) {
					// Both lists are attached only at the node end tag, after all of the node's
					// children have been read.
					titleBean.setAddress(urlList);
					titleBean.setImageurl(node_pic);
					list.add(titleBean);
					titleBean = null;
				}
				break;
			}

			eventType = parser.next();
		}
		return list;
	}
}
