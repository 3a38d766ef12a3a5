/*
 * Lists live channels from a fixed live.xml URL and starts a player when one is tapped. onCreate
 * first shows a parsed copy cached on external storage under the URL's hashCode.
 * GetDataAsyncTasksk then downloads the file again on a worker thread and reparses it. The task
 * reports to handler through Message.arg1: 1 puts the new mPlayBeans into the adapter, and 2 shows
 * msg.obj as a toast. An item click reads the tapped bean's Android wifi play address and name,
 * and the name decides which player opens.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.DirectoryPlayBean;
import com.garvavia.any.shaoyang.data.util.DirectoryParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.view.adapter.TvInfoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends Activity {
	private ImageButton back;
	private TextView title;
	private ListView listView;
	private TvInfoAdapter adapter;
	private DirectoryParser mparser; // 直播解析器
	private List<DirectoryPlayBean> mPlayBeans; // 直播
	private String path="http://3g.sytv.net.cn/manualXml/LiveChannel/live.xml";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live);
		mPlayBeans = new ArrayList<DirectoryPlayBean>();
		mparser = new DirectoryParser();
		// findView only sets up the title bar, so it can run before the list view is looked up
		// below.
		findView();
		// This cache file name must match the one rebuilt in GetDataAsyncTasksk, since both derive
		// it from path.hashCode().
		String pathdir = Environment.getExternalStorageDirectory()
				+ "/shaoyang/XML1/" + String.valueOf(path.hashCode())
				+ ".xml";
		File file = new File(pathdir);
		if (file.exists()) {
			try {
				mPlayBeans = mparser.parserXml(pathdir);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		listView = (ListView) findViewById(R.id.lv_directory_list);
		// The adapter starts with the cached list, or with the empty one when no cache exists or
		// parsing throws.
		adapter = new TvInfoAdapter(this, mPlayBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		new GetDataAsyncTasksk().execute(path); // 执行异步任务
	}

	/**
	 * On a result of 1 it reparses the fresh file and posts arg1 1; on any other result it posts
	 * the refresh-failed toast. A parse exception posts nothing, so the cached list stays on
	 * screen.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			String path = (String) params[0];
			int result = DownloadXmlTOLocal.downloadXml(path);
			if (result == 1) {
				String pathdirs = Environment.getExternalStorageDirectory()
						+ "/shaoyang/XML1/"
						+ String.valueOf(path.hashCode()) + ".xml";
				try {
					mPlayBeans = mparser.parserXml(pathdirs);
					Message msg = new Message();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// Success brings no toast, unlike the failure case. setList is needed because the
				// task assigns a new list object.
				adapter.setList(mPlayBeans);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(LiveActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_search).setOnClickListener(searchClickListener);
		title.setText("直播");
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// position indexes mPlayBeans directly, since this plain ListView has no header row.
			String wifi = mPlayBeans.get(position).getAndroid_play_wifi();
			String title = mPlayBeans.get(position).getName();
			System.out.println("guangbo" + title);
			System.out.println("guangbo" + title);
			System.out.println("guangbo" + title);
			System.out.println("guangbo" + title);
			Intent intent = new Intent();
			// Names containing 广播 open VideoPlayerBroastCast and all others open
			// VideoPlayerActivity, with both given the same path and title extras.
			if (title.contains("广播")) {
				intent.putExtra("path", wifi);
				intent.putExtra("title", title);
				intent.setClass(LiveActivity.this,
						VideoPlayerBroastCast.class);
				startActivity(intent);
			} else {
				intent.putExtra("path", wifi);
				intent.putExtra("title", title);
				intent.setClass(LiveActivity.this, VideoPlayerActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 返回事件监听
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LiveActivity.this.finish();
			LiveActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}
	};

	/**
	 * 搜索事件监听
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 进入搜索界面
			Intent intent = new Intent();
			intent.setClass(LiveActivity.this, SearchActivity.class);
			LiveActivity.this.startActivity(intent);
			LiveActivity.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};

	/**
	 * The back key finishes with the right-slide animation used by the back button, and the event
	 * is still passed on to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LiveActivity.this.finish();
			LiveActivity.this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
