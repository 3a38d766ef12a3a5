package com.garvavia.any.shaoyang.view.fragment;

import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.nodes;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.opens;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsFragmentsTest extends StationTest {

	private FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	@Test
	public void eachNewsFragmentShowsTheFirstPageOfItsTitleList() throws Exception {
		List<ListTitleBean> news = nodes("111");
		Fragment[] fragments = { new News_BulletinFragment(news), new News_CommentFragment(news),
				new News_CountiesFragment(news), new News_HotspotFragment(news),
				new News_LiterFragment(news) };
		for (Fragment fragment : fragments) {
			FragmentActivity host = host(fragment);
			ListView list = (ListView) fragment.getView().findViewById(R.id.content_listview);
			assertEquals("邵阳要闻早知道", shown(list, 3, 1));
			assertEquals("邵阳要闻早知道", opens(host, list, 1));
		}
		Fragment anyang = new News_AnyangFragment(news);
		host(anyang);
		assertNotNull(anyang.getView());
	}
}
