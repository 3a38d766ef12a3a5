/*
 * Plays an audio stream from the path extra with a MediaPlayer prepared asynchronously, showing
 * the title extra.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;

/**
 * 广播播放：用MediaPlayer播放电台"path"，显示电台名"title"，离开时停止
 */
public class VideoPlayerBroastCast extends Activity {
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videobroastcast);
		((TextView) findViewById(R.id.content_tv_center)).setText(getIntent().getStringExtra(
				"title"));
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// prepareAsync returns at once; playback starts only in this callback, once the stream is
		// ready.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			player.setDataSource(getIntent().getStringExtra("path"));
			// An exception while setting the source or starting preparation shows a toast, and the
			// screen stays open.
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "电台暂时无法收听", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the player on destroy, which also ends any playback in progress.
		player.release();
		super.onDestroy();
	}
}
