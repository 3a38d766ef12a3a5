/*
 * Drives the share screen through Robolectric. Each of the two weibo buttons must start Android's
 * share chooser, which wraps a plain send intent whose text embeds the title given as the "data"
 * extra. Every button, cancel included, must finish the screen.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareActivityTest extends StationTest {

	/**
	 * A new screen is built for each click because every button finishes the screen it is on.
	 */
	private static ShareActivity share(String title) {
		return Robolectric.buildActivity(ShareActivity.class,
				new Intent().putExtra("data", title)).setup().get();
	}

	@Test
	public void eachWeiboButtonHandsTheTextToTheShareChooserAndCancelCloses() {
		for (int button : new int[] { R.id.btn_share_xinlang, R.id.btn_share_tencent }) {
			ShareActivity screen = share("大祥区新建学校投用");
			screen.findViewById(button).performClick();
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("视频分享：《大祥区新建学校投用》邵阳手机台，一起关注吧.关注地址: http://www.tvstation.example/",
					send.getStringExtra(Intent.EXTRA_TEXT));
			assertTrue(screen.isFinishing());
		}
		ShareActivity screen = share("大祥区新建学校投用");
		screen.findViewById(R.id.btn_cancel).performClick();
		// Cancel starts nothing, so the shadow's queue of started activities is empty and yields
		// null.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());
	}
}
