/*
 * Shows each ContentBean's trimmed name as one cell of a grid of hot words.
 */
package com.garvavia.any.shaoyang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;

import java.util.List;

/**
 * 搜索页的热词宫格：每项显示一个热词
 */
public class SearchAdapter extends BaseAdapter {
	private List<ContentBean> list;
	private LayoutInflater inflater;

	public SearchAdapter(Context context, List<ContentBean> list) {
		this.inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, unlike PhoneAdapter, so edits to that list show up in
		// the count and the cells at the next redraw.
		this.list = list;
	}

	public void setList(List<ContentBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is used, so the text view is looked up again on every call, whether the cell
		// is recycled or not.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gird_view_list, null);
		}
		TextView word = (TextView) convertView.findViewById(R.id.tv_gridview_show_list);
		word.setText(list.get(position).getName().trim());
		return convertView;
	}
}
