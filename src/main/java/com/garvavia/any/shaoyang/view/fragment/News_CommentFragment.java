/*
 * Shows a pull-to-refresh list of content items for the first entry of a title list passed in
 * through the fragment arguments. onCreateView builds the first address into a URL, shows any copy
 * already cached on external storage, then starts GetDataAsyncTasksk to download and parse a fresh
 * one. Refresh and load-more gestures run their downloads on worker threads. Every view update
 * comes back through handler, where arg1 1 rebinds the adapter to contentBeansList and arg1 2
 * shows msg.obj as a toast.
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

public class News_CommentFragment extends Fragment {
	private XListView contentListView;
	private UWenmAdapter adapter;
	/**
	 * Index, within the first entry's address list, of the last page loaded. Refresh resets it to
	 * 0, and a failed load-more steps it back.
	 */
	private int pageIndex;
	/**
	 * path is the first address as a full URL and stays null until onCreateView finds one. path2
	 * is the URL of the page load-more is fetching.
	 */
	private String path, path2;
	private Context context;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// arg1 1 is sent after a parse succeeds. setList is needed because the download paths
			// replace contentBeansList with a new list object, so without it the adapter would
			// keep showing the old one.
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
			// The clicked row position is reduced by one before indexing the list, so position 1
			// opens the first bean.
			b.putSerializable("SHOWBEAN",
					contentBeansList.get(position - 1));
			intent.putExtras(b);
			startActivity(intent);

		}

	};
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// onRefresh downloads on a worker thread and reads the cache file only when the
			// result is 1; other codes toast a failure.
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
							// Replaces the whole list with the freshly parsed first page, dropping
							// any pages load-more appended; pageIndex goes back to 0 to match.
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
			// onLoad runs as soon as the worker thread starts, so the refresh spinner always stops.
			onLoad();
		}

		@Override
		public void onLoadMore() {

			// Example: with three addresses, the first load-more fetches index 1 and the second
			// index 2. The third makes pageIndex 3, which is not below the size 3, so only the
			// toast is sent.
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
						// Looper.prepare lets this worker thread run code that needs a Looper. On
						// success the looper is quit further down, so the thread ends.
						Looper.prepare();

						int result = DownloadXmlTOLocal.downloadXml(path2);
						// A result of 3 sends no message. Only codes 2 and 4 undo the pageIndex
						// step, so the same address is asked for on the next load-more.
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
								// Creates the shaoyang folder when storage is mounted; the page
								// itself is read from its XML1 subfolder.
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
									localpath = Environment
											.getExternalStorageDirectory()
											+ "/shaoyang/XML1/"
											+ String.valueOf(path2.hashCode())
											+ ".xml";
									ContentParser mFirstTitleXml = new ContentParser();
									final List<ContentBean> contentBean_load = mFirstTitleXml
											.parserXml(localpath);
									// Appends to the shared list on the main thread. The
									// adapter is told after that, through the handler.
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

	private List<ListTitleBean> titleBeansList = new ArrayList<ListTitleBean>();
	private List<ContentBean> contentBeansList = new ArrayList<ContentBean>();
	private ContentParser contentParser = new ContentParser();

	/**
	 * Stores the list in the arguments under "INEED"; onCreateView reads it back from there rather
	 * than from this field.
	 */
	public News_CommentFragment(List<ListTitleBean> list) {
		this.titleBeansList = list;
		Bundle arguments = new Bundle();
		arguments.putSerializable("INEED", (Serializable) list);
		setArguments(arguments);
	}

	/**
	 * Passes an empty list, so onCreateView finds no address and starts no download.
	 */
	public News_CommentFragment() {
		this(new ArrayList<ListTitleBean>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for the toasts and for the detail Intent built in the listeners.
		context = inflater.getContext();
		View view = inflater.inflate(R.layout.news_item, null);
		titleBeansList = (List<ListTitleBean>) getArguments().getSerializable("INEED");
		// If the first entry has no addresses, path stays null: there is no cache to read and
		// nothing to download, so the list stays empty.
		if (titleBeansList.size() > 0) {
			if (titleBeansList.get(0).getAddress().size() != 0) {

				path = "http://3g.tvstation.example"
						+ titleBeansList.get(0).getAddress().get(0).trim();
				// The cache file is named by the URL's String hashCode, so a hash of 3105 gives
				// shaoyang/XML1/3105.xml, and a negative hash gives a name starting with a minus
				// sign. Reading it first lets the last downloaded copy show before the fresh
				// download ends.
				String pathdir = Environment.getExternalStorageDirectory()
						+ "/shaoyang/XML1/"
						+ String.valueOf(path.hashCode()) + ".xml";
				File file = new File(pathdir);
				if (file.exists()) {
					try {
						// If parsing fails, the list stays the empty one the field started with.
						contentBeansList = contentParser.parserXml(pathdir);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		contentListView = (XListView) view.findViewById(R.id.content_listview);
		adapter = new UWenmAdapter(inflater.getContext(), contentBeansList);
		contentListView.setAdapter(adapter);
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(true);
		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);
		// Starts a download only when an address was found above.
		if (path != null) {
			new GetDataAsyncTasksk().execute(path);
		}
		return view;
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever one is showing, and labels
	 * the refresh with the current local time in the pattern above.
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
	 * Runs the first download for onCreateView. Unlike onRefresh, it leaves pageIndex alone.
	 * doInBackground returns null and there is no onPostExecute, so the result reaches the view
	 * only through handler.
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
					// Assigned on the background thread; the arg1 1 message then makes the main
					// thread hand the new list to the adapter.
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
