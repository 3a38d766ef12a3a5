/*
 * Placeholder screen showing the expect layout under a fixed title; the back button finishes it
 * with the same slide-right animation as the other screens.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;

/**
 * 尚未开通的栏目：敬请期待
 */
public class ExpectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expect);
		((TextView) findViewById(R.id.top_title)).setText("敬请期待");
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so the slide-right animation applies to the close that
				// finish starts.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
}
