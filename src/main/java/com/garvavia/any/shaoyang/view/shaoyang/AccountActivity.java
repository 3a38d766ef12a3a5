/*
 * Shows a two-row list of share platforms, each with its logo, its name and a check mark set from
 * the ShareSDK platform's isValid; the back button closes the screen with the slide-right
 * animation.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.garvavia.any.shaoyang.R;

/**
 * 账号管理：列出分享用的微博账号(新浪微博、腾讯微博)及其是否已授权
 */
public class AccountActivity extends Activity {
	/**
	 * PLATS, LOGOS and NAMES are parallel arrays, so index i of each describes the same row; all
	 * three must keep the same length and order, since getCount uses only PLATS.length.
	 */
	private static final String[] PLATS = { "SinaWeibo", "TencentWeibo" };
	private static final int[] LOGOS = { R.drawable.logo_sinaweibo, R.drawable.logo_tencentweibo };
	private static final int[] NAMES = { R.string.sinaweibo, R.string.tencentweibo };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		((TextView) findViewById(R.id.top_title)).setText("账号管理");
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		((ListView) findViewById(R.id.lvPlats)).setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return PLATS.length;
			}

			@Override
			public Object getItem(int position) {
				// Looks the platform up by name on every call instead of caching it, so isValid is
				// read again each time a row is bound.
				return ShareSDK.getPlatform(AccountActivity.this, PLATS[position]);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused when the list offers one; every field is set again
				// below, so nothing from the row's earlier position stays.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.auth_item, null);
				}
				((ImageView) convertView.findViewById(R.id.ivLogo)).setImageResource(LOGOS[position]);
				CheckedTextView name = (CheckedTextView) convertView.findViewById(R.id.ctvName);
				name.setText(NAMES[position]);
				name.setChecked(((Platform) getItem(position)).isValid());
				return convertView;
			}
		});
	}
}
