/*
 * Hosts the live TV and radio fragments each in a bare FragmentActivity and waits until their
 * directory lists hold three and two rows. It then taps the second radio row and checks the player
 * intent's title and path.
 */
package com.garvavia.any.shaoyang.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.view.shaoyang.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LiveFragmentsTest extends StationTest {

	private static ListView host(FragmentActivity activity, Fragment fragment) throws Exception {
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment).commit();
		// Running pending transactions at once makes the fragment's view exist before
		// findViewById.
		activity.getSupportFragmentManager().executePendingTransactions();
		return (ListView) fragment.getView().findViewById(R.id.lv_directory_list);
	}

	@Test
	public void hostedFragmentsShowTheirListsAndATapOpensThePlayer() throws Exception {
		FragmentActivity tvHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final ListView tv = host(tvHost, new Live_LiveFragment());
		FragmentActivity radioHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final ListView radio = host(radioHost, new Live_BroadcastFragment());
		// Both lists fill from downloads, so the counts are polled rather than read once.
		waitFor(() -> tv.getAdapter().getCount() == 3 && radio.getAdapter().getCount() == 2);

		// Position 1 is the second row; no row view is passed and the id is 0.
		radio.performItemClick(null, 1, 0);
		// Read from the radio host, the activity that starts the player.
		Intent intent = shadowOf(radioHost).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("邵阳新闻广播", intent.getStringExtra("title"));
		assertEquals("http://live.tvstation.example/newsfm/wifi.m3u8", intent.getStringExtra("path"));
	}
}
