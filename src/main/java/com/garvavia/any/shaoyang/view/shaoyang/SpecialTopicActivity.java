/*
 * Lists special topics with SpecialAdapter and opens SpecialTopicPageActivity for the tapped one.
 * The list comes from INEED_ITEM when present, else from INEED, and that one list backs both the
 * adapter and the click positions.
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
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.view.adapter.SpecialAdapter;

import java.util.List;

/**
 * 专题列表：每个专题一行，点击进入该专题页。首页传来的专题项在"INEED_ITEM"中，菜单传来的在"INEED"中
 */
public class SpecialTopicActivity extends Activity {
	private List<ListTitleBean> topics;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialtopic);
		// INEED_ITEM wins when both extras are set; INEED is read only when INEED_ITEM is absent.
		topics = (List<ListTitleBean>) getIntent().getSerializableExtra("INEED_ITEM");
		if (topics == null) {
			topics = (List<ListTitleBean>) getIntent().getSerializableExtra("INEED");
		}
		((TextView) findViewById(R.id.top_title)).setText("专题");
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		ListView listView = (ListView) findViewById(R.id.content_listview);
		listView.setAdapter(new SpecialAdapter(this, topics));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SpecialTopicActivity.this,
						SpecialTopicPageActivity.class);
				// The topic page receives a single ListTitleBean under INEED, the same key that
				// may carry a whole list into this screen.
				intent.putExtra("INEED", topics.get(position));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
}
