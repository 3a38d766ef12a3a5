/*
 * SAX handler that collects live program names and program ids from a response into two parallel
 * lists, then pairs them by position in getValue. startElement remembers the current tag, and
 * characters turns non-blank Pname text into a new ProgramInfo and adds non-blank Pid text to the
 * id list.
 */
package com.garvavia.any.shaoyang.data.util;

import com.garvavia.any.shaoyang.data.bean.ProgramInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析直播节目
 */
public class ProgramHandlet extends DefaultHandler {

	String tagName = "";

	List list = new ArrayList();
	List programIdList = new ArrayList();

	/**
	 * Call only after parsing ends; the i-th name gets the i-th id, for example names [A, B] with
	 * ids [1, 2] give A→1 and B→2, and more names than ids throws IndexOutOfBoundsException.
	 */
	public List getValue() {
		// 拼装
		for (int i = 0; i < list.size(); i++) {
			ProgramInfo pInfo = (ProgramInfo) list.get(i);
			pInfo.setpId((String) programIdList.get(i));
		}
		return list;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The tag is never reset at end tags, so text after a Pname's end tag still matches Pname;
		// whitespace-only text trims to empty and is dropped.
		tagName = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// characters can be called several times for one element, and each non-blank chunk of
		// Pname text becomes its own ProgramInfo.
		ProgramInfo pInfo = null;
		String value = "";
		if (tagName.equals("Pname")) {
			value = new String(ch, start, length).trim();
			if (null != value && value != "null" && !"".equals(value)) {
				pInfo = new ProgramInfo();
				pInfo.setpName(value);
			}
		}
		if (tagName.equals("Pid")) {
			value = new String(ch, start, length).trim();
			if (!"".equals(value) && null != value) {
				programIdList.add(value);
			}
		}
		if (null != pInfo) {
			list.add(pInfo);
		}

	}
}
