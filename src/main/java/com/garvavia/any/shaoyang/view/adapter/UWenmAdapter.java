/*
 * Binds a list of ContentBean items to a list view, showing each item's publish time and its name,
 * with the name greyed for items flagged as history. The adapter works on its own copy of the
 * list, made in the constructor and again in setList. A caller therefore has to call setList and
 * then notifyDataSetChanged before changes to its own list appear.
 */
package com.garvavia.any.shaoyang.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UWenmAdapter extends BaseAdapter {
	private List<ContentBean> list = new ArrayList<ContentBean>();
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;

	public UWenmAdapter(Context mContext, List<ContentBean> mList) {
		inflater = LayoutInflater.from(mContext);
		this.list = new ArrayList<ContentBean>(mList);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when no recycled view is handed in. Recycled rows carry their
		// Holder in the view tag, so the two findViewById lookups run once per row view rather
		// than once per bind.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.content_listall, null);
			holder.tv_content_content_list = (TextView) convertView
					.findViewById(R.id.tv_content_content_list);;
			holder.tv_content_title_list = (TextView) convertView
					.findViewById(R.id.tv_content_title_list);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A null entry skips all binding, so a recycled row keeps the text of whatever item it
		// showed before.
		ContentBean bean = list.get(position);
		// 图片
		if (bean != null) {


            // getImageurl must return a non-empty list, or get(0) throws while the row is being
            // bound.
            String path = bean.getImageurl().get(0).toString().trim();
            String url = "http://portal.example"+path;
			// 内容
			holder.tv_content_content_list.setText(bean.getPubtime().trim().toString());
			String content_list = bean.getName().toString().trim();
			holder.tv_content_title_list.setText(content_list);
			// Both branches set a colour because a recycled row keeps the colour of its last item.
			// For example, a grey history row reused for a normal item turns back to black here.
			if (bean.isHISTORY()) {
				holder.tv_content_title_list.setTextColor(Color.GRAY);
				holder.tv_content_title_list.setText(content_list);
			} else {
				holder.tv_content_title_list.setTextColor(Color.BLACK);
				holder.tv_content_title_list.setText(content_list);
			}
		}
		return convertView;
	}

	/**
	 * Returns the adapter's internal copy, not the list that was passed in, so editing it changes
	 * what the adapter shows.
	 */
	public List<ContentBean> getList() {
		return list;
	}

	public void setList(List<ContentBean> list) {
		this.list = new ArrayList<ContentBean>(list);
	}

	private class Holder {
		TextView tv_content_content_list,tv_content_title_list;
	}

}
