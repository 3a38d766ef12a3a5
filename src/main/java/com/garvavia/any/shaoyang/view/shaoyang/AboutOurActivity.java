/*
 * Shows a titled page whose only content is an image loaded from Urls.ABOUTOUR, and the back
 * button closes it.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.config.Urls;
import com.garvavia.any.shaoyang.view.util.ImageLoader;

/**
 * 关于我们：显示服务器上的介绍图片
 */
public class AboutOurActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_out);
		((TextView) findViewById(R.id.top_title)).setText("关于我们");
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Set right after finish so the closing screen slides out with the push_right
				// animations instead of the default transition.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		new ImageLoader(this).DisplayImage(Urls.ABOUTOUR,
				(ImageView) findViewById(R.id.iv_about_our));
	}
}
