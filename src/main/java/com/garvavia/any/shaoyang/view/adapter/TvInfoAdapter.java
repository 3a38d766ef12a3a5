/*
 * Lists DirectoryPlayBean items as rows made of a name and a marker image. The caller's list is
 * kept by reference and can be swapped with setList. No view holder is used, so each getView call
 * looks up the child views again with findViewById.
 */
package com.garvavia.any.shaoyang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.DirectoryPlayBean;
import com.garvavia.any.shaoyang.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TvInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DirectoryPlayBean> list = new ArrayList<DirectoryPlayBean>();
	private Context context;
	private ImageLoader loader;
	public TvInfoAdapter(Context context,List<DirectoryPlayBean> mPlayBeans) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		list=mPlayBeans;
		loader=new ImageLoader(context);
	}
	public List<DirectoryPlayBean> getList() {
		return list;
	}

	public void setList(List<DirectoryPlayBean> list) {
		this.list = list;
	}

	/**
	 * getCount reads the current list, so the list passed in or set later must not be null.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycling skips only the inflation, and the lookups below repeat on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tv_info_list, null);
		} 
		LinearLayout layout=(LinearLayout) convertView.findViewById(R.id.linelayout);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_tv_info);
		tv.setText(list.get(position).getName());
		ImageView iv=(ImageView) convertView.findViewById(R.id.iv_mark);
		// Here getImageurl is a single string wrapped in one character at each end. For example,
		// "[/pic/a.jpg]" becomes "/pic/a.jpg", and a string shorter than two characters throws.
		String load_init=list.get(position).getImageurl();
		// strip the surrounding bracket characters from the stored image path
		String load_pic=load_init.substring(1, load_init.length()-1).toString().trim();
		// The trimmed path is appended to a fixed host prefix and handed to ImageLoader with the
		// row's marker ImageView.
		String load="http://3g.mediaportal.example"+load_pic;
		loader.DisplayImage(load, iv);
		
	return convertView;
	}

}
