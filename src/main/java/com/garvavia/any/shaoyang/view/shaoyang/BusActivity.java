/*
 * Shows two web pages, city bus and long-distance bus, in a ViewPager whose pages are built once
 * in onCreate and kept in a list, with a RadioGroup above that mirrors the pager. Swiping checks
 * the matching radio button and checking a button moves the pager, so each listener drives the
 * other.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.config.Urls;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交：市内公交和长途客运两个网页，左右滑动或点上方按钮切换
 */
public class BusActivity extends Activity {
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	/**
	 * Holds the inflated pages in the order of the URL array: page 0 is the city bus page and page
	 * 1 the long-distance page, matching the radio mapping below.
	 */
	private List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus);
		((TextView) findViewById(R.id.top_title)).setText("公交");
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		// Each page's WebView starts loading here, so both pages load up front, before the second
		// page is ever shown.
		for (String url : new String[] { Urls.CITYBUS, Urls.LONGBUS }) {
			View page = LayoutInflater.from(this).inflate(R.layout.bus_item, null);
			WebView webView = (WebView) page.findViewById(R.id.mywebview);
			webView.getSettings().setJavaScriptEnabled(true);
			// 链接在本页中打开
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
			pages.add(page);
		}
		radioGroup = (RadioGroup) findViewById(R.id.bus_radioGroup);
		viewPager = (ViewPager) findViewById(R.id.bus_vPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are created once and only attached here; the page itself is returned as
				// the key, which is why isViewFromObject compares by identity and destroyItem only
				// detaches the view, leaving it in pages for reuse.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// 翻页时选中对应的按钮，点按钮时翻到对应的页
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 maps to bus_broadcast; with two pages that is page 1.
				radioGroup.check(position == 0 ? R.id.bus_liveon : R.id.bus_broadcast);
			}
		});
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than bus_liveon maps to page 1, so the mapping holds only
				// while the group has exactly these two buttons.
				viewPager.setCurrentItem(checkedId == R.id.bus_liveon ? 0 : 1);
			}
		});
	}
}
