/*
 * Extracts the text of an uploadaddress element from an XML document through SAX callbacks.
 * startElement records the current element's local name in tagName. characters stores any
 * non-blank trimmed text seen while that name is uploadaddress. After parsing, getValue returns
 * the last such text, or an empty string if none was found.
 */
package com.garvavia.any.shaoyang.data.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UploadAddressHandler extends DefaultHandler{		
		String tagName = "";
		String address = "";
		
		public String getValue(){
			return address;
		}
		public void startDocument() throws SAXException {
			System.out.println("================== START_Document =====================");
		}
		public void endDocument() throws SAXException {
			System.out.println("=================== END_Document ====================");
		}
		
		public void startElement( String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// localName is filled only by a namespace-aware parser, so the match below depends on
			// that parser setting. tagName is not reset at end tags, so blank text after the
			// closing tag is also checked and then skipped.
			tagName = localName;
		}
	
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if (tagName.equals("uploadaddress")) {
				String str = new String(ch, start, length).trim();
				// Text can arrive split over several calls, and each non-blank chunk replaces
				// address rather than being appended to it.
				if (!"".equals(str) && str != null) {
						address = str;
				}
				System.out.println("address:"+address);
			}
		}

}
