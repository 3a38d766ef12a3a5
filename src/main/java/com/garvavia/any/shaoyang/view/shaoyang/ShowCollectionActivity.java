/*
 * Shows the saved-entries list stored in collect.xml on external storage, and lets the user open
 * an entry, toggle its saved mark, or clear everything. findView parses the file into
 * mlistContentBeans, marks each parsed entry as selected and binds CollectAdapter. That list is
 * the state shared by the adapter, the row-click listener, the icon listener and the clear dialog.
 * Each change to the list is followed by createFile, which rewrites collect.xml from the list, so
 * the file follows the list after every toggle or clear.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.view.util.ImageLoader;
import com.garvavia.any.shaoyang.view.util.WriteToFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShowCollectionActivity extends Activity {
 	
	private ImageButton iv_show_more;
	private Button iv_delete_all;
	/**
	 * Ends with a slash so "collect.xml" can be appended directly; createFile builds the same
	 * folder without the slash and joins the name with File(dir, name).
	 */
	private String dir = Environment.getExternalStorageDirectory()+"/shaoyang/Collect1/";
	private List<ContentBean> mlistContentBeans;
	private CollectAdapter adapter;
	private ListView mlistView;
	private ContentParser contentParser;
	private ContentBean mContentBean;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	/**
	 * Host prefix put in front of each entry's first image path in getView.
	 */
	private String path = "http://m.newsportal.example";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collection_show);
		mlistContentBeans = new ArrayList<ContentBean>();
		mlistContentBeans.clear();
		contentParser= new ContentParser();
		mImageLoader = new ImageLoader(this);
		mInflater = LayoutInflater.from(this);
		findView();
	}

	private void findView(){
		
		iv_show_more=(ImageButton) findViewById(R.id.ib_back_to_more);
		iv_show_more.setOnClickListener(showClickListener);
		iv_delete_all=(Button) findViewById(R.id.ib_delete_all);
		iv_delete_all.setOnClickListener(dellClickListener);
		mlistView=(ListView) findViewById(R.id.lv_collection_list);
		try {	
			
			// If parserXml throws, the assignment never happens and mlistContentBeans keeps the
			// empty list made in onCreate, which the size check below relies on.
			mlistContentBeans = contentParser.parserXml(dir+"collect.xml");	
		} catch (Exception e) {
		}
			
		// An empty parse result, or a collect.xml that is missing or unreadable, still falls
		// through to build the adapter, so the list shows as empty rather than being left unset.
		if(mlistContentBeans.size()==0){
			
			Toast.makeText(ShowCollectionActivity.this, "暂无收藏记录", Toast.LENGTH_SHORT).show();
		
		}else{
			
			// Every entry read from collect.xml counts as saved. getView uses this flag to pick
			// the pack icon, and the icon listener uses it to decide between removing and adding.
			for(ContentBean content:mlistContentBeans){
				content.setSELECT(true);
			}
		
		}
		
		adapter=new CollectAdapter();
		mlistView.setAdapter(adapter);
		mlistView.setOnItemClickListener(new MyCollectionOnItemClickListener());
	
	}
	
	/**
	 * Closes the screen with the same slide-right animation as the back key in onKeyDown.
	 */
	private OnClickListener showClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			ShowCollectionActivity.this.finish();
			ShowCollectionActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};
	
	private OnClickListener dellClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(ShowCollectionActivity.this)  
			  
            .setIcon(R.drawable.show_top_zyq)  
            .setTitle("提示")  
            .setMessage("是否清空收藏？")  
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            	// The list is cleared before createFile, so collect.xml is rewritten holding no
            	// entries and the adapter then redraws with zero rows.
            	mlistContentBeans.clear();
            	createFile();
            	adapter.notifyDataSetChanged();
            }  
          
         }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                    
         }  
          
     }).show();
		}
	};
	
	/**
	 * Rows map one to one onto mlistContentBeans in order, so position indexes the list directly.
	 * The bean goes in as a Serializable under "SHOWBEAN", the key ShowDetialActivity reads in
	 * onCreate.
	 */
	private class MyCollectionOnItemClickListener implements OnItemClickListener{

		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			
			Intent intent=new Intent();
			intent.setClass(ShowCollectionActivity.this, ShowDetialActivity.class);
			Bundle b=new Bundle();
			b.putSerializable("SHOWBEAN", mlistContentBeans.get(position));
			intent.putExtras(b);
			startActivity(intent);
			ShowCollectionActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		
	}

	/**
	 * The back key finishes with the slide-right animation, and the event is still passed on to
	 * super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ShowCollectionActivity.this.finish();
			ShowCollectionActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Makes the folder if needed, deletes and recreates collect.xml, and hands a stream to
	 * WriteToFile.writeXML with the current list. Any exception is only printed, so after a failed
	 * write the list in memory and the file can differ.
	 */
	private void createFile() {
		
		String dir1 = Environment.getExternalStorageDirectory()+"/shaoyang/Collect1";
		try{
			File file = new File(dir1);
			String file_name="collect.xml";
			
			if(!file.exists()){
				file.mkdirs();
			}
			File path = new File(dir1,file_name);
			if(path.exists()){
				path.delete();
			}
			path.createNewFile();
			FileOutputStream fos = new FileOutputStream(path);
			
			WriteToFile.writeXML(mlistContentBeans,fos);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Row count comes from mlistContentBeans.size(), so after notifyDataSetChanged the rows follow
	 * any removal or clear.
	 */
	public class CollectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return mlistContentBeans.size();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag. Only a new row inflates
			// collection_list and looks up its four views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.collection_list, null);
				holder.mImageView = (ImageView) convertView
						.findViewById(R.id.iv_content_list1);

				holder.mContentText = (TextView) convertView
						.findViewById(R.id.tv_content_content_list2);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.tv_content_title_list2);
				holder.mImageView_tack=(ImageView) convertView.findViewById(R.id.iv_list_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// A new listener is set on every bind, so a recycled icon acts on the position it now
			// shows, not the one it was first made for.
			holder.mImageView_tack.setOnClickListener(new ImageViewOnClickListener(position,holder.mImageView_tack));
	
			if(mlistContentBeans.get(position).isSELECT()){
				
				holder.mImageView_tack.setImageResource(R.drawable.pack);
			}else{
				
				holder.mImageView_tack.setImageResource(R.drawable.hold);
			}

			holder.mTextView.setText(mlistContentBeans.get(position).getName());
			holder.mContentText.setText(mlistContentBeans.get(position).getPubtime());

			// An entry without an image URL shows no picture. The stored value is a path appended
			// to the host prefix in path.
			if(!mlistContentBeans.get(position).getImageurl().isEmpty()){
				// Only the first image URL is used, trimmed and joined to the host prefix.
				String  loadpath=mlistContentBeans.get(position).getImageurl().get(0).trim();
				
				String url=path+loadpath;
				mImageLoader.DisplayImage( url, holder.mImageView);
			}
			
			return convertView;
			
			
		}

		public class ViewHolder {

			private ImageView mImageView_tack;
			private ImageView mImageView;
			private TextView mTextView;
			private TextView mContentText;

		}
	}
	
	/**
	 * Toggles one row's saved mark. A selected entry is unmarked and every entry with the same
	 * numeric id is removed. An unselected entry is marked and added only if no entry shares its
	 * id. Both paths then redraw the list and rewrite collect.xml.
	 */
	private class ImageViewOnClickListener implements OnClickListener{
		
		private int position;
		@SuppressWarnings("unused")
		private ImageView mImageView  =null;
		
		public ImageViewOnClickListener(int position,ImageView imageView) {
			this.position=position;
			this.mImageView=imageView;
		}
		@Override
		public void onClick(View v) {
			
			// The clicked view is the same icon that was passed to the constructor.
			ImageView mImageView =(ImageView)v;
			
			mContentBean=mlistContentBeans.get(position);
			
			if(mContentBean.isSELECT()){
				mContentBean.setSELECT(false);
				mImageView.setImageResource(R.drawable.hold);
				// Scans from the end so a removal does not shift indices still to be visited: with
				// size 3, i runs 3, 2, 1 and checks indices 2, 1, 0, and removing index 2 leaves 0
				// and 1 in place.
				for(int i=mlistContentBeans.size();i>=1;i--){
					// Ids are compared as parsed integers, so "07" and "7" count as the same
					// entry.
					if(Integer.parseInt(mlistContentBeans.get(i-1).getId())==Integer.parseInt(mContentBean.getId())){
						mlistContentBeans.remove(i-1);
					}
				}
			}
			else{
				mContentBean.setSELECT(true);
				mImageView.setImageResource(R.drawable.pack);
				
				boolean isIn = false;
				
				for(int i=mlistContentBeans.size();i>=1;i--){
					
					if(Integer.parseInt(mlistContentBeans.get(i-1).getId())==Integer.parseInt(mContentBean.getId())){	
						isIn = true;
						System.out.println(mlistContentBeans.get(i-1).getName());
					}
				}
					
				if(!isIn){
					
					mlistContentBeans.add(mContentBean);
				}
			}
			// The redraw runs first, then the rewrite of collect.xml from the changed list.
			adapter.notifyDataSetChanged();
			createFile();
		}
	}
}
