/*
 * Shows one news entry passed in the "SHOWBEAN" extra: its title, time and source, an optional
 * play image, and its HTML body in a WebView. It also records the visit. onCreate loads
 * collect.xml into mContentBeans to tell whether the entry is already saved, loads history.xml
 * into historyContentBeans, and builds the views. It then calls createHistory, which adds the
 * entry once by id and rewrites history.xml. The collect icon toggles the saved flag, edits
 * mContentBeans by numeric id and calls createFile, which rewrites collect.xml, the file
 * ShowCollectionActivity reads. Other controls open the comment, share and player screens.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.view.util.AsyncImageLoader;
import com.garvavia.any.shaoyang.view.util.WriteToFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowDetialActivity extends Activity {

	private ImageView shiyanshare;
	private ImageButton iv_back; 
	private Button ib_search_for_news;
	private ImageView iv_show_detial_img;
	private ContentBean show_contentBean;
	private EditText et_show_detial_ms;
	private WebView wv_show_detial_wv;
	private List<ContentBean> mContentBeans;
	private List<ContentBean> historyContentBeans;
	/**
	 * Ends with a slash so both XML file names can be appended. createFile and createHistory build
	 * the same folder without the slash.
	 */
	private String sc_record = Environment.getExternalStorageDirectory()+"/shaoyang/Collect1/";
	private AsyncImageLoader imageLoader;
	private TextView tv_show_detial_title;
	private TextView tv_show_detial_pubtime;
	private TextView tv_show_detial_director;
	private ContentParser contentParser;
	private DisplayMetrics dm;
	private ImageView iv_collect_content;
	private ImageView iv_show_bf;
	private String play_url;
	private String name;
	private String biaoshi_jpush;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_detial);
		
		Bundle data = getIntent().getExtras();
		
		biaoshi_jpush = getIntent().getStringExtra("jsplhg");
		
		// The intent must carry extras with a "SHOWBEAN" entry, since the whole screen is built
		// from this bean.
		show_contentBean = (ContentBean)data.getSerializable("SHOWBEAN");
		imageLoader = new AsyncImageLoader(this);
		mContentBeans = new ArrayList<ContentBean>();
		historyContentBeans = new ArrayList<ContentBean>();
		contentParser = new ContentParser();
		
		if (!show_contentBean.getImageurl().isEmpty()) {
			System.out.println("resultd"+show_contentBean.getImageurl().get(0));
			System.out.println("resultd"+show_contentBean.getImageurl().get(0));
			System.out.println("resultd"+show_contentBean.getImageurl().get(0));
			System.out.println("resuldt"+show_contentBean.getImageurl().get(0));
			System.out.println("resultd"+show_contentBean.getImageurl().get(0));
			System.out.println("resultd"+show_contentBean.getImageurl().get(0));
			System.out.println("resultd"+show_contentBean.getImageurl().get(0));
			System.out.println("resultd"+show_contentBean.getImageurl().get(0));
		}
		// Any saved entry whose numeric id equals this entry's id marks it selected. The flag is
		// only set here, never cleared, so a bean that arrives already selected keeps that state.
		File file = new File(sc_record + "collect.xml");
		if (file.exists()) {		
			try {
				// On a parse exception mContentBeans keeps the empty list made above, and the id
				// check below is skipped.
				mContentBeans = contentParser.parserXml(sc_record + "collect.xml");
			} catch (Exception e) {	
				e.printStackTrace();
			}
			if(!mContentBeans.isEmpty()){
				
				for(ContentBean mscContentBean :mContentBeans){
					
					if(Integer.parseInt(mscContentBean.getId()) == Integer.parseInt(show_contentBean.getId())){
						
						show_contentBean.setSELECT(true);
					}
				}
			}
		}
		
		// A history.xml that is missing or fails to parse leaves historyContentBeans empty.
		// createHistory then writes a file holding only this entry.
		File history = new File(sc_record,"history.xml");
	
		if(history.exists()){
			try {
				
				historyContentBeans = contentParser.parserXml(sc_record + "history.xml");
			} catch (Exception e) {	
				e.printStackTrace();
			}
			
			
		}
		
	
		
		shiyanshare = (ImageView) findViewById(R.id.shiyanshare);
		shiyanshare.setOnClickListener(shiyanshareClickListener);

		iv_collect_content = (ImageView) findViewById(R.id.iv_collect_content);
		// The collect icon starts from the flag worked out above: collect_pack when saved, collect
		// otherwise.
		if (show_contentBean.isSELECT()) {
			iv_collect_content.setBackgroundResource(R.drawable.collect_pack);
		} else {
			iv_collect_content.setBackgroundResource(R.drawable.collect);
		}

		iv_collect_content.setOnClickListener(collectClickListener);

		tv_show_detial_title = (TextView) findViewById(R.id.tv_show_title_detial);
		tv_show_detial_pubtime = (TextView) findViewById(R.id.tv_show_title_time);
		tv_show_detial_director = (TextView) findViewById(R.id.tv_show_title_actor);
		iv_show_detial_img = (ImageView) findViewById(R.id.iv_show_image_detial);

		wv_show_detial_wv = (WebView) findViewById(R.id.wv_show_html);
		ib_search_for_news = (Button) findViewById(R.id.ib_search_for_news);
		ib_search_for_news.setOnClickListener(searchClickListener);
		et_show_detial_ms = (EditText) findViewById(R.id.et_show_detial_ms);
		et_show_detial_ms.setOnTouchListener(etshowTouchListener);
		iv_back = (ImageButton) findViewById(R.id.top_back);
		iv_back.setOnClickListener(backClickListener);
		iv_show_bf = (ImageView) findViewById(R.id.iv_show_bf);

		// Line breaks are stripped from the play URL. With no play URL the whole rl_pic_show area
		// is hidden and play_url stays null.
		if (show_contentBean.getPlayurls() != null
				&& !show_contentBean.getPlayurls().equals("")) {
			
			play_url = show_contentBean.getPlayurls()
					.replaceAll("\r", "")
					.replaceAll("\n", "");
		} else {
			RelativeLayout relatices = (RelativeLayout) findViewById(R.id.rl_pic_show);
			relatices.setVisibility(View.GONE);
		}

		if (play_url != null && !play_url.equals("")) {
			if(!play_url.contains("http://")){
				iv_show_detial_img.setVisibility(View.GONE);
				iv_show_bf.setVisibility(View.GONE);
			}else{
				
				iv_show_bf.setOnClickListener(playClickListener);
				if (!show_contentBean.getImageurl().isEmpty()) {
					String load_image = "http://m.newsportal.example"+ (show_contentBean.getImageurl().get(0))
							.replaceAll("\r", "").replaceAll("\n", "").trim();
					imageLoader.DisplayImage(load_image, iv_show_detial_img);
				}
				
			}
		}
		name = show_contentBean.getName().replaceAll("\r", "").replaceAll("\n", "");
		tv_show_detial_title.setText(name);
		tv_show_detial_pubtime.setText(show_contentBean.getPubtime()
				.replaceAll("\r", "").replaceAll("\n", ""));
		
		// A null source becomes empty, so the replaceAll calls below have a string to work on and
		// the label shows only its prefix.
		if (show_contentBean.getDirector() == null) {
			show_contentBean.setDirector("");
		} 
		tv_show_detial_director.setText("来源:"+ show_contentBean.getDirector()
				.replaceAll("\r", "").replaceAll("\n", ""));
		
		String web = show_contentBean.getContent();
		
		if(web==null){
			
			web="";
		}
		
	    dm = new DisplayMetrics(); 
	           
	    getWindowManager().getDefaultDisplay().getMetrics(dm); 
	    
	    int height = 200;
		
		String htmlHead = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"  \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" ><head><style> *{font-size:18px; line-height:32px;}</style><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body>";
		String htmlTail = "</body></html>";	
		
		String str = web.replaceAll("\\\"", "\"");
    	
    	// Relative image paths are rewritten onto the host, since the page is loaded with a null
    	// base URL.
    	String context = str.replaceAll("/_CMS_NEWS_IMG_", "http://m.newsportal.example/_CMS_NEWS_IMG_");
    	
    	// Each "align=baseline" gets fixed size attributes. For example, `<img align=baseline
    	// src=a>` becomes `<img  align=baseline width="300 "  height= "200" src=a>`.
    	String text = context.replaceAll("align=baseline", " align=baseline width="+"\""+300+" "+"\""+"  height= "+"\""+height+"\"");
   
    	// The head sets an 18px font with 32px line height and declares UTF-8, matching the
    	// encoding passed to loadDataWithBaseURL.
    	String html = htmlHead+text+htmlTail;
		
		wv_show_detial_wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null); 
		
		// Each opening of the screen runs createHistory, but an entry already in history.xml by id
		// is not added twice.
		createHistory();
	}

	/**
	 * Opens the all-comments screen with the bean under "COMMENTALL".
	 */
	private OnClickListener searchClickListener = new OnClickListener() {
		
		public void onClick(View v) {
			Bundle data = new Bundle();
			data.putSerializable("COMMENTALL", show_contentBean);
			Intent i = new Intent(ShowDetialActivity.this, ShowAllCommentActivity.class);
			i.putExtras(data);
			startActivity(i);
			ShowDetialActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	
	private OnClickListener playClickListener = new OnClickListener() {
		public void onClick(View v) {
			
			Intent intent = new Intent(getApplicationContext(), RtspActivity.class);
			// Passes the bean's play URL as stored, not the copy in play_url with line breaks
			// stripped.
			intent.putExtra("playUrl", show_contentBean.getPlayurls());
			startActivity(intent);
		}
	};

	/**
	 * Opens ShowMyComment with the comment URL on ACTION_DOWN only. Returning false lets the
	 * EditText still receive the touch.
	 */
	private OnTouchListener etshowTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Intent i = new Intent(ShowDetialActivity.this,
						ShowMyComment.class);
				i.putExtra("COMMENT_URL", show_contentBean.getComment_url());
				startActivity(i);
				ShowDetialActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			return false;
		}
	};

	/**
	 * Shares name, which is the title with line breaks stripped in onCreate.
	 */
	private OnClickListener shiyanshareClickListener = new OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(ShowDetialActivity.this,ShareActivity.class);
			i.putExtra("data", name);
			startActivity(i);
		}
	};

	private OnClickListener collectClickListener = new OnClickListener() {

		public void onClick(View v) {

			// Unsaving removes every entry with the same numeric id, scanning from the end so
			// removals do not skip indices. Saving adds the bean only when no entry shares its id,
			// and adds it directly when the list is empty. Both paths end in createFile.
			if (show_contentBean.isSELECT()) {

				Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_LONG)
						.show();
				show_contentBean.setSELECT(false);
				iv_collect_content.setBackgroundResource(R.drawable.collect);
				for (int i = mContentBeans.size(); i >= 1; i--) {
					if (Integer.parseInt(mContentBeans.get(i - 1).getId()) == Integer
							.parseInt(show_contentBean.getId())) {
						System.out.println(mContentBeans.get(i - 1).getName());
						mContentBeans.remove(i - 1);
					}
				}
			} else {

				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_LONG)
						.show();
				show_contentBean.setSELECT(true);
				iv_collect_content.setBackgroundResource(R.drawable.collect_pack);
				if (!mContentBeans.isEmpty()) {

					boolean isIn = false;

					for (int i = mContentBeans.size(); i >= 1; i--) {

						if (Integer.parseInt(mContentBeans.get(i - 1).getId()) == Integer
								.parseInt(show_contentBean.getId())) {
							isIn = true;
						}
					}

					if (!isIn) {

						mContentBeans.add(show_contentBean);
					}
				} else {

					mContentBeans.add(show_contentBean);
				}
			}
			createFile();
		}
	};

	private OnClickListener backClickListener = new OnClickListener() {
		public void onClick(View v) {
			ShowDetialActivity.this.finish();
			ShowDetialActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};

	/**
	 * Makes the folder if needed, deletes and recreates collect.xml, and writes mContentBeans
	 * through WriteToFile.writeXML. Exceptions are only printed.
	 */
	private void createFile() {
		String dir = Environment.getExternalStorageDirectory()
				+ "/shaoyang/Collect1";
		try {
			File file = new File(dir);
			String file_name = "collect.xml";
			if (!file.exists()) {
				file.mkdirs();
			}
			File path = new File(dir, file_name);
			if (path.exists()) {
				path.delete();
			}
			path.createNewFile();
			FileOutputStream fos = new FileOutputStream(path);

			WriteToFile.writeXML(mContentBeans, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the current entry when no history entry has its numeric id, or when the history is
	 * empty. It then rewrites history.xml the same delete-and-recreate way. Only IOException is
	 * caught here.
	 */
	private void createHistory(){
		String dir = Environment.getExternalStorageDirectory()
				+ "/shaoyang/Collect1";
		
		if(!historyContentBeans.isEmpty()){
			
			boolean isHistory = false;
			
			for(int i = historyContentBeans.size();i>=1;i--){
				if(Integer.parseInt(historyContentBeans.get(i-1).getId())==Integer.parseInt(show_contentBean.getId())){
					isHistory = true;
				}			
			}
			
				if(!isHistory){
					historyContentBeans.add(show_contentBean);
				}
			
		}
		else{
			
			historyContentBeans.add(show_contentBean);
		}
		try{
			File file = new File(dir);
			String file_name = "history.xml";
			if (!file.exists()) {
				file.mkdirs();
			}
			File path = new File(dir, file_name);
			if (path.exists()) {
				path.delete();
			}
			path.createNewFile();
			FileOutputStream fos = new FileOutputStream(path);

			WriteToFile.writeXML(historyContentBeans, fos);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The back key finishes with the slide-right animation, and the event is still passed to
	 * super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ShowDetialActivity.this.finish();
			ShowDetialActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
