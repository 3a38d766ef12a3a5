/*
 * Shows the on-demand columns passed in the INEED extra as a grid of names and opens
 * DemandPagesActivity for the tapped column. The names list is built in the same order as columns,
 * so one grid position indexes both.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播：各点播栏目的宫格，点击进入该栏目的节目列表
 */
public class DemandActivity extends Activity {
	private List<ListTitleBean> columns;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand);
		// The INEED extra must hold the list; a missing extra leaves columns null and the loop
		// below throws.
		columns = (List<ListTitleBean>) getIntent().getSerializableExtra("INEED");
		((TextView) findViewById(R.id.top_title)).setText("点播");
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		List<String> names = new ArrayList<String>();
		for (ListTitleBean column : columns) {
			names.add(column.getName());
		}
		GridView gridView = (GridView) findViewById(R.id.demand_gridview);
		// Each cell inflates gird_view_list and shows the column name in tv_gridview_show_list.
		gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.gird_view_list,
				R.id.tv_gridview_show_list, names));
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DemandActivity.this, DemandPagesActivity.class);
				// Passes the single ListTitleBean at that position under the same INEED key that
				// brought the whole list here.
				intent.putExtra("INEED", columns.get(position));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
}
