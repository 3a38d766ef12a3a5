/*
 * Checks each XML parser against served pages. fetch downloads a page through DownloadXmlTOLocal,
 * requiring result 1, and passes the cache path to the file-based parsers. The two stream parsers
 * read the same URL opened directly. The two SAX handlers get inline XML with indenting whitespace
 * between its elements.
 */
package com.garvavia.any.shaoyang.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.DirectoryPlayBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.receiver.JPushParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.helpers.DefaultHandler;

public class ParsersTest extends StationTest {

	private String fetch(String url) {
		// Result 1 is required before the cache path is used, so a failed download fails here
		// rather than in the parser.
		assertEquals(1, DownloadXmlTOLocal.downloadXml(url));
		return cached(url).getPath();
	}

	@Test
	public void nodeListGivesEveryNodeWithItsPagesPicturesAndSummary() throws Exception {
		List<ListTitleBean> nodes = new FirstXmlParser()
				.parserXml(fetch("http://3g.tvstation.example/nodeXml/11564.xml"));
		ListTitleBean topic = null;
		// Keeps the first node whose attr is 172; if none matches, topic stays null and the next
		// line throws.
		for (ListTitleBean node : nodes) {
			if ("172".equals(node.getAttr()) && topic == null) {
				topic = node;
			}
		}
		assertEquals("脱贫攻坚", topic.getName());
		// The topic has two page addresses; the image assertion takes index 1, its second picture.
		assertEquals(2, topic.getAddress().size());
		assertEquals("/nodeXml/172/1_1.xml", topic.getAddress().get(0));
		assertEquals("/images/pic2.png", topic.getImageurl().get(1));
		assertEquals("邵阳脱贫攻坚系列报道。", topic.getProp1());
	}

	@Test
	public void programsPageGivesItsArticles() throws Exception {
		List<ContentBean> page = new ContentParser()
				.parserXml(fetch("http://mobile.citytv.example/nodeXml/194/1_1.xml"));
		assertEquals(3, page.size());
		ContentBean first = page.get(0);
		assertEquals("市长热线", first.getName());
		assertEquals("12345", first.getPreTitle());
		assertEquals("/images/pic1.png", first.getImageurl().get(0));
		// The comment URL must carry a query part.
		assertTrue(first.getComment_url().contains("?"));
	}

	@Test
	public void liveListGivesChannelsWithTheirWifiStreams() throws Exception {
		List<DirectoryPlayBean> channels = new DirectoryParser()
				.parserXml(fetch("http://portal.example/manualXml/LiveChannel/live.xml"));
		assertEquals("邵阳新闻综合", channels.get(0).getName());
		// The expected value is the bracketed text form of the image list.
		assertEquals("[/images/tv.png]", channels.get(0).getImageurl());
		assertTrue(channels.get(0).getAndroid_play_wifi().startsWith("http://"));
	}

	@Test
	public void streamParsersReadAPageAsTheServerSendsIt() throws Exception {
		String url = "http://i.tvstation.example/nodeXml/196/1_1.xml";
		// Each parser gets its own stream on the URL, since a stream read once cannot be read
		// again.
		InputStream in = new URL(url).openStream();
		List<ContentBean> found = new SearchParser().parserXml(in);
		in.close();
		in = new URL(url).openStream();
		List<ContentBean> pushed = new JPushParser().parserXml(in);
		in.close();
		assertEquals("电影 湘江北去", found.get(0).getName());
		assertTrue(found.get(0).getPlayurls().startsWith("http://"));
		// Both stream parsers must give the same id for the third item.
		assertEquals(found.get(2).getId(), pushed.get(2).getId());
	}

	private static void parse(String xml, DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness on, handlers receive elements with their local names set.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
	}

	@Test
	public void indentedDraftsAndRepliesKeepTheirValues() throws Exception {
		RSSHandler draft = new RSSHandler();
		// The newlines and spaces between tags reach the handler as character data; the assertions
		// check they do not end up in the values.
		parse("<Mobile>\n <body>\n  <title>路口积水</title>\n  <node>101</node>\n  <pics>\n"
				+ "   <file><path>/sdcard/a.png</path></file>\n  </pics>\n </body>\n</Mobile>\n", draft);
		assertEquals("路口积水", draft.getBean().getTitle());
		assertEquals("101", draft.getBean().getType());
		// Nested file and path elements under pics collect into one list entry.
		assertEquals(Arrays.asList("/sdcard/a.png"), draft.getBean().getList());

		RealBackHandler reply = new RealBackHandler();
		parse("<root>\n <Success>true</Success>\n <DistributionPoint>rtmp://live.example/1"
				+ "</DistributionPoint>\n</root>\n", reply);
		// getValue gives the DistributionPoint text, not the Success flag.
		assertEquals("rtmp://live.example/1", reply.getValue());
	}
}
