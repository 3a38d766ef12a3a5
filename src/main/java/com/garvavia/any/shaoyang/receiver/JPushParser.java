/*
 * Turns an XML feed of programs into a list of ContentBean objects using Android's pull parser. A
 * programs start tag creates the list. Each program start tag begins a new bean and a new
 * image-URL list. Child tags fill bean fields through nextText, and the program end tag attaches
 * the image URLs and adds the bean. All parsing state lives in instance fields, so one instance
 * parsing two streams at once would mix their beans.
 */
package com.garvavia.any.shaoyang.receiver;

import android.util.Xml;

import com.garvavia.any.shaoyang.data.bean.ContentBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class JPushParser {

	private ContentBean contentBean = null;
	private List<ContentBean> list = null;
	private static int count = 0;
	private ArrayList<String> pic_url = null;

	/**
	 * Returns null if no programs tag is seen. On an error it returns whatever was collected
	 * before the exception, because the exception is only logged. A program tag outside programs,
	 * or a field tag outside program, throws NullPointerException, which ends parsing the same
	 * way.
	 */
	public List<ContentBean> parserXml(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		try {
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
					} else if ("id".equals(parser.getName())) {

						// nextText returns the element's text and leaves the parser on that
						// element's end tag. The END_TAG branch ignores that tag because its name
						// is not program.
						String id = parser.nextText();

						contentBean.setId(id);

					} else if ("content".equals(parser.getName())) {
						String content = parser.nextText();

						contentBean.setContent(content);

					} else if ("director".equals(parser.getName())) {

						String director = parser.nextText();

						contentBean.setDirector(director);

					} else if ("name".equals(parser.getName())) {

						String name = parser.nextText();

						contentBean.setName(name);

					} else if ("pic_url".equals(parser.getName())) {

						String imageurl = parser.nextText();

						// Every pic_url tag inside a program adds to the list, so a program can
						// carry several images, kept in document order.
						pic_url.add(imageurl);

					} else if ("comment_url".equals(parser.getName())) {

						String comment_url = parser.nextText();

						contentBean.setComment_url(comment_url);

					} else if ("description".equals(parser.getName())) {

						String description = parser.nextText();

						contentBean.setDescription(description);

					} else if ("play_url".equals(parser.getName())) {

						String playurls = parser.nextText();

						contentBean.setPlayurls(playurls);

					} else if ("pubtime".equals(parser.getName())) {

						String pubtime = parser.nextText();

						contentBean.setPubtime(pubtime);

					} else if ("click_url".equals(parser.getName())) {

						String click_url = parser.nextText();

						contentBean.setClick_url(click_url);

					}
					break;
				case XmlPullParser.END_TAG:
					if ("program".equals(parser.getName())) {

						contentBean.setImageurl(pic_url);
						list.add(contentBean);
						// Once the bean is cleared, a field tag that appears between this program
						// and the next one fails instead of overwriting a bean that is already in
						// the list.
						contentBean = null;

					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return list;

	}
}
