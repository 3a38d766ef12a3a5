/*
 * Shows a list of phone-number entries, dials the one tapped, and refreshes or extends the list
 * from remote XML addresses. onCreate takes the address list from the intent, shows any cached
 * parse of the first address at once, then downloads that address again through
 * GetDataAsyncTasksk. Pull-to-refresh downloads the first address again, and load-more walks the
 * later addresses by pageIndex and appends their entries. Background work only reassigns or fills
 * contentBeansList and posts to handler, which hands the list to the adapter on the main thread.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.garvavia.any.shaoyang.view.adapter.PhoneAdapter;
import com.garvavia.any.shaoyang.view.widget.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 便民电话
 */
public class PhoneActivity extends Activity {
	private ImageButton back;// 返回
	private TextView title;// 标头
	private XListView contentListView;// 列表listview
	/**
	 * Filled from the "INEED" intent extra; only element 0 is read, and its address list gives one
	 * URL per page.
	 */
	private List<ListTitleBean> titleBeansList;
	/**
	 * Backing data for the adapter; a first-page parse replaces it as a whole, and load-more
	 * appends to it.
	 */
	private List<ContentBean> contentBeansList;
	private String path;
	private String path2;
	/**
	 * Index into the address list of the last page requested; 0 is the first page, and a
	 * successful refresh sets it back to 0.
	 */
	private int pageIndex = 0;
	private ContentParser contentParser;
	private PhoneAdapter adapter;
	// 发送刷新
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// arg1 selects the action: 1 hands contentBeansList to the adapter and redraws, 2
			// shows msg.obj as a toast; other values are ignored.
			switch (msg.arg1) {
			case 1:
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				Toast.makeText(PhoneActivity.this, "更新成功", Toast.LENGTH_LONG)
						.show();
				break;

			case 2:
				Toast.makeText(PhoneActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone);
		titleBeansList = new ArrayList<ListTitleBean>();
		contentBeansList = new ArrayList<ContentBean>();
		contentParser = new ContentParser();
		titleBeansList = (List<ListTitleBean>) getIntent().getSerializableExtra(
				"INEED");
		// The extra must hold at least one bean; path stays null when that bean has no addresses,
		// and then no cache is read and no download starts.
		if (titleBeansList.get(0).getAddress().size() != 0) {
			path = "http://mobile.portal.example"
					+ titleBeansList.get(0).getAddress().get(0).trim();
		}
		// 有缓存就先加载缓存
		if (path != null) {
			// The cache file name is the String hashCode of the full URL, so the same URL always
			// maps to the same file.
			String pathdir = Environment.getExternalStorageDirectory()
					+ "/shaoyang/XML1/" + String.valueOf(path.hashCode()) + ".xml";
			File file = new File(pathdir);
			if (file.exists()) {
				try {
					// A parse failure is only logged and leaves the empty list in place.
					contentBeansList = contentParser.parserXml(pathdir);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// Runs after the cache read so the adapter is built on the cached entries.
		findView();
		// 得到数据
		if (path != null) {
			new GetDataAsyncTasksk().execute(path);
		}
	}

	private void findView() {

		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_search).setOnClickListener(searchClickListener);
		title.setText("便民电话");
		contentListView = (XListView) findViewById(R.id.content_listview);
		adapter = new PhoneAdapter(this, contentBeansList);
		contentListView.setAdapter(adapter);
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(true);
		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);

	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	};

	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(PhoneActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};

	/**
	 * 列表项的点击事件，拨打电话
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			System.out.println("contentBeansList" + pos);
			// List positions are one ahead of the bean index, so pos 1 dials the first entry;
			// ACTION_DIAL opens the dialer with the number from getPreTitle rather than placing
			// the call.
			ContentBean bean = contentBeansList.get(pos - 1);
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPreTitle())));

		}
	};

	/**
	 * 下拉刷新和加载更多的监听事件
	 */
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// 在新线程下载并解析第一页，加载更多从第二页重新开始
			new Thread() {
				@Override
				public void run() {
					// Only result 1 leads to parsing the file at the hashed path, which replaces
					// the whole list.
					int result = DownloadXmlTOLocal.downloadXml(path);
					if (result == 1) {
						String pathdirs = Environment.getExternalStorageDirectory()
								+ "/shaoyang/XML1/" + String.valueOf(path.hashCode())
								+ ".xml";
						try {
							contentBeansList = contentParser.parserXml(pathdirs);
							// Resetting here makes the next load-more request address index 1
							// again.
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

			// Called right after the thread starts, so the pull indicator closes before the
			// download finishes.
			onLoad();
		}

		@Override
		public void onLoadMore() {
			// 加载下一个地址的数据并追加到列表
			pageIndex++;
			// With three addresses, the first two calls fetch indices 1 and 2; the third makes
			// pageIndex 3 and only shows the no-more message, and later calls keep raising
			// pageIndex until a refresh resets it.
			if (pageIndex >= titleBeansList.get(0).getAddress().size()) {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "没有更多的信息可以加载了";
				handler.sendMessage(msg);
			} else {
				path2 = "http://mobile.portal.example"
						+ titleBeansList.get(0).getAddress().get(pageIndex);
				// 线程用自己的地址副本，再次加载更多不会改变它要取的页
				final String url = path2;
				// 将刷新内容保存在集合中
				new Thread() {
					public void run() {
						Looper.prepare();
						int result = DownloadXmlTOLocal.downloadXml(url);
						// Result 3 does nothing; 4 and 2 report a connection failure or no new
						// data; 1 parses and appends.
						if (result == 3) {

						} else if (result == 4) {
							Message msg = new Message();
							msg.arg1 = 2;
							msg.obj = "网络连接失败,请检查您网络是否可用!";
							handler.sendMessage(msg);
						} else if (result == 2) {
							Message msg = new Message();
							msg.arg1 = 2;
							msg.obj = "很抱歉,没加载到最新信息!";
							handler.sendMessage(msg);
						} else if (1 == result) {

							// Creates the shaoyang folder on mounted external storage before the
							// file under it is read.
							if (Environment.MEDIA_MOUNTED
									.equals(Environment.getExternalStorageState())) {
								File file = new File(
										Environment.getExternalStorageDirectory(),
										"shaoyang");
								if (!file.exists()) {
									file.mkdirs();
								}
							}
							try {
								String localpath = Environment
										.getExternalStorageDirectory()
										+ "/shaoyang/XML1/"
										+ String.valueOf(url.hashCode())
										+ ".xml";

								ContentParser mFirstTitleXml = new ContentParser();

								// 返回解析后的数据源
								final List<ContentBean> contentBean_load = mFirstTitleXml
										.parserXml(localpath);
								// 在主线程追加到列表
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										for (ContentBean contentbean : contentBean_load) {
											contentBeansList.add(contentbean);
										}
										contentBean_load.clear();
									}
								});

								Message msg = new Message();
								msg.arg1 = 1;
								handler.sendMessage(msg);
								Looper.myLooper().quit();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						super.run();
					}
				}.start();
			}
			onLoad();
		}
	};

	/**
	 * Stops both pull indicators and stamps the header with the current time as year, month, day
	 * and 24-hour time.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss"); 
		Date curDate =new Date(System.currentTimeMillis());//获取当前时间   
		String    str   =   formatter.format(curDate); 
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime(str);
	}

	/**
	 * 下载网络数据
	 * 
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {

			// This local path hides the field of the same name; it is the URL passed to execute.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-right animation, and the key still reaches the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);

	}

}
