/*
 * Shows a pull-to-refresh list of content items for the ListTitleBean passed in the launching
 * Intent under "INEED". onCreate first fills the list from an XML file cached on external storage,
 * named by the hash code of the first page URL. A background task then downloads that URL again,
 * reparses it and posts arg1 1 to the handler, which gives the list to the adapter. Pull-down
 * refresh repeats that download and resets pageIndex. Pull-up load fetches the next address in the
 * bean's list, parses it and appends its items on the UI thread. Tapping an item opens
 * ShowDetialActivity with that item.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.annotation.SuppressLint;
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

/**
 * 点播页
 * 
 */
public class DemandPagesActivity extends Activity {
	// 标题上的返回按钮
	private ImageButton back;

	private TextView title;
	// 获取地址传过来的bean对象
	private ListTitleBean listTitleBeans;
	// ListView列表的实体类数据
	private List<ContentBean> contentBeansList;
	// 设置ListView列表
	private XListView contentListView;
	// ListView列表适配器
	private AffairAdapter adapter;
	/** 网络地址 */
	private String path = null;
	/** 刷新加载更多网络地址 */
	private String path2 = null;
	/** XMLParser **/
	private ContentParser contentParser;
	/**
	 * Index into the bean's address list of the page last loaded: 0 is the first address,
	 * onLoadMore increments it and a successful refresh resets it to 0.
	 */
	private int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_page);
		contentBeansList = new ArrayList<ContentBean>();
		contentParser = new ContentParser();
		// 取传过来的title对应的bean对象
		listTitleBeans = (ListTitleBean) getIntent().getSerializableExtra("INEED");
		// 取传过来的Bean对象里面的网址

		path = "http://m.tvportal.example" + listTitleBeans.getAddress().get(0).trim();

		// The same folder and hashCode naming is used after every download, so one URL maps to one
		// cache file, which is read here if it already exists.
		String pathdir = Environment.getExternalStorageDirectory() + "/shaoyang/XML1/"
				+ String.valueOf(path.hashCode()) + ".xml";
		File file = new File(pathdir);
		if (file.exists()) {
			try {
				// If parsing throws, the list keeps the empty ArrayList created above and the
				// screen waits for the download.
				contentBeansList = contentParser.parserXml(pathdir);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 获取控件元素
		findView();
		// findView runs before the task starts, so the adapter already exists when the task's arg1
		// 1 message reaches the handler.
		new GetDataAsyncTasksk().execute(path);
	}

	/**
	 * Downloads params[0] off the main thread. On result 1 it reparses the cache file and posts
	 * arg1 1; on any other result it posts arg1 2 with refresh-failed text for a toast. A parse
	 * exception posts nothing, and the null return leaves onPostExecute with no work.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			String path = (String) params[0];
			// 下载XML到本地
			int result = DownloadXmlTOLocal.downloadXml(path);
			// Only result 1 is read as a new file; every other code, including the ones onLoadMore
			// tells apart, is reported as a refresh failure.
			if (result == 1) {
				String pathdirs = Environment.getExternalStorageDirectory() + "/shaoyang/XML1/"
						+ String.valueOf(path.hashCode()) + ".xml";
				try {
					// Replaces the field with a new list object, which is why the handler must
					// pass it to the adapter with setList.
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

	// 获取控件对象
	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);

		title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_search).setOnClickListener(searchClickListener);
		title.setText("点播");
		contentListView = (XListView) findViewById(R.id.demand_page_listview);
		// The adapter gets the current list object; code that replaces contentBeansList relies on
		// adapter.setList, while onLoadMore appends in place.
		adapter = new AffairAdapter(this, contentBeansList);
		contentListView.setAdapter(adapter);
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(true);
		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);

	}

	// item的点击响应
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
			Intent intent = new Intent(DemandPagesActivity.this.getApplicationContext(), ShowDetialActivity.class);
			Bundle bundle = new Bundle();
			// Position is shifted by one, so the first row, at position 1, reads index 0.
			bundle.putSerializable("SHOWBEAN", contentBeansList.get(position - 1));
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		}
	};
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// 下载和解析在子线程里，结果通过handler更新列表
			new Thread() {
				public void run() {
					int result = DownloadXmlTOLocal.downloadXml(path);
					if (result == 1) {
						String pathdirs = Environment.getExternalStorageDirectory() + "/shaoyang/XML1/"
								+ String.valueOf(path.hashCode()) + ".xml";
						try {
							contentBeansList = contentParser.parserXml(pathdirs);
							// Refresh goes back to the first address, so the next load-more
							// fetches address index 1 again.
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
			// onLoad runs right after the thread starts, not when it ends, so the header closes
			// and its time is stamped before the download finishes.
			onLoad();

		}

		@Override
		public void onLoadMore() {
			pageIndex++;
			// pageIndex is incremented before the check. With three addresses, the first two pulls
			// fetch indexes 1 and 2 and the third reports there is nothing more; pageIndex keeps
			// growing on later pulls.
			if (pageIndex >= listTitleBeans.getAddress().size()) {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "没有更多的信息可以加载了";
				handler.sendMessage(msg);
			} else {
				path2 = "http://m.tvportal.example" + listTitleBeans.getAddress().get(pageIndex);
				new Thread() {
					public void run() {
						Looper.prepare();
						int result = DownloadXmlTOLocal.downloadXml(path2);
						// Result 3 posts no message, so the user sees no toast for it.
						if (3 == result) {

						} else if (4 == result) {
							// 网络连接异常
							Message msg = new Message();
							msg.arg1 = 2;
							msg.obj = "网络连接失败,请检查您网络是否可用!";
							handler.sendMessage(msg);
						} else if (2 == result) {
							// 已经是最新的数据
							Message msg = new Message();
							msg.arg1 = 2;
							msg.obj = "很抱歉,没加载到最新信息!";
							handler.sendMessage(msg);
						} else if (1 == result) {
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								File file = new File(Environment.getExternalStorageDirectory(), "shaoyang");
								if (!file.exists()) {
									file.mkdirs();
								}

							}
							try {
								// 解析xml
								String localpath = Environment.getExternalStorageDirectory() + "/shaoyang/XML1/"
										+ String.valueOf(path2.hashCode()) + ".xml";
								// Uses a new parser instance, separate from the contentParser
								// field.
								final List<ContentBean> contentBean_load = new ContentParser().parserXml(localpath);
								// 在主线程追加到列表
								runOnUiThread(new Runnable() {
									public void run() {
										for (ContentBean contentbean : contentBean_load) {
											contentBeansList.add(contentbean);
										}
										// Empties the temporary list once its items have been
										// copied into the shown list.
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
	 * Closes both the refresh header and the load-more footer and sets the header time to the
	 * current moment, formatted as year, month, day and then hours, minutes and seconds.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime(str);

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				Toast.makeText(DemandPagesActivity.this, "更新成功", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(DemandPagesActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	// 顶部导航栏左侧的点击响应
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			DemandPagesActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

	};
	// 顶部导航栏右侧的点击响应
	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(DemandPagesActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same right-slide animation as the title back button and
		// still passes the event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DemandPagesActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
