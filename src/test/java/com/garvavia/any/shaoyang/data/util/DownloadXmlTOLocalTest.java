package com.garvavia.any.shaoyang.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvavia.any.shaoyang.StationTest;

import java.io.File;

import org.junit.Test;

public class DownloadXmlTOLocalTest extends StationTest {

	@Test
	public void cachesAPublishedPageUnderItsUrlHash() {
		String url = "http://3g.tvstation.example/nodeXml/11564.xml";
		assertEquals(1, DownloadXmlTOLocal.downloadXml(url));
		assertTrue(cached(url).length() > 0);
	}

	@Test
	public void aPageTheServerLacksGivesThreeAndNoFile() {
		String url = "http://3g.tvstation.example/nodeXml/none.xml";
		assertEquals(3, DownloadXmlTOLocal.downloadXml(url));
		assertFalse(cached(url).exists());
		assertEquals(0, cached(url).getParentFile().list().length);
	}
}
