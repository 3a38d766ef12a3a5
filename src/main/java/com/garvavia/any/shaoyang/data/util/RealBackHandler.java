/*
 * SAX handler for the server's reply after a play address is reported. The current tag is set at
 * each start tag and cleared at each end tag. characters stores the text of Success and
 * DistributionPoint.
 */
package com.garvavia.any.shaoyang.data.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 上报播放地址返回信息处理类
 * 
 */
public class RealBackHandler extends DefaultHandler {

	String tagName = "";
	String Success = "";
	String UpPoint = "";

	/**
	 * Returns "" when the reply has no DistributionPoint element.
	 */
	public String getValue() {
		return UpPoint;
	}

	@Override
	public void startDocument() throws SAXException {
		System.out.println("================== START_Document =====================");
	}

	@Override
	public void endDocument() throws SAXException {
		System.out.println("=================== END_Document ====================");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is matched by the last start tag until its end tag; text after an end tag is skipped.
		if (tagName.equals("Success")) {
			Success = new String(ch, start, length);
		}
		if (tagName.equals("DistributionPoint")) {
			// Each callback overwrites the value, so if the text arrives in several chunks only
			// the last one is kept.
			UpPoint = new String(ch, start, length);
		}
	}
}
