/*
 * Fills a pull-to-refresh list with content items for the first entry of a title list held in the
 * fragment arguments. On creation, the first address becomes a URL whose cached XML copy on
 * external storage is shown at once, while GetDataAsyncTasksk downloads and parses a fresh copy.
 * Pull-to-refresh reloads that first page, and load-more fetches the following addresses one by
 * one and appends them. Worker threads never touch the view: they post to handler, where arg1 1
 * rebinds the adapter to contentBeansList and arg1 2 toasts msg.obj.
 */
package com.garvavia.any.shaoyang.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.view.adapter.UWenmAdapter;
import com.garvavia.any.shaoyang.view.shaoyang.ShowDetialActivity;
import com.garvavia.any.shaoyang.view.widget.XListView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class News_CountiesFragment extends Fragment {


	private UWenmAdapter adapter;
	private XListView contentListView;
	/**
	 * Position in the first entry's address list of the last page shown. Refresh sets it to 0, and
	 * load-more codes 2 and 4 move it back one.
	 */
	private int pageIndex;
	/**
	 * path holds the first page URL, or null when there is no address. path2 holds the URL
	 * load-more is currently fetching.
	 */
	private String path, path2;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Rebinding with setList matters because the refresh and initial download assign a new
			// list object to contentBeansList, which the adapter would not otherwise see.
			switch (msg.arg1) {
			case 1:
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
			}
			super.handleMessage(msg);
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Intent intent = new Intent(context, ShowDetialActivity.class);
			Bundle b = new Bundle();
			// Rows are counted from 1 here, so position minus one gives the index in
			// contentBeansList.
			b.putSerializable("SHOWBEAN",
					contentBeansList.get(position - 1));
			intent.putExtras(b);
			startActivity(intent);

		}

	};
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Downloads on a worker thread; the result reaches the list through the handler.
			new Thread() {
				@Override
				public void run() {
					String pathdirs;
					int result = DownloadXmlTOLocal.downloadXml(path);
					if (result == 1) {
						pathdirs = Environment.getExternalStorageDirectory()
								+ "/shaoyang/XML1/"
								+ String.valueOf(path.hashCode()) + ".xml";
						try {
							// The new first page replaces everything, including appended pages,
							// which is why pageIndex restarts at 0.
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
			// Stops the refresh spinner as soon as the worker thread starts.
			onLoad();
		}

		@Override
		public void onLoadMore() {

			// Example: with four addresses, load-more asks for indexes 1, 2 and 3 in turn. A
			// fourth try makes pageIndex 4, which equals the size, so the no-more-items toast is
			// sent and no thread starts.
			pageIndex++;
			if (pageIndex >= titleBeansList.get(0).getAddress().size()) {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "没有更多的信息可以加载了";
				handler.sendMessage(msg);
			} else {
				path2 = "http://3g.tvstation.example"
						+ titleBeansList.get(0).getAddress().get(pageIndex);
				Thread t = new Thread() {
					public void run() {
						// Gives the worker thread a Looper. It is quit further down on success, so
						// the thread ends.
						Looper.prepare();

						int result = DownloadXmlTOLocal.downloadXml(path2);
						// Result 3 ends the thread quietly with no toast and no rollback.
						if (result == 3) {
						} else {
							if (result == 4) {
								pageIndex--;
								Message msg = new Message();
								msg.arg1 = 2;
								msg.obj = "网络连接失败,请检查您网络是否可用!";
								handler.sendMessage(msg);
							} else if (result == 2) {
								pageIndex--;
								Message msg = new Message();
								msg.arg1 = 2;
								msg.obj = "很抱歉,没加载到最新信息!";
								handler.sendMessage(msg);
							} else if (1 == result) {
								// The shaoyang folder is created only when external storage
								// reports mounted.
								if (Environment.MEDIA_MOUNTED.equals(Environment
										.getExternalStorageState())) {
									File file = new File(
											Environment
													.getExternalStorageDirectory(),
											"shaoyang");
									if (!file.exists()) {
										file.mkdirs();
									}
								}
								String localpath;
								try {
									// Cache name is the URL's hashCode plus .xml in shaoyang/XML1,
									// the same rule the first page uses, so each address has its
									// own file.
									localpath = Environment
											.getExternalStorageDirectory()
											+ "/shaoyang/XML1/"
											+ String.valueOf(path2.hashCode())
											+ ".xml";
									ContentParser mFirstTitleXml = new ContentParser();
									final List<ContentBean> contentBean_load = mFirstTitleXml
											.parserXml(localpath);
									// Appends the new page to the shared list on the main thread;
									// the handler then refreshes the view.
									handler.post(new Runnable() {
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
						}
						super.run();
					}

				};
				t.start();
			}
			onLoad();

		}

	};
	/**
	 * Context from the inflater, used by the toasts and the detail Intent.
	 */
	private Context context;
	private List<ListTitleBean> titleBeansList = new ArrayList<ListTitleBean>();
	private List<ContentBean> contentBeansList = new ArrayList<ContentBean>();
	private ContentParser contentParser = new ContentParser();

	/**
	 * The list goes into the arguments under "INEED", and onCreateView takes it from there.
	 */
	public News_CountiesFragment(List<ListTitleBean> list) {
		this.titleBeansList = list;
		Bundle arguments = new Bundle();
		arguments.putSerializable("INEED", (Serializable) list);
		setArguments(arguments);
	}

	/**
	 * Uses an empty list, which leaves path null so nothing is downloaded.
	 */
	public News_CountiesFragment() {
		this(new ArrayList<ListTitleBean>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		View view = inflater.inflate(R.layout.news_item, null);
		titleBeansList = (List<ListTitleBean>) getArguments().getSerializable("INEED");
		// An empty address list leaves path null, so there is no cache to read and nothing to
		// download.
		if (titleBeansList.size() > 0) {
			if (titleBeansList.get(0).getAddress().size() != 0) {

				path = "http://3g.tvstation.example"
						+ titleBeansList.get(0).getAddress().get(0).trim();
				// Reading an existing cache file first lets the list fill before the network
				// result arrives.
				String pathdir = Environment.getExternalStorageDirectory()
						+ "/shaoyang/XML1/"
						+ String.valueOf(path.hashCode()) + ".xml";
				File file = new File(pathdir);
				if (file.exists()) {
					try {
						// A parse failure leaves contentBeansList as the empty list from its
						// initializer.
						contentBeansList = contentParser.parserXml(pathdir);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		contentListView = (XListView) view.findViewById(R.id.content_listview);
		// The adapter is bound to whatever the cache produced, possibly an empty list.
		adapter = new UWenmAdapter(inflater.getContext(), contentBeansList);
		contentListView.setAdapter(adapter);
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(true);
		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);
		// No address means no URL, so the first download is skipped.
		if (path != null) {
			new GetDataAsyncTasksk().execute(path);
		}
		return view;
	}

	/**
	 * Ends both the pull-down and the pull-up indicators and sets the refresh label to the current
	 * time, formatted with the pattern above.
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
	 * Performs the first download requested by onCreateView. It does not touch pageIndex, and with
	 * no onPostExecute its only output is the message sent to handler.
	 */
	public class GetDataAsyncTasksk extends
			AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			String path = (String) params[0];
			String pathdirs;
			int result = DownloadXmlTOLocal.downloadXml(path);
			if (result == 1) {
				pathdirs = Environment.getExternalStorageDirectory()
						+ "/shaoyang/XML1/"
						+ String.valueOf(path.hashCode()) + ".xml";
				try {
					// Set on the background thread; the arg1 1 message that follows lets the main
					// thread pass the new list to the adapter.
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

}
