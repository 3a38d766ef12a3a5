/*
 * Shows a pull-to-refresh list of content items whose pages are the addresses of the first title
 * entry in the "INEED" intent extra. onCreate loads page 0 from its cached XML file, and
 * GetDataAsyncTasksk then downloads it again. Pulling down reloads page 0 and replaces the list,
 * while pulling up downloads the next address and appends its items. Background work never touches
 * the adapter: it updates contentBeansList and sends an arg1 message to handler, which on the main
 * thread pushes the list into the adapter or shows msg.obj as a toast.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class TwiceActivity extends Activity {

	private AffairAdapter adapter;
	/**
	 * This is the URL of page 0, used by the first download and by every refresh.
	 */
	private String path;
	/**
	 * This holds the URL of the most recent load-more page until the thread copies it.
	 */
	private String path2;
	private TextView title;
	private ImageButton back;
	private XListView contentListView;

	// 当前已加载到的地址下标
	private int pageIndex = 0;

	/**
	 * The download threads, the UI-thread append in onLoadMore and handler all share this list.
	 * Refresh replaces it with a new list, and load-more adds to it.
	 */
	private List<ContentBean> contentBeansList;
	private List<ListTitleBean> titleBeansList;
	private ContentParser contentParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twice);
		titleBeansList = new ArrayList<ListTitleBean>();
		contentBeansList = new ArrayList<ContentBean>();
		contentParser = new ContentParser();

		titleBeansList = (List<ListTitleBean>) this.getIntent()
				.getSerializableExtra("INEED");

		// If the first entry has no addresses, path stays null and onCreate neither reads a cache
		// nor starts a download.
		if (titleBeansList.get(0).getAddress().size() != 0) {
			path = "http://3g.media-portal.example"
					+ titleBeansList.get(0).getAddress().get(0).trim();

		}

		// 如果以前存储过，则先读取本地缓存，然后再请求网络
		if (path != null) {
			// For example, a URL whose hashCode is -42 maps to /shaoyang/XML1/-42.xml on external
			// storage.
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
		title.setText("商讯");
		contentListView = (XListView) findViewById(R.id.content_listview);
		adapter = new AffairAdapter(TwiceActivity.this, contentBeansList);
		contentListView.setAdapter(adapter);
		// Both pull directions are enabled, so listViewListener receives onRefresh and onLoadMore.
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(true);
		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);

	}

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
			intent.setClass(TwiceActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getApplicationContext(),
					ShowDetialActivity.class);
			Bundle bundle = new Bundle();
			// 列表头部占用第 0 项
			bundle.putSerializable("SHOWBEAN",
					contentBeansList.get(position - 1));
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	// xListView的监听事件
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Refresh always reloads the first page and replaces the whole list, including any
			// pages appended by load-more, and load-more starts again after it. The download and
			// parse run on their own thread; results reach the UI only through handler messages.
			new Thread() {
				@Override
				public void run() {
					// Only result 1 reads the file, and other results toast the failure.
					int result = DownloadXmlTOLocal.downloadXml(path);
					if (result == 1) {
						String pathdirs = Environment.getExternalStorageDirectory()
								+ "/shaoyang/XML1/" + String.valueOf(path.hashCode())
								+ ".xml";
						// 解析
						try {
							contentBeansList = contentParser.parserXml(pathdirs);
							// The reset makes the next load-more go to address index 1 again.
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
			// This runs as soon as the thread is started, so the header stops before the page has
			// arrived.
			onLoad();
		}

		@Override
		public void onLoadMore() {
			// pageIndex is raised before the bounds check. With three addresses, the first two calls load
			// indexes 1 and 2, and every call after that shows the no-more message. pageIndex keeps
			// growing on those later calls.
			pageIndex++;
			// The bound is the address count, so with one address every load-more shows the
			// no-more toast.
			if (pageIndex >= titleBeansList.get(0).getAddress().size()) {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "没有更多的信息可以加载了";
				handler.sendMessage(msg);
			} else {
				path2 = "http://3g.media-portal.example"
						+ titleBeansList.get(0).getAddress().get(pageIndex);
				// The thread keeps its own copy, so a later load-more cannot change its page.
				final String url = path2;

				new Thread() {
					public void run() {
						Looper.prepare();
						int result = DownloadXmlTOLocal.downloadXml(url);
						// Results 2 and 4 each toast their own message, 3 does nothing, and 1
						// parses the downloaded page. Any other value is ignored.
						if (result == 2) {
							Message msg = new Message();
							msg.arg1 = 2;
							msg.obj = "很抱歉,没加载到最新信息!";
							handler.sendMessage(msg);

						} else if (result == 4) {
							Message msg = new Message();
							msg.arg1 = 2;
							msg.obj = "网络连接失败,请检查您网络是否可用!";
							handler.sendMessage(msg);
						} else if (result == 3) {
						} else if (1 == result) {
							// 解析
							if (Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) {
								// This makes the shaoyang folder when external storage is mounted,
								// but it does not make the XML1 folder below it.
								File dir = new File(
										Environment
												.getExternalStorageDirectory(),
										"shaoyang");
								if (!dir.exists()) {
									dir.mkdirs();
								}
							}

							try {

								// This uses the same hashCode naming as the download, so the page
								// for url is read from its own cache file.
								String localpath = Environment
										.getExternalStorageDirectory()
										+ "/shaoyang/XML1/"
										+ String.valueOf(url.hashCode())
										+ ".xml";

								ContentParser mFirstTitleXml = new ContentParser();
								// The page is parsed into a separate list so the background thread
								// never adds to contentBeansList itself.
								final List<ContentBean> contentBean_load = mFirstTitleXml
										.parserXml(localpath);
								// New items are appended after the existing ones on the UI
								// thread, so the list grows page by page. Message 1 then hands the
								// whole list to the adapter.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										for (ContentBean contentbean : contentBean_load) {
											contentBeansList.add(contentbean);
										}
										contentBean_load.clear();
									}
								});
								// This message is sent after the Runnable was posted, and both run
								// on the main thread in that order, so handler sees the appended
								// items.
								Message msg = new Message();
								msg.arg1 = 1;
								handler.sendMessage(msg);
								Looper.myLooper().quit();
							} catch (Exception e) {
								// A parse failure sends no message, so nothing is appended and no
								// toast appears.
								e.printStackTrace();
							}
						}
						super.run();
					}
				}.start();

			}
			// This runs for both branches right after the thread starts, so the footer stops
			// before the page arrives.
			onLoad();
		}
	};

	/**
	 * Ends whichever pull animation is showing and sets the header's last-refresh text to the
	 * current time.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());

		String str = formatter.format(curDate);
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime(str);
	}

	/**
	 * Performs the initial load of page 0. Like onRefresh it replaces the whole list, but it does
	 * not touch pageIndex.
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
				// 解析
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

	/**
	 * This handler is created while the activity is constructed on the main thread, so every
	 * message from the worker threads is handled there. When arg1 is 1, it gives the current
	 * contentBeansList to the adapter and shows a fixed toast. When arg1 is 2, it toasts msg.obj.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				Toast.makeText(TwiceActivity.this, "更新成功", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(TwiceActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * The back key finishes with the right-slide animation, then still passes the event to the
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
}
