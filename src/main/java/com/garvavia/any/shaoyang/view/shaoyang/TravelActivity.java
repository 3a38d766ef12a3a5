/*
 * Shows a grid of content items for the first title entry passed in the "INEED" intent extra.
 * onCreate builds a URL from that entry's first address, fills the list from a cached XML file if
 * one exists, builds the views, then starts GetDataAsyncTasksk to download and parse the same URL.
 * The task sends arg1 messages to handler, which runs on the main thread and either hands the new
 * list to the adapter or shows a toast. Tapping a cell opens ShowDetialActivity with that item,
 * and the top bar buttons go back or open SearchActivity.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.view.adapter.TravelGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TravelActivity extends Activity {
	private GridView gridView;
	private TravelGridAdapter adapter;
	/**
	 * Each parse replaces this list as a whole rather than editing it, so the adapter only sees
	 * new items when handler passes them through setList.
	 */
	private List<ContentBean> contentBeansList;
	private TextView title;
	private ImageButton back;
	private String path;
	private ContentParser contentParser;
	private List<ListTitleBean> titleBeansList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel);
		titleBeansList = new ArrayList<ListTitleBean>();
		contentBeansList = new ArrayList<ContentBean>();
		contentParser = new ContentParser();

		// Replaces the empty list made above, and only the first entry of the extra is used.
		titleBeansList = (List<ListTitleBean>) this.getIntent()
				.getSerializableExtra("INEED");

		// With no addresses, path stays null, so neither the cache read nor the download runs.
		if (titleBeansList.get(0).getAddress().size() != 0) {
			 path = "http://3g.media-portal.example"
					+ titleBeansList.get(0).getAddress().get(0).trim();

		}

		// 如果以前存储过，则先读取本地缓存，然后再请求网络
		if (path != null) {
			// The cache name comes from the URL's hashCode, which may be negative: a URL hashing
			// to -42 is read from /shaoyang/XML1/-42.xml. The task reads its download back from a
			// file named the same way.
			String pathdir = Environment.getExternalStorageDirectory()
					+ "/shaoyang/XML1/" + String.valueOf(path.hashCode()) + ".xml";

			File file = new File(pathdir);
			if (file.exists()) {
				try {
					contentBeansList = contentParser.parserXml(pathdir);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The views are built after the cache read so that the adapter starts with the cached
		// items, if there are any. If the title has no address, or the cache file is missing or
		// fails to parse, the grid starts empty.
		findView();
		if (path != null) {
			new GetDataAsyncTasksk().execute(path);
		}
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_search).setOnClickListener(searchClickListener);
		title.setText("旅游");
		gridView = (GridView) findViewById(R.id.travel_gridview);
		adapter = new TravelGridAdapter(TravelActivity.this, contentBeansList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(gridviewClickListener);
	}

	private OnItemClickListener gridviewClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getApplicationContext(),
					ShowDetialActivity.class);
			Bundle bundle = new Bundle();
			// position is used as the list index directly, with no offset.
			bundle.putSerializable("SHOWBEAN", contentBeansList.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	};

	private OnClickListener searchClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(TravelActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	/**
	 * The back key finishes with the right-slide animation, and the event still reaches the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This handler is created while the activity is constructed on the main thread, so messages
	 * from the background task are handled there. When arg1 is 1, it pushes contentBeansList into
	 * the adapter. When arg1 is 2, it toasts msg.obj, which every sender sets for that case.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				Toast.makeText(TravelActivity.this, "更新成功", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(TravelActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			}

			super.handleMessage(msg);
		};
	};

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			String path = (String) params[0];

			// Only a result of 1 leads to reading and parsing the file, and any other value shows
			// the failure toast.
			int result = DownloadXmlTOLocal.downloadXml(path);
			if (result == 1) {

				String pathdirs = Environment.getExternalStorageDirectory()
						+ "/shaoyang/XML1/" + String.valueOf(path.hashCode())
						+ ".xml";
				// 解析
				try {
					// The field is written on the background thread, and the message sent next
					// makes handler read it on the main thread.
					contentBeansList = contentParser.parserXml(pathdirs);
					Message msg = new Message();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// A parse failure sends no message, so the grid keeps its old items and no
					// toast appears.
					e.printStackTrace();
				}
			} else {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "刷新失败";
				handler.sendMessage(msg);
			}
			return null;
		}
	}
}
