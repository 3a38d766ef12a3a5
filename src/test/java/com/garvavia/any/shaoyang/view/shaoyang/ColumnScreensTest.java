/*
 * Checks the on-demand and special-topic column screens, with helpers shared from
 * SectionListsTest. The first two tests follow a column from its list screen into the screen it
 * opens. They check that the tapped column travels as a ListTitleBean in the INEED extra and that
 * the new screen lists its videos. The third starts the two video screens directly and checks that
 * paging runs again from page two after a refresh and that the refresh asks off the main thread.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.intent;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.loadMore;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.nodes;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.opens;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.shown;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.view.widget.XListView;

import org.junit.Test;

public class ColumnScreensTest extends StationTest {

	@Test
	public void demandOpensTheTappedColumnWhichListsItsVideos() throws Exception {
		DemandActivity demand = start(DemandActivity.class,
				intent(DemandActivity.class, "INEED", nodes("131")));
		GridView grid = (GridView) demand.findViewById(R.id.demand_gridview);
		assertEquals("今日关注", shown(grid, 2, 1, R.id.tv_gridview_show_list));
		// Grid item 1 is the 今日关注 column, as the extra read below confirms.
		shadowOf(grid).performItemClick(1);
		// The column is handed on as a single ListTitleBean under INEED, and the next screen is
		// built straight from this intent.
		Intent next = shadowOf(demand).getNextStartedActivity();
		assertEquals("今日关注", ((ListTitleBean) next.getSerializableExtra("INEED")).getName());

		DemandPagesActivity videos = start(DemandPagesActivity.class, next);
		ListView list = (ListView) videos.findViewById(R.id.demand_page_listview);
		assertEquals("今日关注 食品安全", shown(list, 2, 2));
		assertEquals("今日关注 食品安全", opens(videos, list, 2));
	}

	@Test
	public void specialTopicsOpenTheTappedTopicWithItsPictureAndSummaryAboveItsList()
			throws Exception {
		// as the home starts it
		Intent intent = intent(SpecialTopicActivity.class, "INEED", nodes("171"))
				.putExtra("INEED_ITEM", nodes("172"));
		SpecialTopicActivity topics = start(SpecialTopicActivity.class, intent);
		ListView list = (ListView) topics.findViewById(R.id.content_listview);
		assertEquals("文明城市", shown(list, 2, 1));
		// Item 1 of the topic list is 文明城市, the topic whose page is opened next.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(topics).getNextStartedActivity();
		assertEquals("文明城市", ((ListTitleBean) next.getSerializableExtra("INEED")).getName());

		final SpecialTopicPageActivity page = start(SpecialTopicPageActivity.class, next);
		TextView summary = (TextView) page.findViewById(R.id.specialtop_page_sumTv);
		// The summary is shown as soon as the page is set up, so it is checked without waiting.
		assertEquals("摘要创建全国文明城市系列报道。", summary.getText().toString());
		// The topic picture arrives later, so the test waits for a drawable instead of checking at
		// once.
		waitFor(() -> ((ImageView) page.findViewById(R.id.specialtop_page_img)).getDrawable() != null);
		ListView videos = (ListView) page.findViewById(R.id.content_listview);
		assertEquals("文明城市 志愿服务", shown(videos, 2, 2));
		assertEquals("文明城市 志愿服务", opens(page, videos, 2));
	}

	@Test
	public void videosAndTopicsAskOffTheMainThreadAndLoadPageTwoAgainAfterARefresh()
			throws Exception {
		DemandPagesActivity videos = start(DemandPagesActivity.class,
				intent(DemandPagesActivity.class, "INEED", nodes("131").get(1)));
		XListView list = (XListView) videos.findViewById(R.id.demand_page_listview);
		assertEquals("今日关注 食品安全", shown(list, 2, 2));
		loadMore(list);
		assertEquals("今日关注 老旧小区改造", shown(list, 4, 4));
		// Work left over from the page-two load must end before the flag is cleared, or a late
		// request of its own could set it.
		waitForWorkersToEnd();
		askedOnMainThread = false;
		refresh(list);
		shown(list, 2, 2);
		assertFalse(askedOnMainThread);
		// After the refresh, loadMore must bring page two again; the same last title as before
		// shows that the page counter went back.
		loadMore(list);
		assertEquals("今日关注 老旧小区改造", shown(list, 4, 4));

		SpecialTopicPageActivity page = start(SpecialTopicPageActivity.class,
				intent(SpecialTopicPageActivity.class, "INEED", nodes("172").get(1)));
		list = (XListView) page.findViewById(R.id.content_listview);
		assertEquals("文明城市 志愿服务", shown(list, 2, 2));
		shadowOf(list).performItemClick(1);
		shadowOf(list).performItemClick(list.getCount() - 1);
		// Neither position 1 nor the last position starts a screen on this page.
		assertNull(shadowOf(page).getNextStartedActivity());
		loadMore(list);
		assertEquals("文明城市 诚信建设", shown(list, 4, 5));
		waitForWorkersToEnd();
		askedOnMainThread = false;
		refresh(list);
		shown(list, 2, 2);
		assertFalse(askedOnMainThread);
		// The same check as for the video list: after a refresh the next load is page two, ending
		// at 诚信建设.
		loadMore(list);
		assertEquals("文明城市 诚信建设", shown(list, 4, 5));
	}
}
