/*
 * Shows a pull-to-refresh list of content items for the first entry of the ListTitleBean list
 * passed in the "INEED" extra. onCreate builds the first page URL from that entry's first address.
 * It shows any parsed copy already cached on external storage, then starts GetDataAsyncTasksk to
 * download and reparse the page. The task, refresh and load-more threads replace or extend
 * contentBeansList and post a Message to handler, which runs on the main thread: arg1 1 pushes the
 * list into the adapter, and arg1 2 shows msg.obj as a toast. A URL's cache file is named by its
 * hashCode, so every place that rebuilds that name must use the same formula.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.view.adapter.AffairAdapter;
import com.garvavia.any.shaoyang.view.widget.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LatestRevelationsActivity extends Activity {
	private ImageButton back;
	private TextView title;
	private XListView contentListView;
	private AffairAdapter adapter;
	private List<ListTitleBean> titleBeansList;
	private List<ContentBean> contentBeansList;
	private ContentParser contentParser; // 解析器
	/**
	 * path is the first page URL, used by onCreate and onRefresh; path2 is the URL of the latest
	 * load-more page, read by that page's worker thread.
	 */
	private String path, path2;
	/**
	 * Index into the first entry's address list of the last page loaded; 0 is the page fetched in
	 * onCreate or by a refresh, and each load-more moves it up by one.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latestrevelation);
		titleBeansList = new ArrayList<ListTitleBean>();
		contentBeansList = new ArrayList<ContentBean>();
		contentParser = new ContentParser();
		// The extra replaces the empty list made just above, and it must hold at least one entry,
		// because get(0) is read here and in onLoadMore.
		titleBeansList = (List<ListTitleBean>) getIntent()
				.getSerializableExtra("INEED");
		// With an empty address list, path stays null and the screen opens with its empty list.
		if (titleBeansList.get(0).getAddress().size() != 0) {
			path = "http://3g.sytv.net.cn"
					+ titleBeansList.get(0).getAddress().get(0).trim();
		}
		// Reading the cached file first puts content on screen before the network answers; if
		// parsing throws, the list stays empty.
		if (path != null) {
			String pathdir = Environment.getExternalStorageDirectory()
					+ "/shaoyang/XML1/" + String.valueOf(path.hashCode())
					+ ".xml";
			File file = new File(pathdir);
			if (file.exists()) {
				try {
					contentBeansList = contentParser.parserXml(pathdir);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// findView must run after the cache read, because the adapter is built around whatever
		// list contentBeansList holds at that moment.
		findView();
		if (path != null) {
			new GetDataAsyncTasksk().execute(path); // 执行异步任务
		}
	}

	/**
	 * Downloads the first page off the main thread. On a result of 1 it reparses the cached file
	 * and posts arg1 1; on any other result it posts the refresh-failed toast. A parse exception
	 * posts nothing.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			String path = (String) params[0];
			int result = DownloadXmlTOLocal.downloadXml(path);
			if (result == 1) {
				String pathdirs = Environment.getExternalStorageDirectory()
						+ "/shaoyang/XML1/" + String.valueOf(path.hashCode())
						+ ".xml";
				try {
					contentBeansList = contentParser.parserXml(pathdirs);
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
			// Case 1 hands contentBeansList to the adapter again, because the worker threads may
			// have assigned a new list object rather than edited the old one.
			switch (msg.arg1) {
			case 1:
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				Toast.makeText(LatestRevelationsActivity.this, "更新成功",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(LatestRevelationsActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Wires the title bar and the list, with pull-to-refresh and pull-to-load-more both enabled
	 * and routed to listViewListener.
	 */
	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("最新爆料");
		findViewById(R.id.top_search).setOnClickListener(searchClickListener);
		contentListView = (XListView) findViewById(R.id.content_listview);
		adapter = new AffairAdapter(LatestRevelationsActivity.this,
				contentBeansList);
		contentListView.setAdapter(adapter);
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(true);
		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);
	}

	/**
	 * 返回事件监听
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LatestRevelationsActivity.this.finish();
			LatestRevelationsActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}
	};

	/**
	 * 搜索事件监听
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LatestRevelationsActivity.this, DroksActivity.class);
			LatestRevelationsActivity.this.startActivity(intent);
			LatestRevelationsActivity.this.overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	/**
	 * item点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 进入详细信息界面（列表第一项为下拉刷新头部）
			Intent intent = new Intent(getApplicationContext(),
					ShowDetialActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("SHOWBEAN", contentBeansList.get(position - 1));
			intent.putExtras(b);
			LatestRevelationsActivity.this.startActivity(intent);
			LatestRevelationsActivity.this.overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	/**
	 * A refresh rereads page 0 and resets pageIndex, so the next load-more fetches address 1
	 * again.
	 */
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// The download and parse run on a worker thread; the result reaches the list through
			// the handler.
			new Thread() {
				@Override
				public void run() {
					int result = DownloadXmlTOLocal.downloadXml(path);
					if (result == 1) {
						String pathdirs = Environment.getExternalStorageDirectory()
								+ "/shaoyang/XML1/" + String.valueOf(path.hashCode())
								+ ".xml";
						try {
							contentBeansList = contentParser.parserXml(pathdirs);
							pageIndex = 0;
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
				}
			}.start();
			// 设置更新时间
			onLoad();
		}

		@Override
		public void onLoadMore() {
			// pageIndex counts pages already loaded; once it reaches the address count, only a notice is
			// posted.
			pageIndex++;
			// With three addresses, two load-mores raise pageIndex to 1 and 2 and load those
			// addresses; the third raises it to 3, so only the notice is posted, and later pulls
			// keep raising it.
			if (pageIndex >= titleBeansList.get(0).getAddress().size()) {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "没有更多的信息可以加载了";
				handler.sendMessage(msg);
			} else {
				// Unlike path, this address is not trimmed before it is joined to the host.
				path2 = "http://3g.sytv.net.cn"
						+ titleBeansList.get(0).getAddress().get(pageIndex);
				new Thread() {
					public void run() {
						// The Looper prepared here is quit after a successful load, so the thread
						// ends.
						Looper.prepare();
						int result = DownloadXmlTOLocal.downloadXml(path2);
						// Result 3 posts nothing, and 4 and 2 each post their own toast through
						// arg1 2. Result 1 parses the new page's cache file and appends its items.
						switch (result) {
						case 3:
							break;
						case 4:
							// 无法连接到服务器
							Message msg4 = new Message();
							msg4.arg1 = 2;
							msg4.obj = "网络连接失败,请检查您网络是否可用!";
							handler.sendMessage(msg4);
							break;
						case 2:
							// 没有加载到
							Message msg2 = new Message();
							msg2.arg1 = 2;
							msg2.obj = "很抱歉,没加载到最新信息!";
							handler.sendMessage(msg2);
							break;
						case 1:
							// 加载成功
							if (Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) { // 判断SDcard是否存在
								File file = new File(Environment
										.getExternalStorageDirectory(),
										"shaoyang");// 创建shaoyang文件夹目录
								if (!file.exists()) { // 判断目录是否存在，不存在就创建一次
									file.mkdirs();
								}
							}
							try {
								String localpath = Environment
										.getExternalStorageDirectory()
										+ "/shaoyang/XML1/"
										+ String.valueOf(path2.hashCode())
										+ ".xml"; // 本地path
								// The page is parsed into its own list on this thread, so only the
								// append below touches contentBeansList.
								ContentParser mFirstTitleXml = new ContentParser();
								final List<ContentBean> contentBean_load = mFirstTitleXml
										.parserXml(localpath);
								// New items are appended to the shared list on the main thread,
								// before the handler tells the adapter to redraw.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										for (ContentBean contentbean : contentBean_load) {
											contentBeansList.add(contentbean);
										}
										contentBean_load.clear();
									}
								});

								// This message is queued after the runOnUiThread append, and both
								// run in order on the main thread, so the adapter redraws with the
								// appended items.
								Message msg = new Message();
								msg.arg1 = 1;
								handler.sendMessage(msg);
								Looper.myLooper().quit();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
						super.run();
					}
				}.start();
			}
			// onLoad runs as soon as the thread starts, so the footer leaves its loading state
			// before the page arrives.
			onLoad();
		}
	};

	/**
	 * Stops both the refresh header and the load-more footer, then stamps the header with the
	 * current time in a year-month-day hour:minute:second pattern.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime(str);
	}

	/**
	 * The back key finishes with the same right-slide animation as the back button, and the event
	 * is still passed on to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LatestRevelationsActivity.this.finish();
			LatestRevelationsActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
