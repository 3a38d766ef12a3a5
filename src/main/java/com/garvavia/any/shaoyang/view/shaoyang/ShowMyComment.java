/*
 * Posts a comment on a background thread and reports the outcome on the main thread through a
 * Handler. send checks the text and reads the stored user name, the thread calls
 * SubmitComment.doGet with the COMMENT_URL extra, and handleMessage treats any non-null result as
 * success and closes the screen.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.util.SubmitComment;

/**
 * 发表评论：把输入的内容提交到文章的评论地址("COMMENT_URL")，署名为登录的用户名
 */
public class ShowMyComment extends Activity {
	private EditText commentEdit;
	private String commentUrl;

	/**
	 * Created on the main thread, so its messages are handled there and may show toasts and finish
	 * the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Success is judged only by doGet returning a non-null object, whose content is not
			// inspected; on failure the screen stays open so the user can send again.
			if (msg.obj != null) {
				Toast.makeText(ShowMyComment.this, "评论成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ShowMyComment.this, "评论失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_my_comment);
		commentUrl = getIntent().getStringExtra("COMMENT_URL");
		((TextView) findViewById(R.id.top_title)).setText("发表评论");
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		commentEdit = (EditText) findViewById(R.id.et_show_my_comment);
		Button send = (Button) findViewById(R.id.top_search);
		send.setText("发表");
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		final String content = commentEdit.getText().toString().trim();
		// Checked after trimming, so input made only of spaces is rejected without a request.
		if ("".equals(content)) {
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Reads user_name from the login preferences and falls back to a fixed default name for
		// users who never logged in.
		final String username = getSharedPreferences(RingUpActivity.PREFERENCES_NAME, MODE_PRIVATE)
				.getString("user_name", "网友");
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// The network call runs off the main thread; its result travels back in msg.obj.
				msg.obj = new SubmitComment().doGet("add", username, content, commentUrl);
				handler.sendMessage(msg);
			}
		}.start();
	}
}
