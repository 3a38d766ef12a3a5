/*
 * Screen that loads a list of hot search words from cached XML and shows them in a grid. It turns
 * either a typed query or a tapped hot word into a search request, and hands the parsed results to
 * ShowSearchActivity. onCreate parses the locally cached column list to choose the hot-word
 * column. findView then wires the widgets, and GetDataAsyncTasksk downloads and parses that
 * column's XML off the UI thread, reporting through mHandler with what 0 or 1. Both search paths
 * post the query on a raw Thread, replace mContentSearch with the parse result, and start the
 * results screen through runOnUiThread.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.util.ContentHttpParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.data.util.FirstXmlParser;
import com.garvavia.any.shaoyang.data.util.HttpClientToServer;
import com.garvavia.any.shaoyang.data.util.SearchParser;
import com.garvavia.any.shaoyang.view.adapter.SearchAdapter;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(9)
public class SearchActivity extends Activity {
	private ImageButton back;
	private List<ListTitleBean> mTitleBeans;// 标签列表
	private List<ContentBean> mContentBeans;// 内容列表
	/**
	 * Results of the latest search; written on worker threads and read on the UI thread when the
	 * results Intent is built.
	 */
	private List<ContentBean> mContentSearch;
	/**
	 * The column whose attr is 200; its first address is the hot-word XML that the background task
	 * fetches. It starts as an empty bean so it is non-null when no column matches.
	 */
	private ListTitleBean mListReWord;
	private TextView title;
	private EditText et_search_for;
	private Button search;
	private ImageButton ib_search_btn;
	private ImageButton ed_search_canbtn;
	private GridView search_gridview;
	private SearchAdapter adapter;
	// 其他参数
	private FirstXmlParser mFirstXmlParser;
	private ContentHttpParser mContentParser;

	private HttpClientToServer httpClientToServer;
	private SearchParser mParser;

	private ProgressDialog mpd;
	private ProgressDialog mypDialog;

	private String path;
	/**
	 * Cache directory for downloaded XML; files in it are named by the hashCode of their source
	 * URL, so a URL whose hashCode is -123 is stored as -123.xml.
	 */
	private String heat = Environment.getExternalStorageDirectory()
			+ "/shaoyang/XML1/";

	@Override
	@SuppressLint("NewApi")
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		// Build.VERSION.SDK is the API level as a string; the StrictMode policies are only
		// installed above FROYO (API 8), since StrictMode exists from API 9.
		if (new Integer(Build.VERSION.SDK.trim()) > Build.VERSION_CODES.FROYO) {

			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites().detectNetwork()
							// 这里可以替换为detectAll()
																					// 就包括了磁盘读写和网络I/O
							.penaltyLog() // 打印logcat，当然也可以定位到dropbox，通过文件保存相应的log
							.build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects() // 探测未关闭的SQLite对象
					.penaltyLog() // 打印logcat
					.penaltyDeath().build());
		}
		mTitleBeans = new ArrayList<ListTitleBean>();
		mContentBeans = new ArrayList<ContentBean>();
		mContentSearch = new ArrayList<ContentBean>();
		mListReWord = new ListTitleBean();
		mFirstXmlParser = new FirstXmlParser();

		mContentParser = new ContentHttpParser();
		httpClientToServer = new HttpClientToServer();
		mParser = new SearchParser();
		// Shown at once and cancelled by mHandler for either outcome of the background task.
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setTitle("提示");
		mypDialog.setMessage("正在加载热词，请稍后...");
		mypDialog.setIndeterminate(false);
		mypDialog.setCancelable(true);
		mypDialog.show();
		mpd = new ProgressDialog(this);
		mpd.setTitle("提示");
		mpd.setMessage("请稍后，正在搜索中...");

		// Column list XML, named by the hashCode of its URL inside the cache directory; it is only
		// read here, not downloaded.
		path = Environment.getExternalStorageDirectory()
				+ "/shaoyang/XML1/"
				+ String.valueOf("http://3g.tvstation.example/nodeXml/11564.xml".hashCode()) + ".xml";
		try {
			// Any exception here, such as a missing file or a non-numeric attr, ends the scan and
			// leaves mListReWord as found so far. The loop does not break, so a later column with
			// attr 200 overwrites an earlier one.
			mTitleBeans = mFirstXmlParser.parserXml(path);
			for (ListTitleBean titleBean : mTitleBeans) {
				System.out.println("titleBean.getAttr()" + titleBean.getAttr());
				// 属性为200的栏目是热词栏目
				if (200 == Integer.parseInt(titleBean.getAttr())) {

					mListReWord = titleBean;
					System.out.println("titleBean.getAttr()"
							+ mListReWord.getName());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		findView();
		// Started after findView so that the adapter exists when mHandler refreshes it.
		new GetDataAsyncTasksk().execute();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("搜索");
		et_search_for = (EditText) findViewById(R.id.et_search_for);
		search = (Button) findViewById(R.id.top_search);
		search.setOnClickListener(searchClickListener);
		ib_search_btn = (ImageButton) findViewById(R.id.ib_search_btn);
		ib_search_btn.setOnClickListener(searchClickListener);
		ed_search_canbtn = (ImageButton) findViewById(R.id.ed_search_canbtn);
		ed_search_canbtn.setOnClickListener(canbtnClickListener);
		search_gridview = (GridView) findViewById(R.id.search_gridview);
		// The adapter starts on the initial empty list. The task later assigns a new list to
		// mContentBeans rather than filling this one, so mHandler must pass it in with setList.
		adapter = new SearchAdapter(this, mContentBeans);
		search_gridview.setAdapter(adapter);
		search_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The request and its parse run on a worker thread; the result screen is started
				// on the UI thread.
				new Thread() {
					@Override
					public void run() {
						// The tapped hot word's trimmed name becomes the query; the other
						// arguments and the URL match the typed search.
						InputStream is = httpClientToServer.doPost(mContentBeans.get(
								position).getName().trim(), "20", "1",
								"http://i.tvstation.example/searcher/search");

						// If parsing throws, mContentSearch stays the list that was just cleared,
						// so the results screen opens with no results.
						mContentSearch.clear();
						try {
							mContentSearch = mParser.parserXml(is);
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println("mContentSearch:  " + mContentSearch.size());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(getApplicationContext(),
										ShowSearchActivity.class);
								// The cast requires the list returned by the parser to be
								// Serializable at runtime.
								intent.putExtra("RESULT", (Serializable) mContentSearch);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							}
						});
					}
				}.start();

			}
		});
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 0 means the hot words were parsed into mContentBeans. what 1 means the
			// downloaded file was missing or an exception occurred.
			switch (msg.what) {
			case 0:
				if (mypDialog != null) {
					mypDialog.cancel();
				}
				adapter.setList(mContentBeans);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				if (mypDialog != null) {
					mypDialog.cancel();
				}
				Toast.makeText(SearchActivity.this, "加载热词失败", Toast.LENGTH_LONG)
						.show(); // 提示下载数据失败
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

		}
	};
	private View.OnClickListener canbtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			et_search_for.setText("");

		}
	};
	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mpd.show();
			// The text is read before the field is cleared, and the thread uses this local copy.
			String search_for_result = et_search_for.getText().toString();
			if (mpd != null) {
				mpd.cancel();
			}

			// Only the exact empty string is rejected; input made only of whitespace is still sent
			// as a query.
			if ("".equals(search_for_result)) {

				new AlertDialog.Builder(SearchActivity.this)
						.setTitle("提示").setMessage("搜索内容不能为空")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).show();

			} else {
				et_search_for.setText("");
				new Thread() {
					@Override
					public void run() {
						InputStream is = httpClientToServer.doPost(search_for_result,
								"20", "1", "http://i.tvstation.example/searcher/search");

						// Same flow as the hot-word tap: on a parse failure an empty list reaches
						// the results screen.
						mContentSearch.clear();
						try {
							mContentSearch = mParser.parserXml(is);
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println("mContentSearch:  " + mContentSearch.size());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(getApplicationContext(),
										ShowSearchActivity.class);
								intent.putExtra("RESULT", (Serializable) mContentSearch);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							}
						});
					}
				}.start();
			}

		}
	};

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			try {

				// Downloads the hot-word column's first address, prefixed with the site host, into
				// the cache. The existence check that follows decides the outcome, so a download
				// that leaves no file reports what 1.
				DownloadXmlTOLocal.downloadXml("http://3g.tvstation.example"
						+ mListReWord.getAddress().get(0));
				File file = new File(heat, ("http://3g.tvstation.example"
						+ mListReWord.getAddress().get(0)).hashCode() + ".xml");
				if (file.exists()) {
					// mContentBeans is reassigned on this worker thread; the UI reads it only
					// after mHandler receives what 0.
					mContentBeans = mContentParser.parserXml(heat
							+ ("http://3g.tvstation.example" + mListReWord
									.getAddress().get(0)).hashCode() + ".xml");

					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			return null;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the right-slide animation and then falls through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
