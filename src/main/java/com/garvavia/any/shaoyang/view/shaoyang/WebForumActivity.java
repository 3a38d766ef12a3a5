/*
 * Opens the url extra in a WebView with JavaScript on, sets the title from the flag extra, and
 * lets Back walk the page history before closing.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;

/**
 * 网页栏目(直通车、论坛、列车、航班)：在WebView中打开"url"，标题按"flag"显示
 */
public class WebForumActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webforum);
		String flag = getIntent().getStringExtra("flag");
		TextView title = (TextView) findViewById(R.id.top_title);
		// Four flags set the title; any other or missing flag leaves the layout's own title text.
		if ("train".equals(flag)) {
			title.setText("直通车");
		} else if ("forum".equals(flag)) {
			title.setText("论坛");
		} else if ("traininfo".equals(flag)) {
			title.setText("列车");
		} else if ("flight".equals(flag)) {
			title.setText("航班");
		}
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		webView = (WebView) findViewById(R.id.mywebview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页中打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while one exists and consumes the key; only with no
		// history left does it fall through and close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
