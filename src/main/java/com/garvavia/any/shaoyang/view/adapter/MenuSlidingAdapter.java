/*
 * Feeds a fixed six-entry menu to an ExpandableListView as groups with no children, so each row
 * acts as a plain clickable item showing an icon and a label.
 */
package com.garvavia.any.shaoyang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;

/**
 * 侧滑菜单的分组：顺序与LeftFragment的点击处理一致(新闻、点播、直播、专题、爆料、设置)，分组没有子项
 */
public class MenuSlidingAdapter extends BaseExpandableListAdapter {
	/**
	 * icons and groups are parallel arrays read with the same index, so they must keep the same
	 * length and order.
	 */
	private int[] icons = new int[] { R.drawable.main_news, R.drawable.main_demand,
			R.drawable.main_live, R.drawable.main_special, R.drawable.main_broke,
			R.drawable.main_setting };
	private String[] groups = new String[] { "新闻", "点播", "直播", "专题", "爆料", "设置" };
	private LayoutInflater inflater;

	public MenuSlidingAdapter(Context context, ExpandableListView listView) {
		// 分组只响应点击、从不展开，列表本身无需再设置
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// The count comes from groups, so an icons array shorter than groups would throw in
		// getGroupView.
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids equal positions, which is valid for hasStableIds only because the arrays never
		// change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Recycled rows are reused as they are and refilled with this position's icon and text.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_group_view, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.group_indicator);
		TextView name = (TextView) convertView.findViewById(R.id.group_name);
		icon.setImageResource(icons[groupPosition]);
		name.setText(groups[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// 没有子项，不会被调用
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
