/*
 * Parses a draft XML file with a namespace-aware SAX parser and returns the bean that RSSHandler
 * built from it.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import com.garvavia.any.shaoyang.data.bean.RSSBean;
import com.garvavia.any.shaoyang.data.util.RSSHandler;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

/**
 * 爆料草稿的公共处理
 */
public class CommonActivity {

	/**
	 * 读取草稿XML：标题、栏目、作者、内容及附件路径
	 */
	public static RSSBean getCaoGaoMsg(File file) {
		RSSHandler handler = new RSSHandler();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// RSSHandler按localName匹配标签
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(file, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a read or parse error the exception is only printed, so the caller gets whatever the
		// handler had built before the failure.
		return handler.getBean();
	}
}
