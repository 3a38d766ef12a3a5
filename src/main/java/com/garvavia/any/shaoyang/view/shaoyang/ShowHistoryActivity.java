/*
 * Lists the entries of history.xml in the Collect1 folder on external storage and opens
 * ShowDetialActivity for a tapped entry. onCreate creates the image loader and inflater before
 * findView because the adapter attached there uses both. mlistContentBeans is the single data
 * source: the adapter reads it for count, items and rows, and the click handler indexes it by the
 * same position.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史：列出详情页记在history.xml中的文章，点击打开
 */
public class ShowHistoryActivity extends Activity {

	private ImageButton iv_show_more;
	/**
	 * Folder holding history.xml, built from the external storage root when the activity object is
	 * constructed.
	 */
	private String dir = Environment.getExternalStorageDirectory()+"/shaoyang/Collect1/";
	private List<ContentBean> mlistContentBeans;
	private ListView mlistView;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	/**
	 * Prefix for image paths read from the XML; each row shows the first trimmed image path
	 * appended to it.
	 */
	private String path = "http://m.newsportal.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_show);
		// Starts as an empty list so the size check and the adapter still work when parsing fails.
		mlistContentBeans = new ArrayList<ContentBean>();
		mImageLoader = new ImageLoader(this);
		mInflater = LayoutInflater.from(this);
		findView();
	}

	private void findView(){
		iv_show_more=(ImageButton) findViewById(R.id.ib_back_to_more_history);
		iv_show_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowHistoryActivity.this.finish();
				ShowHistoryActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		mlistView=(ListView) findViewById(R.id.lv_history_list);
		try {
			// Any parse failure, including a missing file, is swallowed and leaves the empty list
			// from onCreate in place.
			mlistContentBeans = new ContentParser().parserXml(dir+"history.xml");
		} catch (Exception e) {
		}
		// An empty history still gets an adapter, which shows zero rows, after the toast.
		if(mlistContentBeans.size()==0){
			Toast.makeText(ShowHistoryActivity.this, "暂无历史记录", Toast.LENGTH_SHORT).show();
		}
		mlistView.setAdapter(new HistoryAdapter());
		mlistView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent=new Intent();
				intent.setClass(ShowHistoryActivity.this, ShowDetialActivity.class);
				Bundle b=new Bundle();
				// The list position is used directly as the index, since the adapter shows the
				// items in list order.
				b.putSerializable("SHOWBEAN", mlistContentBeans.get(position));
				intent.putExtras(b);
				startActivity(intent);
				ShowHistoryActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with the slide-right animation, and the key is still passed on to
			// super instead of being consumed here.
			ShowHistoryActivity.this.finish();
			ShowHistoryActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mlistContentBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mlistContentBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated only when no recycled row is offered; title, time and
				// image are set below for each position.
				convertView = mInflater.inflate(R.layout.history_list, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_content_list_history);
			TextView title = (TextView) convertView.findViewById(R.id.tv_content_title_list_history);
			TextView content = (TextView) convertView.findViewById(R.id.tv_content_content_list_history);
			ContentBean bean = mlistContentBeans.get(position);
			title.setText(bean.getName());
			// The second line shows the publication time, not body text.
			content.setText(bean.getPubtime());
			// getImageurl must be non-null; only its first entry is used.
			if (!bean.getImageurl().isEmpty()) {
				// DisplayImage records this URL as the one wanted for this ImageView, so a late
				// download for an earlier position of a recycled row is not drawn here.
				mImageLoader.DisplayImage(path + bean.getImageurl().get(0).trim(), image);
			}
			return convertView;
		}
	}
}
