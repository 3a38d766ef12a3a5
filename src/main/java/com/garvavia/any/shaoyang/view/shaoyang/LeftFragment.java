/*
 * Hosts the sliding left menu: an ExpandableListView filled by MenuSlidingAdapter, where clicking
 * a group opens a screen. setDate hands in the menu data lists, and each is passed on as the
 * "INEED" extra of the screen its group opens. Groups 0 to 5 open news, on-demand, live, special
 * topic, DroksActivity and setup; any other position starts nothing.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.view.adapter.MenuSlidingAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 左面滑动菜单fragment
 * 
 */
public class LeftFragment extends Fragment {

	// 扩展listview
	private ExpandableListView expandable;
	private Context context;
	private List<ListTitleBean> news_111; // 新闻
	private List<ListTitleBean> demand131; // 点播
	private List<ListTitleBean> Live_121;// 直播
	private List<ListTitleBean> special_172_item;
	private List<ListTitleBean> phone_194;
	private List<ListTitleBean> adversion1000s;

	/**
	 * Must be called before any group is clicked. The lists are stored as given, and group 0 calls
	 * size() on the last one, so that list must not be null by then.
	 */
	public void setDate(List<ListTitleBean> news_111,
			List<ListTitleBean> demand131, List<ListTitleBean> Live_121,
			List<ListTitleBean> special_172_item,List<ListTitleBean> phone_194,List<ListTitleBean> adveries1000) {
		this.news_111 = news_111;
		this.demand131 = demand131;
		this.Live_121 = Live_121;
		this.special_172_item = special_172_item;
		this.phone_194=phone_194;
		this.adversion1000s=adveries1000;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater's context is kept for the adapter and for the intents built in the click
		// listener.
		context = inflater.getContext();
		View view = inflater.inflate(R.layout.main_left_fragment, container,
				false);

		initView(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {
		// 显示数据
		expandable = (ExpandableListView) view
				.findViewById(R.id.expand_tree_view);

		MenuSlidingAdapter adapter = new MenuSlidingAdapter(context,
				expandable);
		expandable.setAdapter(adapter);
		// 隐藏指示器
		expandable.setGroupIndicator(null);

		// 大标题点击事件
		expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			// Returning true marks every click as handled, so the groups act as menu buttons and
			// the list never expands or collapses them itself.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition, long id) {
				Intent intent = new Intent();
				if (groupPosition == 0) {
					// 切换到新闻详情界面
					intent.setClass(context, NewsActivity.class);
					intent.putExtra("INEED", (Serializable) news_111);
					System.out.println("adversion" + adversion1000s.size());
					System.out.println("adversion" + adversion1000s.size());
					System.out.println("adversion" + adversion1000s.size());
					System.out.println("adversion1000" + adversion1000s.size());
					
					// The news screen is the only one that also receives the advert list, under
					// the "guanggao" key.
					intent.putExtra("guanggao", (Serializable)adversion1000s);
					startActivity(intent);
				} else if (groupPosition == 1) {
					// 切换到点播详情界面
					intent.setClass(context, DemandActivity.class);
					intent.putExtra("INEED", (Serializable) demand131);
					startActivity(intent);
				} else if (groupPosition == 2) {
					// 切换到直播详情界面
					intent.setClass(context, LiveActivity.class);
					intent.putExtra("INEED", (Serializable) Live_121);
					startActivity(intent);
				} else if (groupPosition == 3) {
					// 切换到专题详情界面
					intent.setClass(context, SpecialTopicActivity.class);
					intent.putExtra("INEED", (Serializable) special_172_item);
					startActivity(intent);
				} else if (groupPosition == 4) {
					// This group opens DroksActivity without any extras.
					intent.setClass(context, DroksActivity.class);
					startActivity(intent);
				} else if (groupPosition == 5) {
					// 切换到设置界面
					intent.setClass(context, SetupActivity.class);
					intent.putExtra("INEED", (Serializable) phone_194);
					startActivity(intent);
				}
				return true;
			}
		});

	}
}
