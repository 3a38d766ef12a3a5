/*
 * Shows a pull-to-refresh list of content items for the first menu entry passed in the launching
 * Intent, and loads that entry's further addresses page by page on pull-up. DownloadXmlTOLocal
 * downloads each address into an external-storage file named from the URL's hash, and
 * ContentParser parses that file into ContentBean objects. onCreate first shows any cached file
 * for the first address, then starts an AsyncTask to fetch it again; refresh and load-more use
 * plain threads. Background work reports through the handler by arg1, where 1 redraws the list and
 * 2 shows msg.obj as a toast. contentBeansList is the one list that all of these paths and the
 * adapter share.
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

public class AffairsActivity extends Activity {

	/**
	 * Replaced in onCreate by the "INEED" extra; only element 0 is read, and its address list is
	 * the page sequence for load-more.
	 */
	private List<ListTitleBean> titleBeansList;// 用于存放顶部第一级目录菜单的对象
	private List<ContentBean> contentBeansList;// 用于存放最终要显示的内容集合

	private ContentParser contentParser;// 解析xml的对象

	private ImageButton back;// 返回按钮
	private TextView title;// 标题
	private String statu;// 按钮状态码，用来标志是点击的哪个按钮跳转的界面
	
	/**
	 * Position in the first entry's address list of the last page loaded: 0 is the page in path,
	 * refresh sets it back to 0, and each pull-up adds one before the bounds check.
	 */
	private int loadIndex = 0; // 当前加载到的地址序号，用来获取list中url地址。

	/**
	 * Full URL of the first page, or null when the first entry has no address; its hash also names
	 * the cache file.
	 */
	private String path;
	/**
	 * URL of the most recent load-more page.
	 */
	private String path2;

	private XListView contentListView;//可以拖动 
	private AffairAdapter adapter;

	/**
	 * Handler用来接收消息，更新UI线程
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Values of arg1 other than 1 and 2 do nothing. Case 1 gives the adapter whatever list
			// contentBeansList holds now, because background code may have replaced it with a new
			// list object.
			switch (msg.arg1) {
			case 1:
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				Toast.makeText(AffairsActivity.this, "更新成功", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(AffairsActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 返回
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AffairsActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}

	};

	/**
	 * 搜索
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(AffairsActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.affairs);

		titleBeansList = new ArrayList<ListTitleBean>();
		contentBeansList = new ArrayList<ContentBean>();
		contentParser = new ContentParser();
		// statu only chooses the title text in findView.
		statu = getIntent().getStringExtra("statu");
		// 通过导航界面传递过来的数据找到我们想要的数据
		titleBeansList = (List<ListTitleBean>) getIntent()
				.getSerializableExtra("INEED");
		// Only the first entry of "INEED" is used. If its address list is empty, path stays null,
		// and the cache read and the fetch below are skipped, so the list starts empty.
		if (titleBeansList.get(0).getAddress().size() != 0) {
			// 取第一级目录的第一个地址
			path = "http://3g.sytv.net.cn"
					+ titleBeansList.get(0).getAddress().get(0).trim();
		}
		// 判断本地的文件路径是否存在，如果存在，将直接调用本地的xml文档，然后直接去解析添加到对象里面去存到集合，
        // 然后在adapter的方法添加到相应的位置
		if (path != null) {
			// The file name comes from String.hashCode of the full URL, so the same URL always
			// maps to the same file, and the download code parses that same name.
			String pathdir = Environment.getExternalStorageDirectory()
					+ "/shaoyang/XML1/" + String.valueOf(path.hashCode()) + ".xml";
			File file = new File(pathdir);
			// 解析本地文档
			if (file.exists()) {
				try {
					// If parsing fails, the empty list created above stays, and the screen opens
					// empty until the fetch returns.
					contentBeansList = contentParser.parserXml(pathdir);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// findView must run after the cache read, because the adapter is built around the list
		// object contentBeansList refers to at that moment.
		findView();
		if (path != null) {
			// The page is fetched again even when the cache was shown; the handler then puts the
			// new result in place of the list.
			new GetDataAsyncTasksk().execute(path);
		}
	}

	private void findView() {
		// ------------------------------- public start
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);

		title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_search).setOnClickListener(searchClickListener);
		if ("affairs".equals(statu)) {
			title.setText("政务");
		} else if ("movie".equals(statu)) {
			title.setText("电影");
		}

		// ---------------------------------content start
		contentListView = (XListView) findViewById(R.id.content_listview);
		adapter = new AffairAdapter(AffairsActivity.this, contentBeansList);
		contentListView.setAdapter(adapter);

		// 刷新初始化
		contentListView.setPullLoadEnable(true);// 设置让listView可以上拉和下拉
		contentListView.setPullRefreshEnable(true);

		contentListView.setOnItemClickListener(itemClickListener); // 当点击list中的条目的时候!
		contentListView.setXListViewListener(listViewListener); // 实现刷新或者更多的监听。
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back ends the activity with the right-slide animation, and the event still goes on to
		// the superclass.
		case KeyEvent.KEYCODE_BACK:
			AffairsActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 后台下载并解析xml，完成后通知界面刷新
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>{

		@Override
		protected String doInBackground(Object... params) {
			
			// The URL arrives as the first argument. The task's return value is unused, so every
			// outcome goes through the handler.
			String path = (String) params[0];

			int result = DownloadXmlTOLocal.downloadXml(path);
			if (result == 1) {//下载完成  
				String pathdirs = Environment.getExternalStorageDirectory()+"/shaoyang/XML1/"+String.valueOf(path.hashCode())+".xml";
				try {
					// The list is replaced here on the worker thread; the adapter only sees the
					// new list when the handler runs case 1.
					contentBeansList = contentParser.parserXml(pathdirs);
					//解析需要一定的时间长度，所以我们需要用消息告诉ui视图线程更新ui
					Message msg = new Message();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}// 传一个地址，然后调用事先写好的解析的方法就行的。

			} else {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "刷新失败";
				handler.sendMessage(msg);
			}
			return null;
		}
		
		
	}

	//========================================================list几个监听事件
	//1, item的监听
		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),
						ShowDetialActivity.class);// 调用到显示页面
				Bundle bundle = new Bundle();
				// The row index is shifted by one, so position 1 opens element 0 of
				// contentBeansList; the bean is passed whole as a Serializable.
				bundle.putSerializable("SHOWBEAN", contentBeansList.get(position-1));
				intent.putExtras(bundle);
			
				startActivity(intent);// 新闻显示页面
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

		};
		/**
		 * 2, listView中刷新和更多的监听
		 */
		private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// This downloads and parses on its own thread, and load-more starts again after it.
				// onLoad stops the pull animation as soon as the thread starts.
				new Thread() {
					@Override
					public void run() {
						int result = DownloadXmlTOLocal.downloadXml(path);
						if (result == 1) {
							String pathdirs = Environment.getExternalStorageDirectory()
									+ "/shaoyang/XML1/"
									+ String.valueOf(path.hashCode()) + ".xml";
							try {
								contentBeansList = contentParser.parserXml(pathdirs);
								// Setting this back to 0 makes the next pull-up load address 1
								// again, since the list now holds only the first page.
								loadIndex = 0;

								// 解析需要一定的时间长度，所以我们需要用消息告诉ui视图线程更新ui
								Message msg = new Message();
								msg.arg1 = 1;
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}// 传一个地址，然后调用事先写好的解析的方法就行的。

						} else {
							Message msg = new Message();
							msg.arg1 = 2;
							msg.obj = "刷新失败";
							handler.sendMessage(msg);
						}
					}
				}.start();
				onLoad();
			}

            @Override
			public void onLoadMore() {
			
				// Worked case: with three addresses, the first two pull-ups load index 1 and then
				// 2. The third makes loadIndex 3, which fails the check and shows the no-more
				// toast.
				loadIndex++;
				if (loadIndex >= titleBeansList.get(0).getAddress().size()) {
					Message msg = new Message();
					msg.arg1 = 2;
					msg.obj = "没有更多的信息可以加载了";
					handler.sendMessage(msg);
				}else {
					// Unlike path, this address is not trimmed.
					path2 = "http://3g.sytv.net.cn" + titleBeansList.get(0).getAddress().get(loadIndex);
					// The thread keeps its own copy, so a later pull-up cannot change its page.
					final String url = path2;
                    // 开启一个新的线程用来下载一级xml的地址
					new Thread(){
						public void run() {
							// This thread prepares a Looper so code that needs one can run here.
							// It is quit once a page is handed over, so the thread ends.
							Looper.prepare();
							int result = DownloadXmlTOLocal.downloadXml(url);
							Message msg;
							// A result of 1 means the file is ready to parse. Results 2 and 4 each
							// show their own toast, and 3 or any other value ends without a
							// message.
							switch (result) {
							case 1:

								String extistorage = Environment
										.getExternalStorageState();
								// The shaoyang root folder is created only when storage is
								// mounted; the parse below runs either way.
								if (Environment.MEDIA_MOUNTED.equals(extistorage)) {

									File mSDRoot = Environment
											.getExternalStorageDirectory();

									// ==========================================在sd卡上创建一个根文件夹叫做shaoyang
									File mSPCRoot = new File(mSDRoot,
											"shaoyang");
									if (!mSPCRoot.exists()) {
										mSPCRoot.mkdirs();
									}
								}

								try {
									String localpath = Environment
											.getExternalStorageDirectory()
											+ "/shaoyang/XML1/"
											+ String.valueOf(url.hashCode())
											+ ".xml";

									
									// A fresh parser is used here instead of the shared
									// contentParser.
									ContentParser mFirstTitleXml = new ContentParser();

									final List<ContentBean> contentBean_load = mFirstTitleXml
											.parserXml(localpath);
									// Items are appended to the shared list on the UI thread,
									// which also reads it through the adapter.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											for (ContentBean contentbean : contentBean_load) {
												contentBeansList.add(contentbean);
											}
											// The parsed list is emptied once its elements are
											// copied; the shared list keeps them.
											contentBean_load.clear();
										}
									});
									
									// This message is posted after the append runnable, and both
									// go to the main looper's queue, so the adapter refresh runs
									// after the items are appended.
									msg = new Message();
									msg.arg1 = 1;
									handler.sendMessage(msg);
									Looper.myLooper().quit();
								} catch (Exception e) {
									e.printStackTrace();
								}
							

								break;
							case 2:
								// 没加载到数据,提示用户
								msg = new Message();
								msg.arg1 = 2;
								msg.obj = "很抱歉,没加载到最新信息!";
								handler.sendMessage(msg);
								break;
							case 3:
								break;
							case 4:
								// 网络连接失败,提示用户
								msg = new Message();
								msg.arg1 = 2;
								msg.obj = "网络连接失败,请检查您网络是否可用!";
								handler.sendMessage(msg);
								break;
							default:
								break;
							}
							super.run();
						};
					}.start();
					
				}
				// As with refresh, the footer animation stops at once, before the page arrives.
				onLoad();
			}
		};
		/**
		  * 刷新和更多之后停止动画
		  * 这个方法必须要调用，否则刷新和更多的效果会一直显示
		  */
		protected void onLoad() {
			// This pattern sets the text of the time stamp passed to setRefreshTime.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间   
			String refreshTime = formatter.format(curDate);

			contentListView.stopRefresh();
			contentListView.stopLoadMore();
			contentListView.setRefreshTime(refreshTime);
		}

}
