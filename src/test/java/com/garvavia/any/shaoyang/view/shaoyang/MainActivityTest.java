/*
 * Checks the home screen end to end. The welcome screen starts LoadMainService, waits for the node
 * and program lists to be cached and then opens the home page, which shows a rotating picture
 * gallery and a paged news list. home caches the node list itself and waits for rows; rows builds
 * each row view from the adapter to read titles. article reads the ContentBean handed to the
 * detail screen, and attrs flattens a node extra to its attr values. Other tests cover load more,
 * pull to refresh, the side menu, the sixteen grid cells, search and closing early.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.service.LoadMainService;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.view.widget.XListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends StationTest {
	static final String NODES = "http://3g.tvstation.example/nodeXml/11564.xml";
	/**
	 * The first two pages of the home list, three titles each; the list holds six rows once both
	 * are loaded.
	 */
	static final List<String> PAGE_1 = Arrays.asList("市政府召开常务会议", "邵阳新增三条公交线路", "全市秋粮收购过半");
	static final List<String> PAGE_2 = Arrays.asList("邵阳职业技术学院开学", "城区道路改造完工", "冬季供暖准备就绪");

	/** The home page as the welcome screen leaves it (node list cached), once its list shows. */
	static MainActivity home() throws Exception {
		DownloadXmlTOLocal.downloadXml(NODES);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> rows(home).size() > 0);
		return home;
	}

	/** The titles of the rows the home list shows. */
	static List<String> rows(MainActivity home) {
		XListView list = (XListView) home.findViewById(R.id.main_content_listview);
		List<String> rows = new ArrayList<String>();
		// While the adapter is still null, the loop adds nothing, so waitFor keeps polling instead
		// of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			TextView title = (TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.tv_content_title_list);
			// Positions without this title view are skipped, so only article rows are returned.
			if (title != null) {
				rows.add(title.getText().toString());
			}
		}
		return rows;
	}

	/** The article the screen the home page started shows. */
	static ContentBean article(MainActivity home) {
		// The intent is taken off the queue, so each call reads the next screen started.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowDetialActivity.class.getName(), started.getComponent().getClassName());
		return (ContentBean) started.getSerializableExtra("SHOWBEAN");
	}

	@Test
	public void theStartShowsTheGalleryAndTheFirstPage() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(LoadMainService.class.getName(),
				shadowOf(welcome).getNextStartedService().getComponent().getClassName());
		// The program list sits two directories above the cached node file, under
		// program/programList.xml.
		File programs = new File(cached(NODES).getParentFile().getParentFile(), "program/programList.xml");
		waitFor(() -> cached(NODES).exists() && programs.exists());
		// Three seconds of main-looper time lets the welcome screen finish and start the home
		// page.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(welcome.isFinishing());
		MainActivity home = Robolectric.buildActivity(MainActivity.class,
				shadowOf(welcome).getNextStartedActivity()).setup().get();
		waitFor(() -> rows(home).size() > 0);

		assertEquals("邵阳新闻", ((TextView) home.findViewById(R.id.top_title)).getText());
		// There are four indicator views, one for each gallery picture.
		assertEquals(4, ((LinearLayout) home.findViewById(R.id.ll_focus_indicator_container)).getChildCount());
		TextView pictureTitle = (TextView) home.findViewById(R.id.ll_focus_title);
		assertEquals("资江两岸灯火璀璨", pictureTitle.getText());
		// Five seconds moves the gallery from its first picture to the second.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("邵阳高铁站新貌", pictureTitle.getText());
		assertEquals(PAGE_1, rows(home));
	}

	@Test
	public void aPictureOrARowOpensItsArticle() throws Exception {
		MainActivity home = home();
		Gallery gallery = (Gallery) home.findViewById(R.id.banner_gallery);
		gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
		assertEquals("资江两岸灯火璀璨", article(home).getName());

		XListView list = (XListView) home.findViewById(R.id.main_content_listview);
		// Position 3 opens PAGE_1's second title, so the first article sits at position 2, after
		// two positions ahead of it.
		list.performItemClick(list.getChildAt(3), 3, 0);
		ContentBean row = article(home);
		assertEquals("1006", row.getId());
		assertEquals(PAGE_1.get(1), row.getName());
	}

	@Test
	public void loadMoreAppendsTheNextPageAndStopsAtTheLast() throws Exception {
		MainActivity home = home();
		XListView list = (XListView) home.findViewById(R.id.main_content_listview);
		final boolean[] notified = { false };
		// The observer shows that the second page reached the adapter through a data change.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notified[0] = true;
			}
		});
		loadMore(home);
		waitFor(() -> notified[0]);
		List<String> both = new ArrayList<String>(PAGE_1);
		both.addAll(PAGE_2);
		assertEquals(both, rows(home));

		loadMore(home);
		// Past the last page, nothing is appended and the six rows stay.
		shadowOf(getMainLooper()).idle();
		assertEquals(both, rows(home));
	}

	@Test
	public void pullingDownShowsTheReloadedPage() throws Exception {
		MainActivity home = home();
		loadMore(home);
		waitFor(() -> rows(home).size() == 6);

		XListView list = (XListView) home.findViewById(R.id.main_content_listview);
		long now = SystemClock.uptimeMillis();
		// Down at y=10, a move to y=400 and up make a 390-pixel pull from the top, all with one
		// timestamp.
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
		// The refresh leaves only page one, and the next loadMore brings six rows again, so paging
		// started over.
		waitFor(() -> rows(home).equals(PAGE_1));
		loadMore(home);
		waitFor(() -> rows(home).size() == 6);
	}

	/** Taps the list's footer, "查看更多". */
	private static void loadMore(MainActivity home) {
		XListView list = (XListView) home.findViewById(R.id.main_content_listview);
		// The last adapter position is the footer; its view is built and clicked directly.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
	}

	@Test
	public void eachMenuGroupOpensItsScreenWithItsNodes() throws Exception {
		MainActivity home = home();
		home.findViewById(R.id.cehua).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());

		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.expand_tree_view);
		Class<?>[] screens = { NewsActivity.class, DemandActivity.class, LiveActivity.class,
				SpecialTopicActivity.class, DroksActivity.class, SetupActivity.class };
		// These are the attr values of each group's INEED nodes, space-separated; null means that
		// screen gets no INEED extra. Only group 0 also gets guanggao "1000".
		String[] nodes = { "111", "131 131", "121", "172 172", null, "194" };
		for (int group = 0; group < screens.length; group++) {
			menu.performItemClick(menu.getChildAt(group), group, group);
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[group].getName(), started.getComponent().getClassName());
			assertEquals(nodes[group], attrs(started, "INEED"));
			assertEquals(group == 0 ? "1000" : null, attrs(started, "guanggao"));
		}
	}

	@Test
	public void eachGridCellOpensItsScreenAndNewsShowsItsAds() throws Exception {
		MainActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.main_gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Each entry is the cell title, the screen's simple class name, each node extra as
		// name=attrs and then any statu or flag string.
		String[] cells = { "政务 AffairsActivity INEED=140 affairs", "新闻 NewsActivity INEED=111 guanggao=1000",
				"点播 DemandActivity INEED=131 131", "直播 LiveActivity INEED=121",
				"直通车 WebForumActivity train", "论坛 WebForumActivity forum",
				"爆料 LatestRevelationsActivity INEED=180",
				"专题 SpecialTopicActivity INEED=171 INEED_ITEM=172 172", "旅游 TravelActivity INEED=150",
				"商讯 TwiceActivity INEED=160", "电影 AffairsActivity INEED=196 movie",
				"设置 SetupActivity INEED=194", "列车 WebForumActivity traininfo",
				"航班 WebForumActivity flight", "天气 ExpectActivity", "公交客运 BusActivity" };
		assertEquals(cells.length, grid.getCount());
		Intent news = null;
		for (int i = 0; i < cells.length; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			grid.performItemClick(cell, i, 0);
			Intent started = shadowOf(home).getNextStartedActivity();
			StringBuilder opened = new StringBuilder(((TextView) cell.findViewById(R.id.main_grid_title))
					.getText()).append(' ').append(started.getComponent().getClassName().replaceAll(".*\\.", ""));
			for (String extra : new String[] { "INEED", "INEED_ITEM", "guanggao" }) {
				if (started.hasExtra(extra)) {
					opened.append(' ').append(extra).append('=').append(attrs(started, extra));
				}
			}
			for (String extra : new String[] { "statu", "flag" }) {
				if (started.hasExtra(extra)) {
					opened.append(' ').append(started.getStringExtra(extra));
				}
			}
			assertEquals(cells[i], opened.toString());
			// The news cell, index 1, keeps its intent, so NewsActivity can be built with its ad
			// nodes.
			news = i == 1 ? started : news;
		}

		NewsActivity screen = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
		TextView ad = (TextView) screen.findViewById(R.id.ll_focus_title);
		// The ad title arrives asynchronously from the guanggao node.
		waitFor(() -> "邵阳银行 贴心服务".equals(ad.getText().toString()));
	}

	@Test
	public void theSearchButtonOpensSearchAndATypedWordListsItsHits() throws Exception {
		MainActivity home = home();
		home.findViewById(R.id.top_search).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
		((EditText) search.findViewById(R.id.et_search_for)).setText("湘江");
		search.findViewById(R.id.ib_search_btn).performClick();
		// peekNextStartedActivity leaves the intent queued, so it can still be read once the
		// search has started its result screen.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		@SuppressWarnings("unchecked")
		List<ContentBean> hits = (List<ContentBean>) shadowOf(search).getNextStartedActivity()
				.getSerializableExtra("RESULT");
		assertEquals(1, hits.size());
		assertEquals("电影 湘江北去", hits.get(0).getName());
	}

	/** The attrs of the nodes an extra hands on, or null without that extra. */
	@SuppressWarnings("unchecked")
	static String attrs(Intent intent, String extra) {
		// The result is null when the intent has no such extra, which the menu and grid checks
		// rely on.
		List<ListTitleBean> beans = (List<ListTitleBean>) intent.getSerializableExtra(extra);
		if (beans == null) {
			return null;
		}
		StringBuilder attrs = new StringBuilder();
		for (ListTitleBean bean : beans) {
			// Values are joined by single spaces: two nodes with attr 131 give "131 131".
			attrs.append(attrs.length() > 0 ? " " : "").append(bean.getAttr());
		}
		return attrs.toString();
	}

	@Test
	public void loadMorePastTheLastPageSaysSoAndARefreshAsksOffTheMainThread() throws Exception {
		MainActivity home = home();
		XListView list = (XListView) home.findViewById(R.id.main_content_listview);
		shadowOf(list).performItemClick(1);
		// Position 1 of the home list starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
		loadMore(home);
		waitFor(() -> rows(home).size() == 6);
		// Page-two work ends first, so the next loadMore is the one past the last page, which
		// shows the toast.
		waitForWorkersToEnd();
		loadMore(home);
		waitFor(() -> "没有更多的信息可以加载了".equals(ShadowToast.getTextOfLatestToast()));
		askedOnMainThread = false;
		refresh(list);
		waitFor(() -> rows(home).equals(PAGE_1));
		assertFalse(askedOnMainThread);
	}

	@Test
	public void theHomeClosesBeforeItsNodesAreRead() {
		// The executor drops every task, so the node read never runs, and the screen is built and
		// destroyed at once; the test passes if neither throws.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
	}
}
