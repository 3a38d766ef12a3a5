/*
 * Checks the web-backed screens. The forum screen shows the title for its "forum" flag and loads
 * the url extra. The bus screen's pager holds a city page and a coach page, and its radio buttons
 * and pages follow each other. The coming-soon screen shows its title.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.intent;
import static com.garvavia.any.shaoyang.view.shaoyang.SectionListsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.config.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebScreensTest extends StationTest {

	@Test
	public void webForumShowsItsUrlUnderItsTitle() {
		// The intent and start helpers come from SectionListsTest and build the screen from its
		// class and a flag extra.
		WebForumActivity screen = start(WebForumActivity.class,
				intent(WebForumActivity.class, "flag", "forum")
						.putExtra("url", "http://forum.localnews.example"));
		assertEquals("论坛", ((TextView) screen.findViewById(R.id.top_title)).getText());
		WebView web = (WebView) screen.findViewById(R.id.mywebview);
		assertEquals("http://forum.localnews.example", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void busPagesFollowTheRadioGroupAndCheckIt() {
		BusActivity screen = Robolectric.buildActivity(BusActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.bus_vPager);
		RadioGroup radios = (RadioGroup) screen.findViewById(R.id.bus_radioGroup);
		// Pages are reached by child index, so both page views must already exist after setup.
		WebView city = (WebView) pager.getChildAt(0).findViewById(R.id.mywebview);
		WebView coach = (WebView) pager.getChildAt(1).findViewById(R.id.mywebview);
		assertEquals(Urls.CITYBUS, shadowOf(city).getLastLoadedUrl());
		assertEquals(Urls.LONGBUS, shadowOf(coach).getLastLoadedUrl());

		// Checking the second radio moves the pager to page 1, and moving the pager back to 0 must
		// check the first radio, which covers both directions.
		screen.findViewById(R.id.bus_broadcast).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(R.id.bus_liveon, radios.getCheckedRadioButtonId());
	}

	@Test
	public void expectSaysComingSoon() {
		ExpectActivity screen = Robolectric.buildActivity(ExpectActivity.class).setup().get();
		assertEquals("敬请期待", ((TextView) screen.findViewById(R.id.top_title)).getText());
	}
}
