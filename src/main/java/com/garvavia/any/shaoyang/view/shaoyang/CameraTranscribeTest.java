/*
 * Records a video from the camera into a new file on external storage and hands the draft back to
 * the editor screen. The camera is opened when the preview surface is created and released when it
 * is destroyed; recording borrows it through a MediaRecorder, which needs it unlocked first and
 * locked again after. videoPath and recording are the shared state: recording tells stopRecord
 * whether a recorder exists, and videoPath names the file that confirm attaches to the draft or
 * that retake and cancel delete. Every exit returns to EditorBrokeActivity with the draft, which
 * changes only on confirm.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.RSSBean;
import com.garvavia.any.shaoyang.view.util.CommonUtil;

import java.io.File;

/**
 * 应用拍摄：预览并录像，确定后把录像加入稿件的附件，回到编辑页面
 */
public class CameraTranscribeTest extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {
	private SurfaceHolder holder;
	private ImageView startImg;
	private Camera camera;
	private MediaRecorder recorder;
	/** 编辑页面带来的稿件 */
	private RSSBean bean;
	/** 当前录像文件，没有录像时为null */
	private String videoPath;
	/**
	 * True only between a successful recorder.start and the next stopRecord; stopRecord returns
	 * early when false, so every path can call it without checking first.
	 */
	private boolean recording = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_video);
		// The caller must pass a bean extra; getExtras returns null when the intent has no extras
		// at all, and this line would then throw.
		bean = (RSSBean) getIntent().getExtras().get("bean");
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.arc_hf_video_view);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		// Needed for camera preview on older platform versions, and the reason onCreate carries
		// the deprecation suppression.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		startImg = (ImageView) findViewById(R.id.arc_hf_img_start);
		startImg.setOnClickListener(this);
		findViewById(R.id.quxiaocamrea).setOnClickListener(this);
		findViewById(R.id.btn_chongpaicamera).setOnClickListener(this);
		findViewById(R.id.btn_quedingsure).setOnClickListener(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opens the first back-facing camera; any failure leaves camera null, which turns
			// startRecord into a no-op.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops an active recording before the camera is released, because the recorder is still
		// using the unlocked camera.
		stopRecord();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arc_hf_img_start:// 开始/停止
			if (recording) {
				stopRecord();
			} else {
				startRecord();
			}
			break;
		case R.id.btn_chongpaicamera:// 重拍：丢掉这段录像，重新录
			// Retake stops, deletes the current file and starts again under a new file name; if
			// the new start fails, videoPath stays null.
			stopRecord();
			deleteVideo();
			startRecord();
			break;
		case R.id.btn_quedingsure:// 确定：录像加入附件
			stopRecord();
			// videoPath is null when nothing was recorded, when start failed or when stop found no
			// content, so only a finished file is attached.
			if (videoPath != null) {
				bean.getList().add(videoPath);
			}
			backToEditor();
			break;
		case R.id.quxiaocamrea:// 取消：稿件不变
			cancel();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	/**
	 * Leaves the draft untouched and deletes the current recording file, if any, before returning
	 * to the editor.
	 */
	private void cancel() {
		stopRecord();
		deleteVideo();
		backToEditor();
	}

	private void startRecord() {
		// Without an open camera there is nothing to record from, so the start button does
		// nothing.
		if (camera == null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "shaoyang/Video");
		dir.mkdirs();
		// Each recording gets a fresh file name from CommonUtil.getUUID inside shaoyang/Video,
		// created here if missing.
		videoPath = new File(dir, CommonUtil.getUUID() + ".mp4").getPath();
		try {
			recorder = new MediaRecorder();
			// The camera must be unlocked before setCamera can use it; the setters then follow the
			// order MediaRecorder requires (sources, format, encoders, output), and prepare must
			// come before start.
			camera.unlock();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(videoPath);
			// Records through the same surface the preview is drawn on.
			recorder.setPreviewDisplay(holder.getSurface());
			recorder.prepare();
			recorder.start();
			recording = true;
			startImg.setImageResource(R.drawable.arc_hf_btn_video_stop);
		} catch (Exception e) {
			e.printStackTrace();
			// Undoes the partial setup: releases the recorder, locks the camera back to this
			// process and clears videoPath so confirm attaches nothing.
			recorder.release();
			recorder = null;
			camera.lock();
			videoPath = null;
			Toast.makeText(this, "录像失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopRecord() {
		if (!recording) {
			return;
		}
		try {
			// stop throws a RuntimeException when no valid data was recorded, as when stopping
			// right after starting; the file is then deleted and videoPath cleared, and the
			// cleanup below still runs.
			recorder.stop();
		} catch (RuntimeException e) {
			// 刚开始就停止时没有录到内容
			deleteVideo();
		}
		recorder.release();
		recorder = null;
		// Relocking returns the camera to this process so the preview keeps running and a later
		// startRecord can unlock it again.
		camera.lock();
		recording = false;
		startImg.setImageResource(R.drawable.arc_hf_btn_video_start);
	}

	private void deleteVideo() {
		if (videoPath != null) {
			new File(videoPath).delete();
			videoPath = null;
		}
	}

	/**
	 * 带着稿件回到编辑页面
	 */
	private void backToEditor() {
		// Starts a new editor screen with the draft as a Serializable extra instead of returning a
		// result, then finishes this screen.
		Intent intent = new Intent(this, EditorBrokeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
}
