/*
 * Writes a list of ContentBean records as a <programs> XML document to the stream it is given, one
 * <program> element per bean with its text fields in a fixed order. The stream is flushed and
 * closed on success, and any failure reaches the caller as an IOException.
 */
package com.garvavia.any.shaoyang.view.util;

import com.garvavia.any.shaoyang.data.bean.ContentBean;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class WriteToFile {
public static void writeXML(List<ContentBean> programs,FileOutputStream out) throws IOException{
		
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = pullFactory.newSerializer();
			serializer.setOutput(out, "utf-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "programs");
			for (ContentBean contentBean : programs) {
				serializer.startTag("", "program");
				serializer.startTag("", "id");
				serializer.text(contentBean.getId());
				serializer.endTag("", "id");
				
				serializer.startTag("", "name");
				serializer.text(contentBean.getName());
				serializer.endTag("", "name");
				
				serializer.startTag("", "pubtime");
				serializer.text(contentBean.getPubtime());
				serializer.endTag("", "pubtime");
				
				serializer.startTag("", "content");
				serializer.text(contentBean.getContent());
				serializer.endTag("", "content");
				
				serializer.startTag("", "comment_url");
				serializer.text(contentBean.getComment_url());
				serializer.endTag("", "comment_url");
				
				serializer.startTag("", "click_url");
				serializer.text(contentBean.getClick_url());
				serializer.endTag("", "click_url");
				
				// getImageurl must not be null; only the first image URL is written, and pic_url
				// is left out when the list is empty.
				if (!contentBean.getImageurl().isEmpty()) {
					serializer.startTag("", "pic_url");
					serializer.text(contentBean.getImageurl().get(0));
					serializer.endTag("", "pic_url");
				}
				
				System.out.println("contentBean2.getPlayurls(): "+contentBean.getPlayurls());
				System.out.println(contentBean.getPlayurls() == null);
				serializer.startTag("", "play_url");
				// Concatenating with "" writes the text "null" when there are no play URLs, and
				// otherwise writes whatever getPlayurls' toString returns.
				serializer.text(contentBean.getPlayurls()+"");
				serializer.endTag("", "play_url");
				
				serializer.endTag("", "program");
				
				
			}
			serializer.endTag("", "programs");
			serializer.endDocument();
			
			out.flush();
			// The stream is closed here, so the caller cannot write to it afterwards.
			out.close();
		} catch (Exception e) {
			// Any exception, serializer errors included, is wrapped as an IOException; on this
			// path the stream is left open.
			throw new IOException(e);
		}
		
	}
}
