/*
 * Tests the search screen against a cached node list. Setup fetches the list, opens the search
 * activity and waits until its grid holds six hot words. A search, typed or picked from the grid,
 * starts the result screen with a list of beans under RESULT. The tests count and check those hits
 * and open one hit's detail screen. They also check the clear button and the empty-field guard,
 * and that no search request is made on the main thread.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends StationTest {
	private SearchActivity search;

	/** The node list as WelcomeActivity caches it, then the search screen with its hot words. */
	@Before
	public void openSearch() throws Exception {
		// The node list is fetched before the activity is built, as the welcome screen would have
		// done, and the call must return 1.
		assertEquals(1, DownloadXmlTOLocal.downloadXml("http://3g.tvstation.example/nodeXml/11564.xml"));
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final GridView words = (GridView) search.findViewById(R.id.search_gridview);
		// Hot words arrive asynchronously, so every test starts only after the grid adapter
		// reaches six entries.
		waitFor(() -> words.getAdapter().getCount() == 6);
	}

	@SuppressWarnings("unchecked")
	private List<ContentBean> results() throws Exception {
		// The search runs in the background. Peeking polls without consuming the intent, and
		// getNextStartedActivity then takes it, so a later call returns only a newer one.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(ShowSearchActivity.class.getName(), intent.getComponent().getClassName());
		// The hits travel as a Serializable extra, which is why the cast is unchecked.
		return (List<ContentBean>) intent.getSerializableExtra("RESULT");
	}

	private List<ContentBean> typed(String word) throws Exception {
		((EditText) search.findViewById(R.id.et_search_for)).setText(word);
		search.findViewById(R.id.ib_search_btn).performClick();
		return results();
	}

	@Test
	public void aHotWordListsTheServersHitsAndARowOpensItsArticle() throws Exception {
		GridView words = (GridView) search.findViewById(R.id.search_gridview);
		assertEquals("崀山", ((TextView) words.getAdapter().getView(1, null, words)).getText());
		words.performItemClick(null, 1, 0);
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		// The intent is peeked and kept before results() consumes it, so the same intent can start
		// ShowSearchActivity below.
		Intent found = shadowOf(search).peekNextStartedActivity();
		List<ContentBean> hits = results();
		assertEquals(4, hits.size()); // 崀山 in 旅游, 首页轮播, 影视 and the hot word's own page
		for (ContentBean hit : hits) {
			assertTrue(hit.getName().contains("崀山"));
		}

		ShowSearchActivity shown = Robolectric.buildActivity(ShowSearchActivity.class, found)
				.setup().get();
		ListView list = (ListView) shown.findViewById(R.id.content_listview);
		// The adapter count equals the hit count, so the list adds no header rows and position n
		// is hits.get(n).
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(null, 2, 0);
		Intent article = shadowOf(shown).getNextStartedActivity();
		assertEquals(ShowDetialActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(hits.get(2).getId(), ((ContentBean) article.getSerializableExtra("SHOWBEAN")).getId());
	}

	@Test
	public void aTypedWordGivesItsHitsAndAWordWithNoHitAnEmptyList() throws Exception {
		List<ContentBean> hits = typed("湘江");
		assertEquals(1, hits.size());
		assertEquals("电影 湘江北去", hits.get(0).getName());
		// A typed search empties the field once it is sent.
		assertEquals("", ((EditText) search.findViewById(R.id.et_search_for)).getText().toString());
		// A word with no hits still starts the result screen; it carries an empty list rather than
		// starting nothing.
		assertEquals(0, typed("火星").size());
	}

	@Test
	public void theClearButtonEmptiesTheFieldAndAnEmptyWordIsNotSent() {
		EditText field = (EditText) search.findViewById(R.id.et_search_for);
		field.setText("邵阳");
		search.findViewById(R.id.ed_search_canbtn).performClick();
		assertEquals("", field.getText().toString());
		// With the field just cleared, this click starts nothing and raises an alert instead.
		search.findViewById(R.id.top_search).performClick();
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("搜索内容不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aTypedWordAndAHotWordAreAskedOffTheMainThread() throws Exception {
		// The flag is cleared here so that only the two searches below can set it.
		askedOnMainThread = false;
		assertEquals(1, typed("湘江").size());
		((GridView) search.findViewById(R.id.search_gridview)).performItemClick(null, 1, 0);
		assertEquals(4, results().size());
		assertFalse(askedOnMainThread);
	}
}
