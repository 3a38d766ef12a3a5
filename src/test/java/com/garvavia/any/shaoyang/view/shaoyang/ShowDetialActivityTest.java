/*
 * Tests the detail screen of one program and the screens it leads to, using programs parsed from
 * XML pages that the app downloads and caches. A program's fields must fill the title, time,
 * source and web view. The play button must hand its http url to the video screen. The comment,
 * all-comments and share controls must start their screens with the right extras. The star must
 * add or remove the program in collect.xml, while history.xml keeps one entry. The static helpers
 * program, open and ids are shared with the collection tests.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShowDetialActivityTest extends StationTest {

	/** A program of a published page, as the list screens parse it. */
	static ContentBean program(String page, int i) throws Exception {
		String url = "http://m.tvportal.example/nodeXml/" + page;
		// A return of 1 from downloadXml is taken as success; the parser then reads the local copy
		// that cached(url) locates, and i picks the i-th program on the page.
		assertEquals(1, DownloadXmlTOLocal.downloadXml(url));
		return new ContentParser().parserXml(cached(url).getPath()).get(i);
	}

	static ShowDetialActivity open(ContentBean bean) {
		Intent intent = new Intent().putExtra("SHOWBEAN", bean);
		return Robolectric.buildActivity(ShowDetialActivity.class, intent).setup().get();
	}

	/**
	 * Reads a file under shaoyang/Collect1 on external storage back through the app's own parser
	 * and keeps only the ids, in file order.
	 */
	static List<String> ids(String file) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (ContentBean bean : new ContentParser().parserXml(new File(
				Environment.getExternalStorageDirectory(), "shaoyang/Collect1/" + file).getPath())) {
			ids.add(bean.getId());
		}
		return ids;
	}

	@Test
	public void showsTheArticleAndPlaysItsVideo() throws Exception {
		ContentBean bean = program("131/1_1.xml", 0);
		final ShowDetialActivity detail = open(bean);
		assertEquals(bean.getName(), text(detail, R.id.tv_show_title_detial));
		assertEquals(bean.getPubtime(), text(detail, R.id.tv_show_title_time));
		assertEquals("来源:" + bean.getDirector(), text(detail, R.id.tv_show_title_actor));
		WebView web = (WebView) detail.findViewById(R.id.wv_show_html);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(bean.getContent()));
		// The image arrives later, so the test polls until the image view has a drawable.
		waitFor(() -> ((ImageView) detail.findViewById(R.id.iv_show_image_detial)).getDrawable() != null);

		detail.findViewById(R.id.iv_show_bf).performClick();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(RtspActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(bean.getPlayurls().startsWith("http://"));
		// The captured intent is replayed into a real RtspActivity so its VideoView's uri can be
		// compared with the program's play url.
		RtspActivity rtsp = Robolectric.buildActivity(RtspActivity.class, play).setup().get();
		VideoView video = (VideoView) rtsp.findViewById(R.id.rtsp_player);
		assertEquals(bean.getPlayurls(), shadowOf(video).getVideoURIString());
	}

	@Test
	public void leadsToCommentingCommentsAndSharing() throws Exception {
		ContentBean bean = program("111/1_1.xml", 1);
		ShowDetialActivity detail = open(bean);
		// The comment field reacts to a touch-down rather than a click, so a raw ACTION_DOWN event
		// is dispatched.
		detail.findViewById(R.id.et_show_detial_ms)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent comment = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowMyComment.class.getName(), comment.getComponent().getClassName());
		assertEquals(bean.getComment_url(), comment.getStringExtra("COMMENT_URL"));

		detail.findViewById(R.id.ib_search_for_news).performClick();
		Intent all = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowAllCommentActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(bean.getId(), ((ContentBean) all.getSerializableExtra("COMMENTALL")).getId());

		detail.findViewById(R.id.shiyanshare).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(bean.getName(), share.getStringExtra("data"));
	}

	@Test
	public void theStarCollectsAndUncollectsAndHistoryKeepsOneEntry() throws Exception {
		ContentBean bean = program("111/1_1.xml", 0);
		ShowDetialActivity detail = open(bean);
		detail.findViewById(R.id.iv_collect_content).performClick();
		assertEquals(Arrays.asList(bean.getId()), ids("collect.xml"));

		// A second screen built from a freshly parsed copy of the same program sees it already
		// collected, so its star removes it; history still holds one entry for the two openings.
		open(program("111/1_1.xml", 0)).findViewById(R.id.iv_collect_content).performClick();
		assertEquals(Arrays.asList(), ids("collect.xml"));
		assertEquals(Arrays.asList(bean.getId()), ids("history.xml"));
	}

	@Test
	public void aSentCommentAppearsOnTheCommentsPage() throws Exception {
		ContentBean bean = program("111/1_1.xml", 2);
		final ShowMyComment write = Robolectric.buildActivity(ShowMyComment.class,
				new Intent().putExtra("COMMENT_URL", bean.getComment_url())).setup().get();
		((TextView) write.findViewById(R.id.et_show_my_comment)).setText("学校建得好 & 快");
		// Sending finishes the screen, and waitFor polls until it has, so the comment is on the
		// server before the comments page is built.
		write.findViewById(R.id.top_search).performClick();
		waitFor(() -> write.isFinishing());

		ShowAllCommentActivity all = Robolectric.buildActivity(ShowAllCommentActivity.class,
				new Intent().putExtra("COMMENTALL", bean)).setup().get();
		String url = shadowOf((WebView) all.findViewById(R.id.wv_show_all_comment)).getLastLoadedUrl();
		// The page's url is fetched directly because Robolectric's web view only records the url
		// without loading it; the ampersand must come back HTML-escaped.
		String page = SuggestionActivityTest.fetch(url, "GET");
		assertTrue(page, page.contains("<b>网友</b>: 学校建得好 &amp; 快"));
	}

	private static String text(ShowDetialActivity detail, int id) {
		TextView view = (TextView) detail.findViewById(id);
		assertNotNull(view);
		return view.getText().toString();
	}
}
