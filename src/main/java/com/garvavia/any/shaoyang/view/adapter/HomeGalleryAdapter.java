/*
 * Feeds a gallery with ContentBean images so that it appears to scroll without end. getCount
 * reports Integer.MAX_VALUE whenever there are items, and getView maps any position back onto the
 * list with a modulo. With no items it reports one placeholder cell. Each cell's image view takes
 * the width passed to the constructor, and the caller's list is kept by reference.
 */
package com.garvavia.any.shaoyang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.view.util.ImageLoaderNarrow;

import java.util.ArrayList;
import java.util.List;

public class HomeGalleryAdapter extends BaseAdapter {
	private List<ContentBean> list = new ArrayList<ContentBean>();
	private ImageLoaderNarrow loader;
	private LayoutInflater inflater = null;
	private int width;

	public HomeGalleryAdapter(Context context, List<ContentBean> list, int width) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.width = width;
		loader = new ImageLoaderNarrow(context);
	}

	@Override
	public int getCount() {
		// An empty list yields one cell showing the replacement drawable instead of an empty
		// gallery.
		return list.size() > 0 ? Integer.MAX_VALUE : 1;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.main_home_gallery_item,
					null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.main_home_gallery_item_img);// 初始化view
			// The cast requires the image's parent in the item layout to be a LinearLayout. The
			// width is set only when a view is inflated, because recycled views keep it.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
			lp.width = width;
			holder.img.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list.size() > 0) {
			// With three items, position 7 maps to item 7 % 3 = 1, and position 9 wraps to item 0.
			ContentBean bean = list.get(position % list.size());

			// Only the first image path is used, appended to a fixed host prefix, so each bean
			// needs at least one path.
			String path = "http://3g.mediaportal.example"
					+ bean.getImageurl().get(0).trim();
			System.out.println("path"+path);
			System.out.println("path"+path);
			System.out.println("path"+path);
			System.out.println("path"+path);
			loader.DisplayImage(path, holder.img);

		} else {
			holder.img.setBackgroundResource(R.drawable.replace);
		}

		return convertView;
	}

	private static class ViewHolder {
		private ImageView img;

	}

	public List<ContentBean> getList() {
		return list;
	}

	public void setList(List<ContentBean> list) {
		this.list = list;
	}
}
