/*
 * Runs five paged news fragments through the same flows with helpers from SectionListsTest. Each
 * call to host first empties the cache folder for the news pages, so every fragment downloads its
 * own first page. The flows cover the first page, an empty address list, the second page, leftover
 * worker threads, refresh off the main thread, refresh then next page, a retry after an offline
 * load, and activity recreation.
 */
package com.garvavia.any.shaoyang.view.fragment;

import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.loadMore;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.nodes;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.opens;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.view.widget.XListView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NewsFragmentsTest extends StationTest {

	/**
	 * Hosts the fragment with no cached pages, so its list shows only once its own first download
	 * is in, and that download cannot land on top of a later load-more.
	 */
	private ActivityController<FragmentActivity> host(Fragment fragment) {
		// cached() of the bare host gives a file in the cache folder, so its parent is the folder
		// itself and each cached page in it is deleted.
		for (File page : cached("http://3g.newsportal.example").getParentFile().listFiles()) {
			page.delete();
		}
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class)
				.setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	@Test
	public void eachNewsFragmentShowsTheFirstPageOfItsTitleList() throws Exception {
		List<ListTitleBean> news = nodes("111");
		Fragment[] fragments = { new News_BulletinFragment(news), new News_CommentFragment(news),
				new News_CountiesFragment(news), new News_HotspotFragment(news),
				new News_LiterFragment(news) };
		for (Fragment fragment : fragments) {
			FragmentActivity host = host(fragment).get();
			ListView list = (ListView) fragment.getView().findViewById(R.id.content_listview);
			assertEquals("邵阳要闻早知道", shown(list, 3, 1));
			assertEquals("邵阳要闻早知道", opens(host, list, 1));
		}
		// The anyang fragment is only checked to create a view; the list assertions are not
		// applied to it.
		Fragment anyang = new News_AnyangFragment(news);
		host(anyang);
		assertNotNull(anyang.getView());
	}

	private static Fragment[] fragments(List<ListTitleBean> titles) {
		return new Fragment[] { new News_BulletinFragment(titles), new News_CommentFragment(titles),
				new News_CountiesFragment(titles), new News_HotspotFragment(titles),
				new News_LiterFragment(titles) };
	}

	private static XListView list(Fragment fragment) {
		return (XListView) fragment.getView().findViewById(R.id.content_listview);
	}

	@Test
	public void aTitleWithoutAddressesOpensAnEmptyList() throws Exception {
		List<ListTitleBean> news = nodes("111");
		// Clearing the first title's addresses leaves the fragments nothing to fetch; the same
		// beans are shared by all five fragments.
		news.get(0).getAddress().clear();
		for (Fragment fragment : fragments(news)) {
			host(fragment);
			// Reset so the wait sees a toast from this fragment, not one left from an earlier
			// pass.
			ShadowToast.reset();
			refresh(list(fragment));
			waitFor(() -> "刷新失败".equals(ShadowToast.getTextOfLatestToast()));
			loadMore(list(fragment));
			waitFor(() -> "没有更多的信息可以加载了".equals(ShadowToast.getTextOfLatestToast()));
			// getCount includes the XListView header and footer, so subtracting 2 leaves the
			// article rows: 0 here.
			assertEquals(0, list(fragment).getCount() - 2);
		}
	}

	@Test
	public void theNextPageLeavesNoWorkerBehind() throws Exception {
		for (Fragment fragment : fragments(nodes("111"))) {
			host(fragment);
			assertEquals("邵阳要闻早知道", shown(list(fragment), 3, 1));
			loadMore(list(fragment));
			assertEquals("北塔区举办文化节", shown(list(fragment), 6, 4));
			// After the second page, no thread of the app's package may still be waiting in a
			// message loop.
			waitForWorkersToEnd();
		}
	}

	@Test
	public void aPullDownRefreshesOffTheMainThread() throws Exception {
		for (Fragment fragment : fragments(nodes("111"))) {
			host(fragment);
			assertEquals("邵阳要闻早知道", shown(list(fragment), 3, 1));
			loadMore(list(fragment));
			shown(list(fragment), 6, 4);
			// Cleared after the earlier loads so only requests made by the refresh are counted.
			askedOnMainThread = false;
			refresh(list(fragment));
			assertEquals("邵阳要闻早知道", shown(list(fragment), 3, 1));
			assertFalse(askedOnMainThread);
		}
	}

	@Test
	public void afterARefreshTheNextPageLoadsAgain() throws Exception {
		for (Fragment fragment : fragments(nodes("111"))) {
			host(fragment);
			shown(list(fragment), 3, 1);
			loadMore(list(fragment));
			shown(list(fragment), 6, 4);
			// refresh calls the listener directly through reflection, as a released pull-down
			// would.
			refresh(list(fragment));
			shown(list(fragment), 3, 1);
			loadMore(list(fragment));
			assertEquals("北塔区举办文化节", shown(list(fragment), 6, 4));
		}
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
		for (Fragment fragment : fragments(nodes("111"))) {
			host(fragment);
			shown(list(fragment), 3, 1);
			ShadowToast.reset();
			// offline points the HTTP proxy port at 1 for the wrapped step, so the load-more fails
			// with the network toast; the load-more that follows must then succeed.
			offline(() -> {
				loadMore(list(fragment));
				waitFor(() -> "网络连接失败,请检查您网络是否可用!".equals(ShadowToast.getTextOfLatestToast()));
				return null;
			});
			loadMore(list(fragment));
			assertEquals("北塔区举办文化节", shown(list(fragment), 6, 4));
		}
	}

	@Test
	public void aRecreatedHostShowsTheListAgain() throws Exception {
		for (Fragment fragment : fragments(nodes("111"))) {
			ActivityController<FragmentActivity> host = host(fragment);
			shown(list(fragment), 3, 1);
			// recreate destroys and rebuilds the activity; the fragment is looked up again by its
			// container id to read the restored list.
			host.recreate();
			Fragment again = host.get().getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
			assertEquals("邵阳要闻早知道", shown(list(again), 3, 1));
		}
	}
}
