/*
 * Fills the home screen grid with sixteen fixed entries, each an icon drawable paired with a title
 * label. drs and titles are parallel arrays: index i of one belongs with index i of the other. The
 * number of cells is taken from drs.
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

public class HomeGridviewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * To add an entry, add to both arrays at the same index. If titles were shorter than drs, the
	 * extra cells would throw ArrayIndexOutOfBoundsException.
	 */
	private int[] drs = new int[]{R.drawable.main_government,R.drawable.main_news,R.drawable.main_demand,R.drawable.main_live
			,R.drawable.main_straight,R.drawable.main_forum,R.drawable.main_broke,R.drawable.main_special,
			R.drawable.main_travel,R.drawable.main_business,R.drawable.main_movie,R.drawable.main_setting,R.drawable.main_train,
			R.drawable.main_flight,R.drawable.main_weather,R.drawable.main_bus};
	private String[] titles = new String[]{"政务","新闻","点播","直播","直通车","论坛","爆料","专题","旅游","商讯",
			"电影","设置","列车","航班","天气","公交客运"};
	
	public HomeGridviewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return drs.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return placeholders, so a click handler must map the position to a
		// feature itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView== null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(
					R.layout.main_graidview_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.main_grid_icon);
			holder.title=(TextView) convertView.findViewById(R.id.main_grid_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Icon and title are set on every call, so a recycled cell shows the entry for its new
		// position.
		holder.icon.setBackgroundResource(drs[position]);
		holder.title.setText(titles[position].toString());
		return convertView;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView title;
	}
}
