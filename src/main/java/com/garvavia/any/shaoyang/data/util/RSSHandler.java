/*
 * SAX handler that fills a single RSSBean from the server's reply to a submitted comment.
 * startElement records the current tag and endElement clears it. characters copies text into the
 * matching bean field, and each path element is added to a list. endDocument stores that list in
 * the bean.
 */
package com.garvavia.any.shaoyang.data.util;

import com.garvavia.any.shaoyang.data.bean.RSSBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 评论提交返回信息处理类
 * 
 */
public class RSSHandler extends DefaultHandler {

	String tagName = "";
	ArrayList list = new ArrayList();
	/**
	 * One bean for the life of the handler, so a handler should parse only one reply.
	 */
	RSSBean bean = new RSSBean();

	public RSSBean getBean() {
		return bean;
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void endDocument() throws SAXException {
		bean.setList(list);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the tag stops text between elements, such as indentation, from overwriting a
		// field.
		tagName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName.equals("action")) {
			// Text is not trimmed, and if a parser splits one element's text into several
			// callbacks, only the last chunk remains.
			bean.setAction(new String(ch, start, length));
		}
		if (tagName.equals("mode")) {
			bean.setMode(new String(ch, start, length));
		}
		if (tagName.equals("title")) {
			bean.setTitle(new String(ch, start, length));
		}
		if (tagName.equals("node")) {
			// The node element's text is stored as the bean's type.
			bean.setType(new String(ch, start, length));
		}
		if (tagName.equals("content")) {
			bean.setContent(new String(ch, start, length));
		}
		if (tagName.equals("username")) {
			bean.setAuthor(new String(ch, start, length));
		}
		if (tagName.equals("datetime")) {
			bean.setDatetime(new String(ch, start, length));
		}
		if (tagName.equals("path")) {
			String path = new String(ch, start, length);
			// Every path element adds an entry, so the list keeps repeated paths in document
			// order.
			list.add(path);
		}
	}
}
