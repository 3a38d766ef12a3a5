/*
 * Exercises DownloadXmlTOLocal.downloadXml against the served pages. A known page returns 1 and
 * leaves a non-empty cache file named by the URL's hash. A missing page returns 3 and leaves the
 * cache folder empty. Eight downloads started together each return 1, with a cache file as long as
 * the served source.
 */
package com.garvavia.any.shaoyang.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvavia.any.shaoyang.StationTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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
		// The whole folder must be empty, so no other file was left behind either.
		assertEquals(0, cached(url).getParentFile().list().length);
	}

	@Test
	public void downloadsRunningAtOnceEachKeepTheirOwnWholePage() throws Exception {
		String[] pages = { "102/1_1", "111/1_1", "140/1_1", "150/1_1", "160/1_1", "180/1_1",
				"194/1_1", "1000/1_1" };
		ExecutorService pool = Executors.newFixedThreadPool(pages.length);
		// The barrier releases all eight tasks at the same moment so the downloads overlap.
		final CyclicBarrier together = new CyclicBarrier(pages.length);
		List<Future<Integer>> results = new ArrayList<Future<Integer>>();
		for (String page : pages) {
			final String url = "http://3g.newsportal.example/nodeXml/" + page + ".xml";
			results.add(pool.submit(() -> {
				together.await();
				return DownloadXmlTOLocal.downloadXml(url);
			}));
		}
		for (int i = 0; i < pages.length; i++) {
			assertEquals(1, (int) results.get(i).get());
			String path = "/nodeXml/" + pages[i] + ".xml";
			// Matching the length of the file under stubs/server/data checks that each cache holds
			// a whole page of its own.
			assertEquals(new File("stubs/server/data" + path).length(),
					cached("http://3g.newsportal.example" + path).length());
		}
		pool.shutdown();
	}
}
