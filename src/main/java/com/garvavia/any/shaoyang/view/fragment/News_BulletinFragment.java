/*
 * Shows a pull-to-refresh news list for the first title passed in, where each address of that
 * title holds one page of items. onCreateView reads the titles from the fragment arguments, parses
 * a cached XML copy of the first address if present, and then lets GetDataAsyncTasksk download and
 * reparse it. Pull-to-refresh repeats that download on a plain thread. Load-more walks pageIndex
 * through the title's later addresses and appends their items. Background work replaces or extends
 * contentBeansList and signals the handler: arg1 1 copies the list into the adapter, and arg1 2
 * toasts a message.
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

/**
 * 头条
 */
public class News_BulletinFragment extends Fragment {
	private UWenmAdapter adapter;
	private XListView contentListView;
	private String path;
	private Context context;
	private List<ListTitleBean> titleBeansList;
	private List<ContentBean> contentBeansList;
	private ContentParser contentParser;

	/**
	 * The titles go into the argument bundle under INEED as well as into the field. The cast needs
	 * the passed list to implement Serializable, or it throws here.
	 */
	public News_BulletinFragment(List<ListTitleBean> titleBeansList) {
		this.titleBeansList = new ArrayList<>();
		this.contentBeansList = new ArrayList<>();
		this.contentParser = new ContentParser();
		this.titleBeansList = titleBeansList;
		Bundle arguments = new Bundle();
		arguments.putSerializable("INEED", (Serializable) titleBeansList);
		setArguments(arguments);
	}

	/**
	 * Passing an empty list means arguments are set in this path too, so onCreateView always finds
	 * an INEED entry.
	 */
	public News_BulletinFragment() {
		this(new ArrayList<>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		View view = inflater.inflate(R.layout.news_item, null);
		// Titles are taken from the arguments rather than the field; the framework restores
		// arguments when it recreates the fragment through the no-arg constructor.
		titleBeansList = (List<ListTitleBean>) getArguments().getSerializable("INEED");

		// With no titles, or no addresses on the first title, path stays null, no download runs
		// and the list starts empty.
		if (titleBeansList.size() > 0) {

			if (titleBeansList.get(0).getAddress().size() != 0) {
				// Page 0 is the first address with the site host put in front; onLoadMore builds
				// the later pages the same way.
				path = "http://portal.example"+titleBeansList.get(0).getAddress().get(0).trim();

				String pathdir = Environment.getExternalStorageDirectory() + "/"
						+ "shaoyang" + "/" + "XML1" + "/" + path.hashCode()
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
		}

		contentListView = (XListView) view.findViewById(R.id.content_listview);
		adapter = new UWenmAdapter(inflater.getContext(), contentBeansList);
		contentListView.setAdapter(adapter);
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(true);
		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);

		if (path != null) {
			new GetDataAsyncTasksk().execute(path);
		}
		return view;
	}

	/**
	 * Stops both the refresh and load-more indicators and shows the current time, in
	 * year-month-day hh:mm:ss form, as the last refresh time.
	 */
	protected void onLoad() {

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String str = formatter.format(curDate);
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime(str);
	}

	private String path2;
	/**
	 * Index into the first title's address list of the last page appended. It starts at 0 for the
	 * initial page, and a refresh resets it to 0.
	 */
	private int pageIndex;
	/**
	 * Runs on the fragment's creating thread. Case 1 is needed because UWenmAdapter holds its own
	 * copy, so changes to contentBeansList show only after setList.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			}

			super.handleMessage(msg);
		}

	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {
			Intent intent = new Intent(context, ShowDetialActivity.class);
			Bundle b = new Bundle();
			// Subtracts one, so list position 1 maps to contentBeansList index 0 and position 0 is
			// treated as a row before the first item.
			b.putSerializable("SHOWBEAN", contentBeansList.get(position - 1));
			;
			intent.putExtras(b);
			startActivity(intent);
		}

	};

	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			new Thread() {
				@Override
				public void run() {
					// Refresh downloads page 0 again and replaces contentBeansList. Resetting
					// pageIndex makes the next load-more ask for the second address.
					int result = DownloadXmlTOLocal.downloadXml(path);
					if (result == 1) {
						String pathdirs = Environment.getExternalStorageDirectory()
								+ "/" + "shaoyang" + "/" + "XML1" + "/"
								+ path.hashCode() + ".xml";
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
			// onLoad runs right after the thread starts, so the indicators stop and the time label
			// changes before the download completes.
			onLoad();
		}

		@Override
		public void onLoadMore() {
			pageIndex += 1;
			// Example with three addresses: the first pull moves pageIndex to 1 and loads address
			// 1, the second loads address 2, and the third reaches 3 and only toasts that nothing
			// more can be loaded. pageIndex is not rolled back in that case.
			if (pageIndex >= titleBeansList.get(0).getAddress().size()) {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "没有更多的信息可以加载了";
				handler.sendMessage(msg);

			} else {

				path2 = "http://portal.example"+titleBeansList.get(0).getAddress()
						.get(pageIndex);

				new Thread() {
					public void run() {
						Looper.prepare();
						int result1 = DownloadXmlTOLocal.downloadXml(path2);
						// Result 3 does nothing and keeps the advanced pageIndex. Results 4 and 2
						// roll pageIndex back so the next pull retries the same page, and they
						// toast a network-failure or no-new-information message.
						if (result1 == 3) {

						} else if (result1 == 4) {
							pageIndex -= 1;
							Message msg = new Message();
							msg.arg1 = 2;
							msg.obj = "网络连接失败,请检查您网络是否可用!";
							handler.sendMessage(msg);
						} else if (result1 == 2) {
							pageIndex -= 1;
							Message msg = new Message();
							msg.arg1 = 2;
							msg.obj = "很抱歉,没加载到最新信息!";
							handler.sendMessage(msg);
						} else if (1 == result1) {

							// Creates the shaoyang directory when external storage is mounted; the
							// parse below reads from its XML1 subfolder.
							if (Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) {
								// 文件路径为存储卡下面的shaoyang（自定义目录）
								File dir = new File(
										Environment
												.getExternalStorageDirectory(),
										"shaoyang");
								if (!dir.exists()) {
									// 建立目录
									dir.mkdirs();
								}
							}
							try {
								String localpath = Environment
										.getExternalStorageDirectory()
										+ "/"
										+ "shaoyang"
										+ "/"
										+ "XML1"
										+ "/"
										+ path2.hashCode() + ".xml";
								ContentParser mFirstTitleXml = new ContentParser();
								final List<ContentBean> contentBean_load = mFirstTitleXml
										.parserXml(localpath);
								// The append is posted to the handler's thread, so
								// contentBeansList is only extended there. It is queued before
								// msg2, so setList copies the list after the new items are in.
								// Clearing contentBean_load afterwards leaves the appended items
								// in contentBeansList.
								handler.post(new Runnable() {
									@Override
									public void run() {
										for (ContentBean contentbean : contentBean_load) {
											contentBeansList.add(contentbean);
										}

										contentBean_load.clear();
									}
								});

								Message msg2 = new Message();
								msg2.arg1 = 1;
								handler.sendMessage(msg2);

								Looper.myLooper().quit();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						super.run();
					}
				}.start();

			}
			// Stops the indicators whether or not a page was requested, including the
			// no-more-pages case.
			onLoad();
		}

	};

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			String path = (String) params[0];
			int result = DownloadXmlTOLocal.downloadXml(path);
			if (result == 1) {
				String pathdirs = Environment.getExternalStorageDirectory()
						+ "/" + "shaoyang" + "/" + "XML1" + "/"
						+ path.hashCode() + ".xml";
				try {
					// Replaces the whole list with the downloaded first page; pageIndex is not
					// touched here and keeps its default of 0 on first load.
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
