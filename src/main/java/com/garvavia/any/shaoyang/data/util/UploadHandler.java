/*
 * Collects trimmed element text in the order elements close and drops empty values. For example,
 * <r><c>1</c><ok>true</ok></r> yields ["1", "true"], and the outer r adds nothing.
 */
package com.garvavia.any.shaoyang.data.util;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 上传文件后服务器返回信息处理类：按文档顺序收集每个元素的文本，第一个为结果码，第二个为是否成功
 */
public class UploadHandler extends DefaultHandler {

	private List<String> values = new ArrayList<String>();
	private StringBuilder text = new StringBuilder();

	public List<String> getValue() {
		return values;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing at each start and end keeps a parent from absorbing its children's text. values
		// itself is never cleared, so a reused handler keeps earlier results.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = text.toString().trim();
		if (value.length() > 0) {
			values.add(value);
		}
		text.setLength(0);
	}
}
