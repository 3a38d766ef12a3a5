/*
 * Shows ContentBean items as rows with a thumbnail, a publication time and a title, and greys the
 * title of items flagged as history. The adapter works on its own copy of the list, which setList
 * replaces and getList returns. Rows are recycled through a Holder stored in the view tag. Each
 * row's image URL is handed to ImageLoader together with the row's ImageView.
 */
package com.garvavia.any.shaoyang.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AffairAdapter extends BaseAdapter {
	private List<ContentBean> list = new ArrayList<ContentBean>();
	private ImageLoader mImageLoader;
	private LayoutInflater inflater = null;
	public AffairAdapter(Context context,List<ContentBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = new ArrayList<ContentBean>(list);
		mImageLoader=new ImageLoader(context);
	}
	@Override
	public int getCount() {
		// list must not be null; the constructor and setList keep a copy of it, so a list that a
		// worker thread appends to reaches the rows only through setList on the UI thread.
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
		// A row view is inflated only when there is none to recycle. The Holder caches the three
		// child views, so findViewById runs once per inflated row.
		if(convertView==null)
		{
			localHolder=new Holder();
			convertView=inflater.inflate(R.layout.content_list1, null);
			localHolder.iv_content_list=(ImageView) convertView.findViewById(R.id.iv_content_list);
			localHolder.tv_content_content_list=(TextView) convertView.findViewById(R.id.tv_content_content_list);
			localHolder.tv_content_title_list=(TextView) convertView.findViewById(R.id.tv_content_title_list);
			convertView.setTag(localHolder);
		}
		else{
			localHolder=(Holder) convertView.getTag();
		}
		ContentBean bean=list.get(position);
		// A null entry leaves a recycled row showing the previous item's content.
		if(bean!=null){
			// Only the first image path is used, so each bean must carry at least one path. The
			// path is appended to a fixed host prefix.
			String path=bean.getImageurl().get(0).toString().trim();
			String url="http://3g.mediaportal.example"+path;
			mImageLoader.DisplayImage(url, localHolder.iv_content_list);
			localHolder.tv_content_content_list.setText(bean.getPubtime().trim());
			String content_list=bean.getName().toString().trim();
			localHolder.tv_content_title_list.setText(content_list);
			// Both branches set the color because a recycled row keeps the color of the item it
			// last showed.
			if(bean.isHISTORY())
			{
				localHolder.tv_content_title_list.setTextColor(Color.GRAY);
				localHolder.tv_content_title_list.setText(content_list);
			}
			else{
				localHolder.tv_content_title_list.setTextColor(Color.BLACK);
				localHolder.tv_content_title_list.setText(content_list);
			}
		}
		return convertView;
	}
	private class Holder {
		ImageView iv_content_list;
		TextView tv_content_content_list ;
		TextView tv_content_title_list;
	} 

	public List<ContentBean> getList() {
		return list;
	}
	/**
	 * Because the list is copied, later changes to the caller's list stay hidden until setList is
	 * called again. notifyDataSetChanged is still needed to redraw the rows.
	 */
	public void setList(List<ContentBean> list) {
		this.list = new ArrayList<ContentBean>(list);
	}

}
