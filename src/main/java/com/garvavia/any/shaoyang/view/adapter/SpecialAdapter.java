/*
 * Shows ListTitleBean items as rows with a thumbnail and a name, reusing the content_list1 row
 * layout. The adapter keeps the caller's list by reference, so edits to that list, or a list
 * swapped in with setList, appear once the adapter is notified. Rows are recycled through a Holder
 * stored in the view tag.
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
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpecialAdapter extends BaseAdapter {
	private List<ListTitleBean> list = new ArrayList<ListTitleBean>();
	private ImageLoader mImageLoader;
	private LayoutInflater inflater = null;

	public SpecialAdapter(Context context, List<ListTitleBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return placeholders, so callers must read items through getList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder localHolder;
		// A row view is inflated only when there is none to recycle. The Holder caches its child
		// views so the lookups run once per inflated row.
		if (convertView == null) {
			localHolder = new Holder();
			convertView = inflater.inflate(R.layout.content_list1, null);
			localHolder.iv_content_list = (ImageView) convertView
					.findViewById(R.id.iv_content_list);
			localHolder.tv_content_content_list = (TextView) convertView
					.findViewById(R.id.tv_content_content_list);
			localHolder.tv_content_title_list = (TextView) convertView
					.findViewById(R.id.tv_content_title_list);
			convertView.setTag(localHolder);
		} else {
			localHolder = (Holder) convertView.getTag();
		}
		ListTitleBean bean = list.get(position);
		// A null entry leaves a recycled row showing the previous item's image and name.
		if (bean != null) {
			// Only the first image path is used, so each bean must carry at least one path. The
			// path is trimmed and appended to a fixed host prefix before being passed to
			// ImageLoader.
			String path = bean.getImageurl().get(0).toString().trim();
			String url = "http://3g.mediaportal.example" + path;
			mImageLoader.DisplayImage(url, localHolder.iv_content_list);
			String content_list = bean.getName().toString().trim();
			localHolder.tv_content_title_list.setText(content_list);
		}
		return convertView;
	}

	private class Holder {
		ImageView iv_content_list;
		TextView tv_content_content_list;
		TextView tv_content_title_list;
	}

	public List<ListTitleBean> getList() {
		return list;
	}

	public void setList(List<ListTitleBean> list) {
		this.list = list;
	}

}
