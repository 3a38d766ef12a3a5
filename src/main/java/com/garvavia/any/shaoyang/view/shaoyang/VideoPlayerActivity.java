/*
 * Plays the stream in the path extra full screen in a VideoView with a MediaController, shows the
 * title extra, and closes when playback completes.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.any.shaoyang.R;

/**
 * 直播电视播放：全屏播放"path"，显示频道名"title"，离开时停止
 */
public class VideoPlayerActivity extends Activity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the screen on while this window is shown, so the display timeout does not
		// interrupt playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.videoview);
		((TextView) findViewById(R.id.mediacontroller_file_name)).setText(getIntent()
				.getStringExtra("title"));
		videoView = (VideoView) findViewById(R.id.surface_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		// The path extra must be set; Uri.parse throws on null.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		// Stops playback when the screen is destroyed, whether by completion, Back or the system.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
