/*
 * Exercises the section screens as the home menu opens them: news, affairs, latest revelations,
 * twice, travel and phone book. Each screen is started with the nodes of one attr from the cached
 * node list under the INEED extra. It fills its list or grid in the background, and a tap opens
 * the row's item in the detail screen or, for phone rows, dials. Static helpers build the intents,
 * wait for a row count past headers and footers, tap rows, and click the XListView footer to load
 * more. Later tests push three list screens through edge cases: titles with no addresses, refresh
 * after load-more, two quick load-mores, and requests kept off the main thread.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.data.util.FirstXmlParser;
import com.garvavia.any.shaoyang.view.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SectionListsTest extends StationTest {

	/** The nodes of one attr in the published node list, as the home sorts them out. */
	public static ArrayList<ListTitleBean> nodes(String attr) throws Exception {
		// The list is downloaded and re-parsed on every call, and only nodes whose attr matches
		// are kept. The returned ArrayList is new each time.
		String url = "http://3g.tvstation.example/nodeXml/11564.xml";
		DownloadXmlTOLocal.downloadXml(url);
		ArrayList<ListTitleBean> found = new ArrayList<ListTitleBean>();
		for (ListTitleBean node : new FirstXmlParser().parserXml(cached(url).getPath())) {
			// Calling equals on the argument means a node whose attr is null is skipped rather
			// than throwing.
			if (attr.equals(node.getAttr())) {
				found.add(node);
			}
		}
		return found;
	}

	static Intent intent(Class<?> screen, String key, Serializable value) {
		// The application context is used because these intents are built before any activity
		// exists.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until the list holds rows items past its headers, then returns the text at position. */
	static String shown(final AdapterView<?> list, final int rows, int position, int textId)
			throws Exception {
		// Header and footer views are counted by ListView.getCount, so they are subtracted,
		// leaving rows to count only data items. A GridView has neither. The position argument
		// still includes headers.
		waitFor(() -> list.getCount() - (list instanceof ListView ? ((ListView) list)
				.getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0) == rows);
		// A null convertView makes the adapter inflate a fresh row, so the text comes from the
		// adapter's data, not from what is on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId))
				.getText().toString();
	}

	public static String shown(ListView list, int rows, int position) throws Exception {
		return shown(list, rows, position, R.id.tv_content_title_list);
	}

	/** Taps the row at position and returns the item the detail screen was started with. */
	public static String opens(Activity screen, AdapterView<?> list, int position) {
		// performItemClick goes through the view's OnItemClickListener, the same path a real tap
		// takes.
		shadowOf(list).performItemClick(position);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowDetialActivity.class.getName(), next.getComponent().getClassName());
		// The detail screen gets the whole bean under SHOWBEAN. Its name is returned so callers
		// can compare it with the row text.
		return ((ContentBean) next.getSerializableExtra("SHOWBEAN")).getName();
	}

	/** Clicks the XListView's footer, which asks its listener to load more. */
	public static void loadMore(ListView list) {
		// The footer sits at the last adapter position, getCount() - 1, so this works for any
		// number of data rows, including zero.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
	}

	@Test
	public void newsShowsTheFirstAdsInTheGalleryAboveTheNewsList() throws Exception {
		// as the menu starts it
		Intent intent = intent(NewsActivity.class, "INEED", nodes("111"))
				.putExtra("guanggao", nodes("1000"));
		NewsActivity screen = start(NewsActivity.class, intent);
		ListView list = (ListView) screen.findViewById(R.id.content_listview);
		assertEquals("双清区社区服务升级", shown(list, 3, 3));
		assertEquals("双清区社区服务升级", opens(screen, list, 3));

		final AdapterView<?> gallery = (AdapterView<?>) screen.findViewById(R.id.banner_gallery);
		// The gallery image loads asynchronously. The focus title is checked only once the
		// selected item shows a drawable.
		waitFor(() -> ((ImageView) gallery.getSelectedView()
				.findViewById(R.id.main_home_gallery_item_img)).getDrawable() != null);
		assertEquals("邵阳银行 贴心服务",
				((TextView) screen.findViewById(R.id.ll_focus_title)).getText().toString());
		assertEquals("邵阳银行 贴心服务", opens(screen, gallery, 0));
	}

	@Test
	public void affairsShowTheirPageAndARowOpensItsItem() throws Exception {
		AffairsActivity screen = start(AffairsActivity.class,
				intent(AffairsActivity.class, "INEED", nodes("140")).putExtra("statu", "affairs"));
		ListView list = (ListView) screen.findViewById(R.id.content_listview);
		assertEquals("政务", ((TextView) screen.findViewById(R.id.top_title)).getText());
		assertEquals("政务服务中心延时办公", shown(list, 3, 2));
		assertEquals("政务服务中心延时办公", opens(screen, list, 2));
	}

	@Test
	public void latestRevelationsShowTheirPageARowOpensItsItemAndTheTopButtonLeadsToReporting() throws Exception {
		LatestRevelationsActivity screen = start(LatestRevelationsActivity.class,
				intent(LatestRevelationsActivity.class, "INEED", nodes("180")));
		ListView list = (ListView) screen.findViewById(R.id.content_listview);
		assertEquals("市民爆料 路灯不亮", shown(list, 3, 1));
		assertEquals("市民爆料 路灯不亮", opens(screen, list, 1));
		// On this screen the top button starts DroksActivity, the reporting entry, not a search.
		screen.findViewById(R.id.top_search).performClick();
		assertEquals(DroksActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void twiceLoadsTheNextPageThenReportsTheEnd() throws Exception {
		TwiceActivity screen = start(TwiceActivity.class,
				intent(TwiceActivity.class, "INEED", nodes("160")));
		ListView list = (ListView) screen.findViewById(R.id.content_listview);
		assertEquals("步步高冬季促销", shown(list, 3, 1));
		loadMore(list);
		// After one load-more the list holds six rows, and position 4 is the first row of page
		// two.
		assertEquals("年货节即将开幕", shown(list, 6, 4));
		// The background load is let settle before the tap, so the list does not change under the
		// click.
		waitForWorkersToEnd();
		assertEquals("年货节即将开幕", opens(screen, list, 4));
		loadMore(list);
		// With no further page, load-more only shows the end toast.
		waitFor(() -> "没有更多的信息可以加载了".equals(ShadowToast.getTextOfLatestToast()));
		// The count still holds six data rows plus the header and footer.
		assertEquals(6, list.getCount() - 2);
	}

	@Test
	public void travelShowsItsGridAndATapOpensItsItem() throws Exception {
		TravelActivity screen = start(TravelActivity.class,
				intent(TravelActivity.class, "INEED", nodes("150")));
		GridView grid = (GridView) screen.findViewById(R.id.travel_gridview);
		assertEquals("南山牧场", shown(grid, 3, 1, R.id.tv_gridview_list));
		assertEquals("南山牧场", opens(screen, grid, 1));
	}

	@Test
	public void aPhoneBookRowDialsItsNumber() throws Exception {
		PhoneActivity screen = start(PhoneActivity.class,
				intent(PhoneActivity.class, "INEED", nodes("194")));
		ListView list = (ListView) screen.findViewById(R.id.content_listview);
		assertEquals("市长热线", shown(list, 3, 1, R.id.phone_name));
		assertEquals("12345", shown(list, 3, 1, R.id.phone_num));
		shadowOf(list).performItemClick(1);
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12345", dial.getDataString());
	}

	/**
	 * These three screens share the refresh and load-more tests below, and ATTRS is index-aligned
	 * with them.
	 */
	@SuppressWarnings("unchecked")
	static final Class<? extends Activity>[] LISTS = new Class[] { TwiceActivity.class,
			AffairsActivity.class, PhoneActivity.class };

	/** The node attr whose first title each of LISTS is opened with. */
	static final String[] ATTRS = { "160", "140", "194" };

	@Test
	public void screensForATitleWithoutAddressesOpenEmpty() throws Exception {
		ArrayList<ListTitleBean> titles = nodes("160");
		// Emptying the first title's address list leaves the screens no page to fetch.
		titles.get(0).getAddress().clear();
		TravelActivity travel = start(TravelActivity.class,
				intent(TravelActivity.class, "INEED", titles));
		// The grid has no header or footer, so a count of 0 means no items.
		assertEquals(0, ((GridView) travel.findViewById(R.id.travel_gridview)).getCount());
		for (Class<? extends Activity> screen : LISTS) {
			// Every screen gets the same attr 160 titles here; their content does not matter since
			// there is nothing to load.
			XListView list = (XListView) start(screen, intent(screen, "INEED", titles))
					.findViewById(R.id.content_listview);
			// With no pages, load-more reports the end and refresh reports failure, and the list
			// stays empty after both.
			assertEquals(0, list.getCount() - 2);
			loadMore(list);
			waitFor(() -> "没有更多的信息可以加载了".equals(ShadowToast.getTextOfLatestToast()));
			refresh(list);
			waitFor(() -> "刷新失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, list.getCount() - 2);
		}
	}

	@Test
	public void listsRefreshOffTheMainThread() throws Exception {
		for (int i = 0; i < LISTS.length; i++) {
			// The toast shadow is reset before each screen so the previous screen's toast cannot
			// satisfy the wait. The first wait catches the initial load's success toast, and the
			// second reset isolates the refresh's own toast.
			ShadowToast.reset();
			XListView list = (XListView) start(LISTS[i], intent(LISTS[i], "INEED", nodes(ATTRS[i])))
					.findViewById(R.id.content_listview);
			waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
			askedOnMainThread = false;
			refresh(list);
			waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(askedOnMainThread);
		}
	}

	@Test
	public void listsLoadTheNextPageAgainAfterARefresh() throws Exception {
		for (int i = 0; i < LISTS.length; i++) {
			XListView list = (XListView) start(LISTS[i], intent(LISTS[i], "INEED", nodes(ATTRS[i])))
					.findViewById(R.id.content_listview);
			// Each screen goes 3 to 6 rows, back to 3 on refresh, then to 6 again. This shows a
			// refresh restarts paging from page one instead of continuing after page two.
			waitFor(() -> list.getCount() - 2 == 3);
			loadMore(list);
			waitFor(() -> list.getCount() - 2 == 6);
			waitForWorkersToEnd();
			refresh(list);
			waitFor(() -> list.getCount() - 2 == 3);
			loadMore(list);
			waitFor(() -> list.getCount() - 2 == 6);
		}
	}

	@Test
	public void twoQuickLoadMoresLoadEachPageOnce() throws Exception {
		ArrayList<ListTitleBean> titles = nodes("160");
		// One extra address gives the title a third page, so two load-mores can reach 3 + 3 + 3 =
		// 9 rows.
		titles.get(0).getAddress().add("/nodeXml/140/1_2.xml");
		for (Class<? extends Activity> screen : LISTS) {
			ListView list = (ListView) start(screen, intent(screen, "INEED", titles))
					.findViewById(R.id.content_listview);
			// Phone rows keep their name in phone_name; the other screens use the shared title
			// view.
			int text = screen == PhoneActivity.class ? R.id.phone_name : R.id.tv_content_title_list;
			shown(list, 3, 1, text);
			// Both load-mores fire without waiting. Nine distinct names then prove each page was
			// added exactly once, with none skipped or repeated.
			loadMore(list);
			loadMore(list);
			HashSet<String> names = new HashSet<String>();
			for (int row = 1; row <= 9; row++) {
				names.add(shown(list, 9, row, text));
			}
			assertEquals(9, names.size());
		}
	}

	@Test
	public void latestRevelationsOpenWithoutPagesAndRefreshAndLoadMoreOffTheMainThread()
			throws Exception {
		ArrayList<ListTitleBean> none = nodes("180");
		// This screen is not in LISTS, so the empty-title checks above are repeated for it here.
		none.get(0).getAddress().clear();
		XListView empty = (XListView) start(LatestRevelationsActivity.class,
				intent(LatestRevelationsActivity.class, "INEED", none))
				.findViewById(R.id.content_listview);
		refresh(empty);
		waitFor(() -> "刷新失败".equals(ShadowToast.getTextOfLatestToast()));
		loadMore(empty);
		waitFor(() -> "没有更多的信息可以加载了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, empty.getCount() - 2);

		XListView list = (XListView) start(LatestRevelationsActivity.class,
				intent(LatestRevelationsActivity.class, "INEED", nodes("180")))
				.findViewById(R.id.content_listview);
		assertEquals("市民爆料 路灯不亮", shown(list, 3, 1));
		loadMore(list);
		assertEquals("市民爆料 积水成灾", shown(list, 6, 4));
		waitForWorkersToEnd();
		askedOnMainThread = false;
		// The refresh must shrink the list back to the first page's three rows, and the flag
		// cleared just before shows it asked off the main thread.
		refresh(list);
		assertEquals("市民爆料 路灯不亮", shown(list, 3, 1));
		assertFalse(askedOnMainThread);
		loadMore(list);
		assertEquals("市民爆料 积水成灾", shown(list, 6, 4));
	}

	@Test
	public void newsWithNoAddressAndNoAdsOpensEmptyAndItsPlaceholderOpensNothing() throws Exception {
		ArrayList<ListTitleBean> news = nodes("111");
		news.get(0).getAddress().clear();
		NewsActivity screen = start(NewsActivity.class, intent(NewsActivity.class, "INEED", news)
				.putExtra("guanggao", new ArrayList<ListTitleBean>()));
		XListView list = (XListView) screen.findViewById(R.id.content_listview);
		// Header and footer counts are read from the list here rather than assumed to total two.
		assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		refresh(list);
		waitFor(() -> "刷新失败".equals(ShadowToast.getTextOfLatestToast()));
		loadMore(list);
		waitFor(() -> "没有更多的信息可以加载了".equals(ShadowToast.getTextOfLatestToast()));
		// With an empty ad list the gallery shows a placeholder, and tapping it must start no
		// screen.
		shadowOf((AdapterView<?>) screen.findViewById(R.id.banner_gallery)).performItemClick(0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void newsAsksOffTheMainThreadAndLoadsPageTwoAgainAfterARefresh() throws Exception {
		Intent intent = intent(NewsActivity.class, "INEED", nodes("111"))
				.putExtra("guanggao", nodes("1000"));
		askedOnMainThread = false;
		NewsActivity screen = start(NewsActivity.class, intent);
		XListView list = (XListView) screen.findViewById(R.id.content_listview);
		assertEquals("双清区社区服务升级", shown(list, 3, 3));
		assertFalse(askedOnMainThread);
		// Tapping position 1 of the news list starts nothing, unlike the row at position 3 opened
		// in the first test.
		shadowOf(list).performItemClick(1);
		assertNull(shadowOf(screen).getNextStartedActivity());
		loadMore(list);
		// Position 6 holds the last row of page two, and the same check after the refresh shows
		// page two is fetched again.
		assertEquals("邵东市产业园签约", shown(list, 6, 6));
		waitForWorkersToEnd();
		refresh(list);
		shown(list, 3, 3);
		assertFalse(askedOnMainThread);
		loadMore(list);
		assertEquals("邵东市产业园签约", shown(list, 6, 6));
	}
}
