/*
 * Inflates a fixed layout and returns it without binding any data. The list constructor stores the
 * titles and prepares an empty content list and a parser. The no-arg constructor sets nothing.
 */
package com.garvavia.any.shaoyang.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;

import java.util.ArrayList;
import java.util.List;

public class News_AnyangFragment extends Fragment {
	private Context context;
	/**
	 * Static, so every instance shares the list most recently passed to the list constructor.
	 */
	private static List<ListTitleBean> titleBeansList;
	private List<ContentBean> contentBeansList;
	private String path;
	private ContentParser contentParser;

	public News_AnyangFragment(List<ListTitleBean> titleBeansList) {
		this.titleBeansList = new ArrayList<>();
		this.contentBeansList = new ArrayList<>();
		this.contentParser = new ContentParser();
		this.titleBeansList = titleBeansList;
	}

	public News_AnyangFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		context = inflater.getContext();
		View view = inflater.inflate(R.layout.newsshipin_item, null);
		return view;
	}

}
