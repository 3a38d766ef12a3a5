/*
 * Fills a grid of travel items. Each cell prefixes the item's first image path with a fixed host,
 * hands it to ImageLoader, and shows the trimmed name. The list is the caller's own, not a copy.
 */
package com.garvavia.any.shaoyang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.view.util.ImageLoader;

import java.util.List;

/**
 * 旅游宫格：每项显示第一张图片和名称
 */
public class TravelGridAdapter extends BaseAdapter {
	private List<ContentBean> list;
	private ImageLoader mImageLoader;
	private LayoutInflater inflater;

	public TravelGridAdapter(Context context, List<ContentBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		// One ImageLoader per adapter serves every cell this adapter binds.
		mImageLoader = new ImageLoader(context);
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
		Holder holder;
		// The Holder caches the two child views on first inflation, so recycled cells skip
		// findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.gridview_list, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_gridview_list);
			holder.name = (TextView) convertView.findViewById(R.id.tv_gridview_list);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ContentBean bean = list.get(position);
		// Only the first path is used, after trimming, and only when imageurl is non-null and
		// non-empty.
		if (bean.getImageurl() != null && bean.getImageurl().size() > 0) {
			mImageLoader.DisplayImage("http://3g.mediaportal.example"
					+ bean.getImageurl().get(0).trim(), holder.image);
		}
		holder.name.setText(bean.getName().trim());
		return convertView;
	}

	private static class Holder {
		private ImageView image;
		private TextView name;
	}
}
