/*
 * Checks the live channel list and its two players. The list loads three channels; a tap starts
 * VideoPlayerActivity or VideoPlayerBroastCast with "path" and "title" extras. play builds those
 * same extras, so each player is also checked on its own for playing its path and showing its
 * title.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class LiveTest extends StationTest {

	private static Intent play(Class<?> player, String path, String title) {
		// The intent names the component by the app package and class name, the form the list's
		// intents are compared against.
		return new Intent().setClassName("com.garvavia.any.shaoyang", player.getName())
				.putExtra("path", path).putExtra("title", title);
	}

	@Test
	public void liveListShowsTheChannelsAndATapOpensTheRightPlayer() throws Exception {
		LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
		final ListView list = (ListView) live.findViewById(R.id.lv_directory_list);
		// The channels arrive asynchronously, so the test waits until three rows are listed.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("邵阳公共频道", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_tv_info)).getText().toString());

		list.performItemClick(null, 0, 0);
		Intent tv = shadowOf(live).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), tv.getComponent().getClassName());
		assertEquals("邵阳新闻综合", tv.getStringExtra("title"));
		assertEquals("http://live.tvstation.example/news/wifi.m3u8", tv.getStringExtra("path"));

		// Position 2 is a radio channel, so it opens the broadcast player instead of the video
		// player.
		list.performItemClick(null, 2, 0);
		Intent radio = shadowOf(live).getNextStartedActivity();
		assertEquals(VideoPlayerBroastCast.class.getName(), radio.getComponent().getClassName());
		assertEquals("邵阳交通广播", radio.getStringExtra("title"));
		assertEquals("http://live.tvstation.example/traffic/wifi.m3u8", radio.getStringExtra("path"));
	}

	@Test
	public void videoPlayerPlaysThePathShowsTheTitleAndStopsOnLeaving() {
		String path = "http://live.tvstation.example/news/wifi.m3u8";
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(
				VideoPlayerActivity.class, play(VideoPlayerActivity.class, path, "邵阳新闻综合")).setup();
		ShadowVideoView video = shadowOf((VideoView) controller.get().findViewById(R.id.surface_view));
		assertEquals(path, video.getVideoURIString());
		// The video is started during setup, and it is STOP after pause, stop and destroy.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("邵阳新闻综合", ((TextView) controller.get()
				.findViewById(R.id.mediacontroller_file_name)).getText().toString());
		controller.pause().stop().destroy();
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
	}

	@Test
	public void radioPlayerPlaysThePathAndShowsTheTitle() {
		String path = "http://live.tvstation.example/traffic/wifi.m3u8";
		// Playback of this path is registered with a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		// This one-element array lets the lambda keep the shadow of the player the activity
		// creates.
		final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((MediaPlayer mp, ShadowMediaPlayer shadow) -> player[0] = shadow);
		VideoPlayerBroastCast radio = Robolectric.buildActivity(VideoPlayerBroastCast.class,
				play(VideoPlayerBroastCast.class, path, "邵阳交通广播")).setup().get();
		// Idling the main looper runs the callbacks the shadow player posted, so it has reached
		// STARTED.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(path), player[0].getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		assertEquals("邵阳交通广播", ((TextView) radio.findViewById(R.id.content_tv_center))
				.getText().toString());
	}
}
