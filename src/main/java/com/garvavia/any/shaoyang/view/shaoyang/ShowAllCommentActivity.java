/*
 * Loads a content item's comment page into a WebView, which follows links inside the view.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;

/**
 * 全部评论：显示服务器上该文章的评论页
 */
public class ShowAllCommentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_comment);
		// The COMMENTALL extra must hold a ContentBean with a non-null comment URL, or building
		// the loadUrl argument below throws.
		ContentBean bean = (ContentBean) getIntent().getSerializableExtra("COMMENTALL");
		((TextView) findViewById(R.id.top_title)).setText("评论");
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		WebView webView = (WebView) findViewById(R.id.wv_show_all_comment);
		webView.setWebViewClient(new WebViewClient());
		// Removes every carriage return and line feed, not only those at the ends, then trims; for
		// example "  a\r\nb " becomes "ab".
		webView.loadUrl(bean.getComment_url().replaceAll("\r", "").replaceAll("\n", "").trim());
	}
}
