/*
 * Shows phone entries as rows with a name and a number, taking both from each ContentBean and
 * trimming them.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 便民电话列表：名称和号码(号码在preTitle中)
 */
public class PhoneAdapter extends BaseAdapter {
	private List<ContentBean> list;
	private LayoutInflater inflater;

	public PhoneAdapter(Context context, List<ContentBean> list) {
		this.inflater = LayoutInflater.from(context);
		// Both the constructor and setList copy the incoming list, so later edits to the caller's
		// list do not reach the rows. After setList, the caller still has to call
		// notifyDataSetChanged for the view to redraw.
		this.list = new ArrayList<ContentBean>(list);
	}

	public void setList(List<ContentBean> list) {
		this.list = new ArrayList<ContentBean>(list);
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
		Holder holder;
		// A new row caches its two text views in a Holder tag, and recycled rows read them back
		// instead of searching the layout again.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.phone_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.phone_name);
			holder.num = (TextView) convertView.findViewById(R.id.phone_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ContentBean bean = list.get(position);
		holder.name.setText(bean.getName().trim());
		holder.num.setText(bean.getPreTitle().trim());
		return convertView;
	}

	private static class Holder {
		private TextView name;
		private TextView num;
	}
}
