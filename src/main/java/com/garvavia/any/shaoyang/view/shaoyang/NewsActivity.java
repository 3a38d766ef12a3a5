package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.view.adapter.AffairAdapter;
import com.garvavia.any.shaoyang.view.adapter.HomeGalleryAdapter;
import com.garvavia.any.shaoyang.view.widget.MyGallery;
import com.garvavia.any.shaoyang.view.widget.XListView;
import com.garvavia.any.shaoyang.view.widget.XListView.IXListViewListener;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsActivity extends Activity
{
	private TextView title;
	private ImageButton back;
	/**邵阳新闻*/
	private static List<ListTitleBean> titleBean_anyang;
	/**时政热点*/
	private List<ListTitleBean> titleBean_hotspot;
	/**评论*/
	private List<ListTitleBean> titleBean_commentary;
	/**各县市区*/
	private List<ListTitleBean> titleBean_counties;
	private  String path;
	private  String path2;
	private List<ContentBean> contentBeansList;
	private List<ListTitleBean> titleBeansList;
	
	private  int pageIndex;
	private XListView contentListView;
	private AffairAdapter adapter;
	private ContentParser contentParser;
	
	HomeGalleryAdapter adapter_grally;
	MyGallery gallery;
	TextView ll_focus_title;
	private List<ContentBean> mContentBeans;
	  List<ListTitleBean> guanggao;
	private LinearLayout ll_focus_indicator_container;
	private int preSelImgIndex = 0;
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Messages are told apart by arg1, not what: 1 redraws the list from contentBeansList,
			// 2 shows msg.obj as a toast, 10 (sent from parser) shows the ads in mContentBeans.
			switch (msg.arg1) {
			case 1:
				// contentBeansList may have been replaced on a worker thread, so the adapter is
				// given the current reference again before the redraw.
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				break;

			case 2:
				Toast.makeText(NewsActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;

			case 10:
				// The dots are built from mContentBeans as parser left it, and the gallery adapter
				// is handed that list, which parser may have replaced. Only then may a selection
				// read them, and the picture already selected gets its title and dot.
				InitFocusIndicatorContainer();
				adapter_grally.setList(mContentBeans);
				adapter_grally.notifyDataSetChanged();
				gallery.setOnItemSelectedListener(galleryListener);
				galleryListener.onItemSelected(gallery, null, gallery.getSelectedItemPosition(), 0);
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		titleBeansList = new ArrayList<ListTitleBean>();
		guanggao = new ArrayList<ListTitleBean>();
		titleBean_anyang = new ArrayList<ListTitleBean>();
		titleBean_hotspot = new ArrayList<ListTitleBean>();
		titleBean_commentary = new ArrayList<ListTitleBean>();
		titleBean_counties = new ArrayList<ListTitleBean>();
		
		// Both extras must be present, and titleBeansList must hold at least one entry, since
		// findView and onLoadMore read element 0 without a check.
		titleBeansList = (List<ListTitleBean>) getIntent().getSerializableExtra("INEED");
		guanggao = (List<ListTitleBean>) getIntent().getSerializableExtra("guanggao");
		for(int i = 0;i < titleBeansList.size();i++){
			String name = titleBeansList.get(i).getName().trim();
			if("邵阳新闻".equals(name)){
				titleBean_anyang.add(titleBeansList.get(i));
				
			}
		}
		findView();
		intitadverites();
	}
	/**初始化控件*/
	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("我的拍客");
		
		contentBeansList = new ArrayList<ContentBean>();
		mContentBeans = new ArrayList<ContentBean>();
		contentParser = new ContentParser();
		
		if(titleBeansList.get(0).getAddress().size() != 0){
			path = "http://3g.newsportal.example"+titleBeansList.get(0).getAddress().get(0).trim();
		}
		if (path != null) {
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
		contentListView = (XListView) findViewById(R.id.content_listview);
		 View view_grelly = LayoutInflater.from(this).inflate(R.layout.home_index,
                 null);
         gallery = (MyGallery) view_grelly.findViewById(R.id.banner_gallery); //gallery控件
         ll_focus_indicator_container = (LinearLayout) view_grelly.findViewById(R.id.ll_focus_indicator_container);
         ll_focus_title = (TextView) view_grelly.findViewById(R.id.ll_focus_title);
         DisplayMetrics dm = new DisplayMetrics(); 
         getWindowManager().getDefaultDisplay().getMetrics(dm);
         int screenWidthDip = dm.widthPixels;
         // parser fills mContentBeans on a worker thread, so the gallery shows a list of its own
         // until the handler's message 10 hands it mContentBeans.
         adapter_grally = new HomeGalleryAdapter(this, new ArrayList<ContentBean>(), screenWidthDip) ;
         gallery.setAdapter(adapter_grally);
         gallery.setOnItemClickListener(galleryClickListener);
         adapter = new AffairAdapter(this, contentBeansList);
			contentListView.setAdapter(adapter);
			contentListView.setPullLoadEnable(true);
			contentListView.setPullRefreshEnable(true);
			contentListView.setOnItemClickListener(itemClickListener);
			contentListView.setXListViewListener(listViewListener);

			// The download runs before the header is added, but the header is added in the same
			// UI-thread call, so the list already has it when results arrive through the handler.
			// A first title with no address has no page to download, and the list stays empty.
			if (path != null) {
				new GetDataAsyncTasksk().execute(path);
			}
			
			contentListView.addHeaderView(view_grelly);
	}
	private OnItemClickListener galleryClickListener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
        	Intent intent = new Intent(getApplicationContext(),ShowDetialActivity.class);
    		Bundle b = new Bundle();
    		// The gallery position is wrapped with the modulo so it still maps to a bean when the
    		// gallery reports positions past the list size. With no ads the gallery shows only its
    		// placeholder, which opens nothing.
    		if (mContentBeans.size() == 0) {
    			return;
    		}
    		ContentBean showBean = mContentBeans.get(position%mContentBeans.size());
    		b.putSerializable("SHOWBEAN", showBean);
    		intent.putExtras(b);
    		startActivity(intent);
    		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    };
    
    /**轮播图片的事件监听器*/
    private OnItemSelectedListener galleryListener = new OnItemSelectedListener() {

        // 当图片显示时调用
        public void onItemSelected(AdapterView<?> parent, View view,
                int selIndex, long id) {
            
            if (mContentBeans.size()>0){
                // Indicator views use ids 0..size-1, set in InitFocusIndicatorContainer, so the
                // wrapped index doubles as the view id to look up.
                int i = selIndex%mContentBeans.size();
                ImageView imgView = (ImageView) ll_focus_indicator_container
                        .findViewById(preSelImgIndex);
                imgView.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_focus));
                imgView = (ImageView) ll_focus_indicator_container
                        .findViewById(i);
                imgView.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_focus_select));
                ll_focus_title.setText(mContentBeans.get(i).getName().toString());
                // Remembering the index lets the next selection reset only the previously
                // highlighted dot.
                preSelImgIndex = i;
            }
            
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    
    private void intitadverites(){
    	if(guanggao.size()>0 && guanggao.get(0).getAddress().size()>0){
    		String urlgrelly = "http://3g.newsportal.example"+guanggao.get(0).getAddress().get(0).trim();
    		System.out.println("uurl"+urlgrelly);
    		final String path3 = urlgrelly;
    		// This thread writes the same cache file that parser reads or downloads straight
    		// after, so the two can overlap on the same path.
    		new Thread(new Runnable() {
				
				@Override
				public void run() {
					DownloadXmlTOLocal.downloadXml(path3);
				}
			}).start();
    		if(path3!=null){
    			// parser may download, so it runs off the UI thread and hands its ads to the
    			// handler.
    			new Thread() {
    				@Override
    				public void run() {
    					parser(path3,1);
    				}
    			}.start();
    		}
    	}
    }
    /**
     * Only mark 1 fills the gallery beans. More than 8 items are cut to the first 8 by appending,
     * while 1 to 8 items replace the list object, so the handler's message 10 hands the gallery
     * adapter the current list afterwards.
     */
    private void parser(String upath,int mark){
    	String pathdir_grellys = Environment.getExternalStorageDirectory()
				+ "/shaoyang/XML1/" + String.valueOf(upath.hashCode()) + ".xml";
    	File file2 = new File(pathdir_grellys);
    	if(file2.exists()){
    		try {
    			List<ContentBean> conlist1 = new ArrayList<ContentBean>();
				conlist1 = new ContentParser().parserXml(pathdir_grellys);
				
				if(mark==1){
					int size = conlist1.size();
					if(size>8){
						for (int j = 0; j < 8; j++) {
							mContentBeans.add(conlist1.get(j));
							
						}
					}else if(size>0){
						mContentBeans = conlist1;
					}
				}
				Message msg =new Message();
				msg.arg1 = 10;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}else{
    		// With no cached file the download runs here on the calling thread.
    		int result = DownloadXmlTOLocal.downloadXml(upath);
        	if(result==1){
        		List<ContentBean> conlist1 = new ArrayList<ContentBean>();
        		try {
    				conlist1 = new ContentParser().parserXml(pathdir_grellys);
    				
    				if(mark==1){
    					int size = conlist1.size();
    					if(size>8){
    						for (int j = 0; j < 8; j++) {
    							mContentBeans.add(conlist1.get(j));
    							
    						}
    						Message msg =new Message();
    				    	msg.arg1 = 10;
    				    	handler.sendMessage(msg);
    					}else if(size>0){
    						mContentBeans = conlist1;
    						Message msg =new Message();
    				    	msg.arg1 = 10;
    				    	handler.sendMessage(msg);
    					}
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
        	}
    	}
    }
    private void InitFocusIndicatorContainer() {
        int size = mContentBeans.size();
        for (int i = 0; i < size; i++) {
            // 创建一个ImageView实例
            ImageView localImageView = new ImageView(this);
            // 用以区分位置，便于动态改变指示器的样式。
            localImageView.setId(i);
            // 使图片重新适应ImageView的大小
            localImageView.setScaleType(ScaleType.FIT_XY);
            // 定义LayoutParams对象，该对象用于设置ImageView的宽和高度。
            localImageView.setLayoutParams(new LayoutParams(24, 24));
            localImageView.setPadding(5, 5, 5, 5);
            // ImageView控件的显示内容
            localImageView.setImageResource(R.drawable.ic_focus);
            // 将ImageView添加到LinearLayout
            ll_focus_indicator_container.addView(localImageView);
        }
        
    }
	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);

		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// finish is followed by the parent handler as well, since the event is still passed
			// on.
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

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
					// The list is swapped on the background thread, and the handler then hands it
					// to the adapter on the UI thread.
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
	

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(NewsActivity.this, ShowDetialActivity.class);
			Bundle b = new Bundle();
			// The subtraction of 2 assumes two list rows sit above the data: the gallery header
			// added in findView plus one row the list itself places first, so position 2 maps to
			// contentBeansList index 0. The header rows and the load-more footer open nothing.
			if (position < 2 || position - 2 >= contentBeansList.size()) {
				return;
			}
			ContentBean showBean = contentBeansList.get(position - 2);
			b.putSerializable("SHOWBEAN", showBean);
			intent.putExtras(b);
			startActivity(intent);
		}
	};

	private IXListViewListener listViewListener = new IXListViewListener() {

		@Override
		public void onRefresh() {
			
			// The download and parse run on a worker thread, and the result reaches the list
			// through the handler.
			new Thread() {
				@Override
				public void run() {
					int result =DownloadXmlTOLocal.downloadXml(path);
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
			onLoad();
		}

		@Override
		public void onLoadMore() {

			// pageIndex starts at 0, which is the first page already loaded in findView, so the
			// first load-more asks for address 1. Once it reaches the address count, only a toast
			// is shown.
			pageIndex = pageIndex + 1;
			if (pageIndex >= titleBeansList.get(0).getAddress().size()) {

				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "没有更多的信息可以加载了";
				handler.sendMessage(msg);
			} else {

				path2 = "http://3g.newsportal.example" + titleBeansList.get(0).getAddress().get(pageIndex);
				new Thread() {

					@Override
					public void run() {
						// The looper prepared here is quit on the success path, so the thread ends.
						Looper.prepare();
						int result = DownloadXmlTOLocal.downloadXml(path2);
						switch (result) {

						case 1:
							if (Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) {
								File sdcardDir = new File(Environment
										.getExternalStorageDirectory(),
										"shaoyang");
								if (!sdcardDir.exists()) {
									sdcardDir.mkdirs();
								}
							}
							try {

								String localpath = Environment
										.getExternalStorageDirectory()
										+ "/shaoyang/XML1/"
										+ String.valueOf(path2.hashCode())
										+ ".xml";
								final List<ContentBean> contentBean_load = new ContentParser()
										.parserXml(localpath);

								// New items are appended to contentBeansList on the UI thread,
								// before the handler asks for a redraw.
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
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							break;
						case 2:
							Message msg5 = new Message();
							msg5.arg1 = 2;
							msg5.obj = "很抱歉,没加载到最新信息!";
							handler.sendMessage(msg5);
							break;
						// Result 3 is ignored with no message to the user.
						case 3:

							break;

						case 4:
							Message msg6 = new Message();
							msg6.arg1 = 2;
							msg6.obj = "网络连接失败,请检查您网络是否可用!";
							handler.sendMessage(msg6);
							break;

						}

						super.run();
					}

				}.start();
			}
			// onLoad runs at once, so the footer stops before the worker thread has finished
			// loading.
			onLoad();
		}
	};
	protected void onLoad() {
		// The time format text is the label the list header shows as the last refresh time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");

		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime(str);
	}

}
