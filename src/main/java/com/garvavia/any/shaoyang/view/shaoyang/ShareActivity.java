/*
 * Share popup that builds one share sentence from the "data" extra. The Sina Weibo and Tencent
 * Weibo buttons pass that sentence to OnekeyShare for their platform and then close the popup. The
 * cancel button only closes it.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.view.weibo.ShareContentCustomize;

public class ShareActivity extends Activity implements View.OnClickListener {
	/**
	 * Static and rebuilt in each onCreate, so every share uses the text from the latest instance
	 * created.
	 */
	private static String text;

	private Button btn_share_xinlang;
	private Button btn_share_tencent;
	private Button btn_cancel;

	private String showContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.populewindow);

		showContent = getIntent().getStringExtra("data");

		// If the "data" extra is missing, string concatenation puts "null" inside the title marks.
		text = "视频分享：《" + showContent
				+ "》邵阳手机台，一起关注吧.关注地址: http://www.tvstation.example/";
		findView();

	}

	private void findView() {
		btn_share_xinlang = (Button) findViewById(R.id.btn_share_xinlang);
		btn_share_tencent = (Button) findViewById(R.id.btn_share_tencent);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		btn_cancel.setOnClickListener(this);
		btn_share_xinlang.setOnClickListener(this);
		btn_share_tencent.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_share_xinlang:
			showShare(false, "SinaWeibo", text);
			finish();
			break;

		case R.id.btn_share_tencent:
			showShare(false, "TencentWeibo", text);
			finish();
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Both callers pass silent as false, so the editing page is shown before sharing. A null
	 * platform would skip setPlatform.
	 */
	private void showShare(boolean silent, String platform, String content) {
		OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.show_top_zyq,
				getString(R.string.app_name));
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		// 是否直接分享，true为直接分享，不弹出编辑界面
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());

		// 创建快捷分享Dialog后显示出来
		oks.show(this);

	}

}
