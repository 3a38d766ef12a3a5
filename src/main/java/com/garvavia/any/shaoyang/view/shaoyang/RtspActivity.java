/*
 * Plays the video stream whose URL arrives in the "playUrl" extra, full screen with the screen
 * kept on. onCreate reads the URL, binds the views, installs the player listeners and starts
 * playback. A placeholder image stays over the video until the player is prepared or fails, and
 * the activity finishes when playback completes.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garvavia.any.shaoyang.R;

public class RtspActivity extends Activity{

	private VideoView videoView ;
	private ImageView imageview; 
	private String rtspUrl = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features and flags are set before setContentView, since requestWindowFeature must
		// come before it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.play_move);
		// The extra must be present; carriage returns and line feeds are stripped so Uri.parse
		// gets a single-line URL.
		rtspUrl = getIntent().getStringExtra("playUrl").replaceAll("\r", "").replaceAll("\n", "");
		findView();
		initView();
		play(rtspUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// The exit dialog sets videoView to null, so resume is skipped after it.
		if (videoView != null) {
			videoView.resume();
		}
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * find View 方法
	 */
	private void  findView(){
		videoView = (VideoView) findViewById(R.id.rtsp_player);
		imageview = (ImageView) findViewById(R.id.videoimageview);
	}
	
	/**
	 * 视频的初始化
	 */
	private void initView(){
		videoView.setMediaController(new MediaController(this){});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.setBackgroundDrawable(null);
				imageview.setVisibility(View.GONE);
			}
		});
		
		videoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// Returning false leaves the touch unconsumed, so the VideoView still handles it
				// for its media controller.
				return false;
			}

		});
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				videoView.setBackgroundDrawable(null);
				imageview.setVisibility(View.GONE);
				// Returning false marks the error unhandled, so VideoView falls back to its
				// default error handling.
				return false;
			}
		});
		
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
	}
	
	/**
	 * 播放rtsp方法
	 * @param rstpUrl 播放串流
	 */
	private void play(String rstpUrl){
		// The URI comes from the rtspUrl field, which onCreate set to the same value that is
		// passed in.
		videoView.setVideoURI(Uri.parse(rtspUrl));
		videoView.requestFocus();
		videoView.start();
		if(videoView.isPlaying()){
			System.out.println(rtspUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Only the first back event of a press opens the confirmation; confirming clears videoView
		// and finishes, while cancelling just closes the dialog.
		if(keyCoder == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			AlertDialog.Builder dialog2;
			dialog2 = new AlertDialog.Builder(this);
			dialog2.setTitle("是否退出播放");
			dialog2.setIcon(android.R.drawable.ic_dialog_info);
			dialog2.setNeutralButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					videoView = null;
					finish();
				}
			});
			dialog2.setNegativeButton("取消", null);
			dialog2.show();
		}
		return false;
	}
	
	
	
	
	
}
