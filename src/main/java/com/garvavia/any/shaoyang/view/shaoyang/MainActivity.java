/*
 * Runs the home screen. A background task reads the cached root index XML, sorts its entries by
 * their numeric attr into one list per section, and loads the carousel and bulletin feeds through
 * parser. parser reads or downloads a copy cached under the URL's hashCode. When the task ends,
 * message 20 on the main-thread handler passes the section lists to the application object and the
 * side menu, and getTuiJain_111 builds the header (carousel, indicator dots, navigation grid) and
 * the article list. Worker threads report back through arg1-coded messages to handler or through
 * runOnUiThread; pull-to-refresh reloads page 0 and load-more appends later pages named by the
 * first bulletin entry's address list.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.AllSatecation;
import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.data.util.FirstXmlParser;
import com.garvavia.any.shaoyang.data.util.HttpUntils;
import com.garvavia.any.shaoyang.receiver.JPushParser;
import com.garvavia.any.shaoyang.view.adapter.AffairAdapter;
import com.garvavia.any.shaoyang.view.adapter.HomeGalleryAdapter;
import com.garvavia.any.shaoyang.view.adapter.HomeGridviewAdapter;
import com.garvavia.any.shaoyang.view.base.BaseSlidingFragmentActivity;
import com.garvavia.any.shaoyang.view.base.SlidingMenu;
import com.garvavia.any.shaoyang.view.widget.MyGallery;
import com.garvavia.any.shaoyang.view.widget.XListView;
import com.garvavia.any.shaoyang.view.widget.XListView.IXListViewListener;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseSlidingFragmentActivity {
	/**
	 * Root index feed. Only its cached copy is read, from the external-storage path
	 * /shaoyang/XML1/ plus String.valueOf(baseUrl.hashCode()) plus .xml; String.hashCode can be
	 * negative, so such a file name can begin with a minus sign.
	 */
	private String baseUrl = "http://3g.tvstation.example/nodeXml/11564.xml";
	private Fragment mFrag;
	private MyGallery gallery;// 轮播图
	protected SlidingMenu mSlidingMenu;
	private HomeGridviewAdapter gridadAdapter;
	private TextView title;
	private LinearLayout ll_focus_indicator_container;
	/**
	 * Index of the highlighted indicator dot, and also that dot's view id, because
	 * InitFocusIndicatorContainer gives dot i the id i.
	 */
	private int preSelImgIndex = 0;// 轮播图当前图片index
	private ImageButton main_cehua;
	private GridView gridView;
	private HomeGalleryAdapter adapter;
	/**
	 * Section lists filled in doInBackground, one per attr value of the root index entries (101,
	 * 102 and so on up to 1000); each starts empty in onCreate, and entries with any other attr
	 * are dropped.
	 */
	private List<ListTitleBean> grelly_101;
	/**
	 * Only the first 102 entry is used: its first address is both the bulletin feed and page 0 of
	 * the home list, and its later addresses are the load-more pages.
	 */
	private List<ListTitleBean> bulletin_102;
	private List<ListTitleBean> affairs_140;
	private List<ListTitleBean> news_111;
	private List<ListTitleBean> demand_131;
	private List<ListTitleBean> live_121;
	private List<ListTitleBean> broke_180;
	private List<ListTitleBean> travel_150;
	private List<ListTitleBean> special_171;
	private List<ListTitleBean> special_item_172;
	private List<ListTitleBean> twice_160;
	private List<ListTitleBean> movie_196;
	private List<ListTitleBean> phone_194;
	private List<ListTitleBean> advertise_1000;
	// 轮播图内容
	private List<ContentBean> mContentBeans;
	/**
	 * Replaced as a whole by parser with mark 2, and indexed by bulletinIndex when the bulletin
	 * bar is tapped.
	 */
	private List<ContentBean> bulletinContentBeans; // 公告标题
	private List<ListTitleBean> mTitleBeans;// 临时存放第一个xml标题
	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * Next bulletin the timer will select; it wraps to 0 once it passes the last index.
	 */
	private int nextBulletinIndex = 0;
	private int bulletinIndex; // 当前公告标题的下标
	private TextView ll_focus_title;
	/**
	 * Rows of the home list below the header; a refresh replaces this reference and load-more
	 * appends to it on the UI thread.
	 */
	private List<ContentBean> contentBeansList; // 存放要显示的内容的集合
	/**
	 * URL of page 0 of the home list; it stays null when no 102 entry exists, and then
	 * getTuiJain_111 skips the cache read.
	 */
	private String path;
	private String path2;
	private int pageIndex;
	private XListView contentListView;
	private AffairAdapter adapter_list;

	private ContentParser contentParser;
	private FirstXmlParser mFirstXmlParser;

	/*********************** 获取极光推送信息成功后存放详细的SOURCEID *************/
	private List<ContentBean> mJPContentbeans;
	private JPushParser mjpParser;
	private SharedPreferences preferences;
	/************************** 极光推送结束 *************************************/
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {

			case 11: // 更新xml数据 刷新listview

				// Case 11 follows a successful refresh. contentBeansList was replaced on the
				// worker thread, so the adapter is handed the new reference before it is notified.
				adapter_list.setList(contentBeansList);
				adapter_list.notifyDataSetChanged();
				Toast.makeText(MainActivity.this, "更新完成！", Toast.LENGTH_LONG).show();
				break;

			case 2:// 公告标题开启定时器
				// parser sends this code after the bulletin feed is parsed, because the code
				// equals its mark 2.
				startTimer();
				break;
			case 12:
				// Sent by a failed refresh, and by the push lookup in findView when it finds
				// nothing or fails.
				Toast.makeText(MainActivity.this, "更新失败！", Toast.LENGTH_LONG).show();

				break;
			case 13:// 提示 msg.obj
				// msg.obj must be non-null here, because toString is called on it.
				Toast.makeText(MainActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 20:// 异步
				// 把需要的数据用全局变量存放起来
				AllSatecation application = (AllSatecation) (MainActivity.this).getApplication();
				application.setDemand131(demand_131);
				application.setLive_121(live_121);
				application.setNews_111(news_111);
				application.setSpecial_172_item(special_item_172);
				application.setAdverties1000(advertise_1000);
				
				System.out.println("advertise_1000" + advertise_1000.size());
				System.out.println("advertise_1000" + advertise_1000.size());
				System.out.println("advertise_1000" + advertise_1000.size());
				
				
				((LeftFragment) mFrag).setDate(news_111, demand_131, live_121,
						special_item_172, phone_194, advertise_1000);
				// 加载首页列表
				getTuiJain_111();
			}

			// Case 20 is the last case, so it leaves the switch without a break, and the base call
			// runs for every code.
			super.handleMessage(msg);
		}
	};

	// 导航每一项点击事件
	private OnItemClickListener gridClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// position is the grid cell index. Cells 0 to 19 each pick a screen, and sections that
			// need data get the matching list under INEED; ArrayList implements Serializable, so
			// the casts hold.
			switch (position) {
			case 0:
				// AffairsActivity serves both cell 0 and cell 10, and the statu extra tells the
				// two lists apart.
				intent.setClass(MainActivity.this, AffairsActivity.class);
				intent.putExtra("INEED", (Serializable) affairs_140);
				intent.putExtra("statu", "affairs");
				break;
			case 1:
				intent.setClass(MainActivity.this, NewsActivity.class);
				intent.putExtra("INEED", (Serializable) news_111);
				intent.putExtra("guanggao", (Serializable) advertise_1000);
				break;
			case 2:
				intent.setClass(MainActivity.this, DemandActivity.class);
				intent.putExtra("INEED", (Serializable) demand_131);
				break;
			case 3:
				intent.setClass(MainActivity.this, LiveActivity.class);
				intent.putExtra("INEED", (Serializable) live_121);
				break;
			case 4:
				// Web cells pass a flag naming the page and the url that WebForumActivity loads.
				intent.setClass(MainActivity.this, WebForumActivity.class);
				intent.putExtra("flag", "train");
				intent.putExtra("url", "http://petition.localnews.example/");
				break;
			case 5:
				intent.setClass(MainActivity.this, WebForumActivity.class);
				intent.putExtra("flag", "forum");
				intent.putExtra("url", "http://forum.localnews.example");
				break;
			case 6:
				intent.setClass(MainActivity.this, LatestRevelationsActivity.class);
				intent.putExtra("INEED", (Serializable) broke_180);
				break;
			case 7:
				intent.setClass(MainActivity.this, SpecialTopicActivity.class);
				intent.putExtra("INEED", (Serializable) special_171);
				intent.putExtra("INEED_ITEM", (Serializable) special_item_172);
				break;
			case 8:
				intent.setClass(MainActivity.this, TravelActivity.class);
				intent.putExtra("INEED", (Serializable) travel_150);
				break;
			case 9:
				intent.setClass(MainActivity.this, TwiceActivity.class);
				intent.putExtra("INEED", (Serializable) twice_160);
				break;
			case 10:
				intent.setClass(MainActivity.this, AffairsActivity.class);
				intent.putExtra("INEED", (Serializable) movie_196);
				intent.putExtra("statu", "movie");
				break;
			case 11:
				intent.setClass(MainActivity.this, SetupActivity.class);
				intent.putExtra("INEED", (Serializable) phone_194);
				break;
			case 12:
				intent.setClass(MainActivity.this, WebForumActivity.class);
				intent.putExtra("flag", "traininfo");
				intent.putExtra("url", "http://m.localnews.example/train.shtml");
				break;
			case 13:
				intent.setClass(MainActivity.this, WebForumActivity.class);
				intent.putExtra("flag", "flight");
				intent.putExtra("url", "http://m.mediaportal.example/flight.shtml");
				break;
			case 14:
				// Cells 14 and 16 to 19 all open ExpectActivity with no extras; cell 15 opens
				// BusActivity.
				intent.setClass(MainActivity.this, ExpectActivity.class);

				break;
			case 15:
				intent.setClass(MainActivity.this, BusActivity.class);

				break;
			case 16:
				intent.setClass(MainActivity.this, ExpectActivity.class);

				break;
			case 17:
				intent.setClass(MainActivity.this, ExpectActivity.class);

				break;
			case 18:
				intent.setClass(MainActivity.this, ExpectActivity.class);

				break;
			case 19:

				intent.setClass(MainActivity.this, ExpectActivity.class);

				break;
			default:
				break;
			}

			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	// 轮播图上按标题跳转 详细信息
	private OnItemClickListener galleryClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getApplicationContext(),
					ShowDetialActivity.class);
			Bundle b = new Bundle();
			// 没有轮播图时只显示占位图, 不打开详情
			if (mContentBeans.size() == 0) {
				return;
			}

			// The gallery position can exceed the item count, so it is reduced modulo the size:
			// with 8 items, position 10 opens item 2.
			b.putSerializable(
					"SHOWBEAN",
					mContentBeans.get(position
							% mContentBeans.size()));
			intent.putExtras(b);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	// 公告条的监听
	private OnClickListener placardClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),
					ShowDetialActivity.class);
			Bundle b = new Bundle();
			// bulletinIndex is the bulletin the timer last selected. It starts at 0, so a tap
			// before the first tick opens the first bulletin, which must already exist in the
			// list.
			b.putSerializable("SHOWBEAN",
					bulletinContentBeans.get(bulletinIndex));
			intent.putExtras(b);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	// 搜索框的监听
	private OnClickListener searchClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	// 轮播图当前图片滚动选中的监听
	private OnItemSelectedListener galleryListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int selIndex, long id) {
			// Guards the modulo below against division by zero while the carousel is empty.
			if (mContentBeans.size() > 0) {

				// Maps the gallery position to an item, so with 8 items selIndex 9 gives 1.
				// Because dot ids equal item indexes, findViewById finds the dot for i and the dot
				// for the previous index.
				int i = selIndex % mContentBeans.size();
				ImageView preSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(preSelImgIndex);
				preSelImg.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_focus));
				ImageView curSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(i);
				curSelImg.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_focus_select));
				ll_focus_title.setText(mContentBeans.get(i).getName().toString());
				// Saved so the next selection can reset this dot to the plain drawable.
				preSelImgIndex = i;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	// 列表每个item的监听
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(MainActivity.this,
					ShowDetialActivity.class);

			Bundle b = new Bundle();
			// 刷新头和轮播图头, 以及加载更多, 不打开详情
			if (position < 2 || position - 2 >= contentBeansList.size()) {
				return;
			}

			// Rows start after the two header rows, so list position 2 is contentBeansList item 0.
			b.putSerializable("SHOWBEAN",
					contentBeansList.get(position - 2));
			intent.putExtras(b);
			startActivity(intent);

		}
	};
	// 下拉刷新的监听
	private IXListViewListener listViewListener = new IXListViewListener() {

		@Override
		public void onRefresh() {
			// Runs on a worker thread, and the download finishes before the list is reparsed.
			// The cache file name is the decimal hashCode of path, so it must match the name
			// DownloadXmlTOLocal writes for the same URL.
			new Thread() {
				@Override
				public void run() {
					// Only result 1 counts as a successful download; any other result reports
					// failure through message 12.
					int result = DownloadXmlTOLocal.downloadXml(path);
					if (result == 1) {
						String pathdirs = Environment
								.getExternalStorageDirectory()
								+ "/shaoyang/XML1/"
								+ String.valueOf(path.hashCode()) + ".xml";
						try {
							contentBeansList = contentParser.parserXml(pathdirs);
							// A successful reparse restarts paging, so the next load-more fetches
							// address 1 again.
							pageIndex = 0;
							Message msg = new Message();
							msg.arg1 = 11;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.arg1 = 12;
							msg.obj = "刷新失败";
							handler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.arg1 = 12;
						msg.obj = "刷新失败";
						handler.sendMessage(msg);
					}
				}
			}.start();
			// Runs right after the thread starts, not when the download ends, so the pull header
			// closes at once and message 11 updates the rows later.
			onLoad();
		}

		// 根据下拉刷新的位置 判断属于哪个xml
		@Override
		public void onLoadMore() {
			pageIndex++;

			// pageIndex indexes the address list of the first 102 entry. Index 0 is loaded as the first
			// page in getTuiJain_111, so load-more starts at 1 and stops once pageIndex reaches the list
			// size. pageIndex keeps growing after that, so every later call also ends here.
			if (pageIndex >= bulletin_102.get(0).getAddress().size()) {
				// 此时没有更多的信息了
				Message msg = new Message();
				msg.arg1 = 13;
				msg.obj = "没有更多的信息可以加载了";
				handler.sendMessage(msg);
			} else {
				// Addresses in the feed are relative, so the mobile host is prepended.
				path2 = "http://mobile.citytv.example"
						+ bulletin_102.get(0).getAddress().get(pageIndex);
				new Thread() {
					@Override
					public void run() {
						// The worker thread prepares a Looper, which the successful parse path
						// quits, so the thread ends.
						Looper.prepare();
						// Result codes handled: 1 parses and appends, 2 and 4 show a message
						// through code 13, and 3 shows nothing.
						int result = DownloadXmlTOLocal.downloadXml(path2);
						if (result == 3) {// 下载失败
						} else if (result == 4) {// 请求返回异常
							Message msg = new Message();
							msg.arg1 = 13;
							msg.obj = "网络连接失败,请检查您网络是否可用!";
							handler.sendMessage(msg);
						} else if (result == 2) {// 请求返回异常
							Message msg = new Message();
							msg.arg1 = 13;
							msg.obj = "很抱歉,没加载到最新信息!";
							handler.sendMessage(msg);
						} else if (1 == result) {
							// 创建目录
							if (Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) {
								// Creates the shaoyang folder when external storage is mounted,
								// before the cached page is read.
								File file = new File(Environment
										.getExternalStorageDirectory(),
										"shaoyang");
								if (!file.exists()) {
									file.mkdirs();
								}
							}
							try {
								String localpath = Environment
										.getExternalStorageDirectory()
										+ "/shaoyang/XML1/"
										+ String.valueOf(path2.hashCode())
										+ ".xml";
								// Parses with a new ContentParser on this worker thread, not with
								// the shared contentParser that refresh uses.
								final List<ContentBean> contentBean_load = new ContentParser()
										.parserXml(localpath);
								// 在主线程追加并通知列表
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Appending runs on the UI thread, the same thread the
										// adapter reads contentBeansList on, so the list does not
										// change under the adapter mid-draw.
										for (ContentBean contentbean : contentBean_load) {
											contentBeansList.add(contentbean);
										}
										adapter_list.setList(contentBeansList);
										adapter_list.notifyDataSetChanged();
									}
								});
								Looper.myLooper().quit();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						// This Thread has no Runnable target, so Thread.run does nothing here.
						super.run();
					}
				}.start();
			}
			// As in onRefresh, the footer is stopped right away and not when the page arrives.
			onLoad();

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initSlidingMenu sets the behind view and creates mFrag, which handler case 20 later
		// casts to LeftFragment.
		initSlidingMenu();
		setContentView(R.layout.main);
		// Every list is created before findView and the background task run, because the push
		// thread and doInBackground read or add to these fields.
		grelly_101 = new ArrayList<ListTitleBean>();
		bulletin_102 = new ArrayList<ListTitleBean>();
		affairs_140 = new ArrayList<ListTitleBean>();
		news_111 = new ArrayList<ListTitleBean>();
		demand_131 = new ArrayList<ListTitleBean>();
		live_121 = new ArrayList<ListTitleBean>();
		broke_180 = new ArrayList<ListTitleBean>();
		travel_150 = new ArrayList<ListTitleBean>();
		special_171 = new ArrayList<ListTitleBean>();
		special_item_172 = new ArrayList<ListTitleBean>();
		twice_160 = new ArrayList<ListTitleBean>();
		movie_196 = new ArrayList<ListTitleBean>();
		phone_194 = new ArrayList<ListTitleBean>();
		advertise_1000 = new ArrayList<ListTitleBean>();
		mContentBeans = new ArrayList<ContentBean>();
		bulletinContentBeans = new ArrayList<ContentBean>();
		contentBeansList=new ArrayList<ContentBean>();
		contentParser=new ContentParser();
		

		
		
		mjpParser=new JPushParser();
		mJPContentbeans=new ArrayList<ContentBean>();

		findView();
		
		
		// The task fills the section lists off the main thread, and when it completes it triggers
		// message 20, which builds the home list.
		new GetDataAsyncTasksk().execute();
	}

	/**
	 * Wires the top bar and, when a push notification left the ISOK flag set, looks up and opens
	 * the pushed article on a worker thread.
	 */
	private void findView() {
		main_cehua = (ImageButton) findViewById(R.id.cehua);

		main_cehua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSlidingMenu.showMenu(true);
			}
		});
		title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.app_name);
		findViewById(R.id.top_search).setOnClickListener(searchClickListener);
		
		// 先判断是否是推送消息点击进入的
				preferences = getSharedPreferences("JSPUSHISRIGHT",
						Context.MODE_PRIVATE);
				// ISOK defaults to false, so the lookup below is skipped unless a push was saved.
				boolean isok = preferences.getBoolean("ISOK", false);
				System.out.println("--------  isok: " + isok);
				if (isok) {

					new Thread(new Runnable() {

						@Override
						public void run() {
							// 读取推送保存的消息
							SharedPreferences getmessag = getSharedPreferences("message",
									Context.MODE_PRIVATE);
							// Keyword and articleId come from the message preferences, and either
							// may be null if nothing was saved there.
							String Keyword = getmessag.getString("content", null);
							String articleId = getmessag.getString("news_id", null);

							Map<String, String> mapgroup = new HashMap<String, String>();
							System.out.println("---- jsPush ----:  ");

							mapgroup.put("Keyword", Keyword);
							mapgroup.put("articleId", articleId);

							System.out.println("---- jsPush ----:");

							InputStream inputStream;
							try {
								// Posts the two values to the search service with UTF-8 and parses
								// the reply with JPushParser.
								inputStream = HttpUntils
										.getInputStreamByPost(
												"http://search.citytv.example/searcher/search?",
												mapgroup, "UTF-8");
								mJPContentbeans = mjpParser.parserXml(inputStream);

								System.out.println("推送信息内容"
										+ mJPContentbeans.size());
								if (mJPContentbeans.size() != 0) {

									Intent intent = new Intent(
											getApplicationContext(),
											ShowDetialActivity.class);
									Bundle b = new Bundle();
									// Only the first match is opened.
									b.putSerializable("SHOWBEAN",
											mJPContentbeans.get(0));
									intent.putExtras(b);
									startActivity(intent);
									// Clearing JSPUSHISRIGHT removes ISOK, so the next launch
									// reads false and does not open this article again.
									preferences.edit().clear().commit();
								} else {
									// An empty result or any exception shows the failure toast
									// through code 12.
									Message msg = new Message();
									msg.arg1 = 12;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								Message msg = new Message();
								msg.arg1 = 12;
								handler.sendMessage(msg);
							}
						}
					}).start();

				}
	}

	/**
	 * Runs from handler case 20 on the main thread. The list comes only from a cached copy of page
	 * 0; when that cache is missing or has no rows, no list is set up and a toast is shown
	 * instead.
	 */
	public void getTuiJain_111() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// widthPixels is a width in pixels, not in dip.
		int screenWidthDip = dm.widthPixels;

		View view_grelly = LayoutInflater.from(MainActivity.this).inflate(
				R.layout.home_index, null);
		gallery = (MyGallery) view_grelly.findViewById(R.id.banner_gallery);
		ll_focus_indicator_container = (LinearLayout) view_grelly
				.findViewById(R.id.ll_focus_indicator_container);
		ll_focus_title = (TextView) view_grelly.findViewById(R.id.ll_focus_title);
		adapter = new HomeGalleryAdapter(this, mContentBeans,screenWidthDip);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(galleryClickListener);


		gridadAdapter = new HomeGridviewAdapter(this);
		gridView = (GridView) view_grelly.findViewById(R.id.main_gridview);
		gridView.setVisibility(View.VISIBLE);
		gridView.setAdapter(gridadAdapter);
		gridView.setOnItemClickListener(gridClickListener);
		
		
		
		
		//解析xml
		if(bulletin_102.size()>0){
			// Built the same way as bullpath in doInBackground, so page 0 of the home list hashes
			// to the same cached file that parser read for the bulletin feed.
			path = "http://mobile.citytv.example"
					+ bulletin_102.get(0).getAddress().get(0).trim()
							.toString();
		}
		
		if (path != null) {
			// 存放本地的路径
			String pathdir = Environment.getExternalStorageDirectory()
					+ "/shaoyang/XML1/" + String.valueOf(path.hashCode())
					+ ".xml";
			File file = new File(pathdir);
			// No network access here: if the file is absent, contentBeansList stays the empty list
			// from onCreate.
			if (file.exists()) {
				try {
					contentBeansList = contentParser
							.parserXml(pathdir);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		// The header is added before setAdapter, which older ListView versions require.
		if (contentBeansList.size() > 0) {
			contentListView = (XListView) findViewById(R.id.main_content_listview);
			contentListView.setPullLoadEnable(true);
			contentListView.setPullRefreshEnable(true);
			contentListView.addHeaderView(view_grelly);

			contentListView.setOnItemClickListener(itemClickListener);
			contentListView.setXListViewListener(listViewListener);

			adapter_list = new AffairAdapter(this, contentBeansList);
			contentListView.setAdapter(adapter_list);
			
			
			
			// Dots are created before the carousel adapter is refreshed and before galleryListener
			// is attached, so the listener finds a dot for every index.
			InitFocusIndicatorContainer();		
			adapter.setList(mContentBeans);
			adapter.notifyDataSetChanged();
			
			gallery.setOnItemSelectedListener(galleryListener);
		} else {
			Toast.makeText(this, "亲，暂无内容加载，请过会重新打开。", Toast.LENGTH_LONG).show();
		}
		

	}

	// 刷新结束后调用
	protected void onLoad() {
		// Stops both the pull header and the load-more footer and shows the current time as the
		// last refresh time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime(str);
	}

	/**
	 * 初始化滑动指示器
	 */
	private void InitFocusIndicatorContainer() {
		// One dot per carousel item, so at most 8, because parser keeps at most the first 8 items.
		// Each dot's id equals its item index, so galleryListener can find it by index.
		int size = mContentBeans.size();
		for (int i = 0; i < size; i++) {
			ImageView localImageView = new ImageView(this);
			localImageView.setId(i);// 给每个图片一个id
			localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// LayoutParams take raw pixels, so each dot is 24 by 24 pixels whatever the screen
			// density.
			localImageView.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			localImageView.setPadding(5, 5, 5, 5);
			localImageView.setImageResource(R.drawable.ic_focus);
			ll_focus_indicator_container.addView(localImageView);
		}
	}

	// 公告标题开启定时器 自动播放
	private void startTimer() {
		// Started by message 2; the first tick comes after 1 second, and the next ones every 6
		// seconds.
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {

				// Runs on the Timer's own thread. With 3 bulletins the ticks set bulletinIndex to
				// 0, 1, 2, 0 and so on, and each tick posts code 3 to handler.
				int size = bulletinContentBeans.size();
				if (size > 0) {
					// 最后一个 循环显示从第一个
					if (nextBulletinIndex > size - 1) {
						nextBulletinIndex = 0;
					}
					bulletinIndex = nextBulletinIndex;
					Message msg = new Message();
					msg.arg1 = 3;
					handler.sendMessage(msg);
					nextBulletinIndex++;
				}

			}
		};
		timer.schedule(task, 1000, 6000);
	}

	/**
	 * 封装的方法 处理首页文章 和滚动新闻
	 * 
	 * @param upath
	 */
	private void parser(final String upath, int mark) {
		// 存放本地的路径
		final String pathdir_grellys = Environment.getExternalStorageDirectory()
				+ "/shaoyang/XML1/"
				+ String.valueOf(upath.hashCode()) + ".xml";
		// A cached copy is parsed without any download. Without one, the feed is downloaded on the
		// calling thread (the task's background thread) and parsed only when the result is 1.
		File file2 = new File(pathdir_grellys);
		if (file2.exists()) {
			// 用一个集合 接收解析的内容 大于8 只取八个 反之 取全部
			try {
				List<ContentBean> conlist = new ArrayList<ContentBean>();
				conlist = contentParser
						.parserXml(pathdir_grellys);
				// Mark 1 fills the carousel. More than 8 items appends the first 8 to
				// mContentBeans, 1 to 8 items replaces the list reference, and 0 items leaves it
				// empty; so 12 parsed items give 8 slides and 5 give 5.
				if (mark == 1) {
					int size = conlist.size();
					if (size > 8) {
						for (int j = 0; j < 8; j++) {
							mContentBeans.add(conlist.get(j));
						}
					} else if (size > 0) {
						mContentBeans = conlist;
					}
				} else if (mark == 2) { // 处理公告

					// Mark 2 replaces the bulletin list, even with an empty result.
					bulletinContentBeans = conlist;

				}
				Message msg = new Message();
				// The code equals mark, so mark 2 starts the bulletin timer through case 2.
				msg.arg1 = mark;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			int result = DownloadXmlTOLocal.downloadXml(upath);
			if (result == 1) {
				// 用一个集合 接收解析的内容 大于8 只取八个 反之 取全部
				try {
					List<ContentBean> conlist = new ArrayList<ContentBean>();
					conlist = contentParser
							.parserXml(pathdir_grellys);
					// In this branch the mark 1 message is sent only when items were stored, so 0
					// carousel items sends nothing.
					if (mark == 1) {
						int size = conlist.size();
						if (size > 8) {
							for (int j = 0; j < 8; j++) {
								mContentBeans.add(conlist.get(j));
							}
							Message msg = new Message();
							msg.arg1 = 1;
							handler.sendMessage(msg);
						} else if (size > 0) {
							mContentBeans = conlist;
							Message msg = new Message();
							msg.arg1 = 1;
							handler.sendMessage(msg);
						}
					} else { // 处理公告

						// Here any mark other than 1 is handled as the bulletin feed.
						bulletinContentBeans = conlist;
						Message msg = new Message();
						msg.arg1 = 2;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 封装数据的异步任务
	 * 
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {

			// The root index is read only from this cached file; a missing or unreadable file is
			// caught below and leaves every section list empty.
			String path = Environment.getExternalStorageDirectory()
					+ "/shaoyang/XML1/"
					+ String.valueOf(baseUrl.hashCode()) + ".xml";
			// 用一个集合 接收第一个xml的解析结果
			mFirstXmlParser = new FirstXmlParser();

			try {
				mTitleBeans = mFirstXmlParser.parserXml(path);
				for (int i = 0; i < mTitleBeans.size(); i++) {
					// 按attr类型分类
					int type_vlaue = new Integer(mTitleBeans.get(i).getAttr());
					if (type_vlaue == 101)
						grelly_101.add(mTitleBeans.get(i));
					else if (type_vlaue == 102)
						bulletin_102.add(mTitleBeans.get(i));
					else if (type_vlaue == 140)
						affairs_140.add(mTitleBeans.get(i));
					else if (type_vlaue == 111)
						news_111.add(mTitleBeans.get(i));
					else if (type_vlaue == 131)
						demand_131.add(mTitleBeans.get(i));
					else if (type_vlaue == 121)
						live_121.add(mTitleBeans.get(i));
					else if (type_vlaue == 180)
						broke_180.add(mTitleBeans.get(i));
					else if (type_vlaue == 150)
						travel_150.add(mTitleBeans.get(i));
					else if (type_vlaue == 171)
						special_171.add(mTitleBeans.get(i));
					else if (type_vlaue == 172)
						special_item_172.add(mTitleBeans.get(i));
					else if (type_vlaue == 160)
						twice_160.add(mTitleBeans.get(i));
					else if (type_vlaue == 196)
						movie_196.add(mTitleBeans.get(i));
					else if (type_vlaue == 194)
						phone_194.add(mTitleBeans.get(i));
					else if (type_vlaue == 1000)
						advertise_1000.add(mTitleBeans.get(i));

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// 处理轮播图 和滚动文章
			if (grelly_101.size() > 0 && grelly_101.get(0).getAddress().size() > 0) {
				
				// The first address of the first 101 entry names the carousel feed.
				final String urlgrelly = "http://mobile.citytv.example"+ grelly_101.get(0).getAddress().get(0).trim();
				System.out.println("uurl"+urlgrelly);
				// This download runs in parallel with parser below, which uses the existing cached
				// copy if there is one and otherwise downloads the same URL itself.
				new Thread(new Runnable() {
					@Override
					public void run() {
						DownloadXmlTOLocal.downloadXml(urlgrelly);
					}
				}).start();

				if (urlgrelly != null)
					parser(urlgrelly, 1);
			}

			// 处理滚动公告条
			if (bulletin_102.size()>0 && bulletin_102.get(0).getAddress().size()>0) {
				// The bulletin feed uses the same scheme; its cached file also serves as page 0 of
				// the home list.
				final String bullpath = "http://mobile.citytv.example" + bulletin_102.get(0).getAddress().get(0).trim();
				System.out.println("bullpath"+bullpath);
				new Thread(new Runnable() {
					@Override
					public void run() {
						DownloadXmlTOLocal.downloadXml(bullpath);
					}
				}).start();
				if (bullpath != null)
					parser(bullpath, 2);
			}
			
			// Always returns ok, so message 20 is sent even when the index could not be read.
			return "ok";
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if (result.equals("ok")) {
				
				// 通知主线程更新界面
				Message message = new Message();
				message.arg1 = 20;
				handler.sendMessage(message);
			}

		}
	}

	@Override
	protected void onDestroy() {
		// gallery is created only when message 20 is handled, so it is null if the screen closes
		// before that.
		if (gallery != null) {
			gallery.destroy();
		}
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 两次回退按钮 重置
		keyBackClickCount = 0;
	}

	// 连按两次返回键退出
	private int keyBackClickCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; other keys go to the base class.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Post-increment: the first press sees 0 and shows the toast, and a second press
			// within 3 seconds sees 1 and finishes. The Timer task resets the count to 0 after 3
			// seconds, and onResume resets it too.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer's thread, 3 seconds after the first press.
						keyBackClickCount = 0;
					}
				}, 3000);

				break;
			case 1:

				finish();
				break;

			default:
				break;
			}

		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	private void initSlidingMenu() {

		// 设置左侧界面
		DisplayMetrics dm = new DisplayMetrics();
		// Menu sizes come from the screen width in pixels with integer division: at 1080 pixels
		// the shadow width is 27 and the behind offset is 270.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		setBehindContentView(R.layout.main_left_layout);
		FragmentTransaction mFragementTransaction = getSupportFragmentManager()
				.beginTransaction();
		mFrag = new LeftFragment();
		// This LeftFragment is mFrag, which handler case 20 later fills with section lists through
		// setDate.
		mFragementTransaction.replace(R.id.main_left_fragment, mFrag);
		mFragementTransaction.commit();

		// 获取侧边栏对象
		mSlidingMenu = getSlidingMenu();

		// 设置展开模式
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setShadowWidth(mScreenWidth / 40);// 设置阴影宽度
		mSlidingMenu.setBehindOffset(mScreenWidth / 4);
		mSlidingMenu.setFadeDegree(0.35f);// 设置淡入淡出的比例
		// 设置触摸边缘模式
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);// 设置阴影图片
		mSlidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);// 设置阴影图片右边
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setBehindScrollScale(0.333f);

	}

}
