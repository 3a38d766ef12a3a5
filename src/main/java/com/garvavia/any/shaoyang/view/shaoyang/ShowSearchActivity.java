/*
 * Shows the search results from the RESULT extra with AffairAdapter and opens ShowDetialActivity
 * with the tapped item.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.view.adapter.AffairAdapter;

import java.util.List;

/**
 * 搜索结果列表("RESULT")，点击打开该条内容
 */
public class ShowSearchActivity extends Activity {
	private List<ContentBean> results;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_rulet);
		// Read once and shared by the adapter and the click handler, so a position refers to the
		// same item in both.
		results = (List<ContentBean>) getIntent().getSerializableExtra("RESULT");
		((TextView) findViewById(R.id.top_title)).setText("搜索结果");
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		ListView listView = (ListView) findViewById(R.id.content_listview);
		listView.setAdapter(new AffairAdapter(this, results));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShowSearchActivity.this, ShowDetialActivity.class);
				// Passes the ContentBean under SHOWBEAN, the key the detail screen is also opened
				// with from the history list.
				intent.putExtra("SHOWBEAN", results.get(position));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
}
