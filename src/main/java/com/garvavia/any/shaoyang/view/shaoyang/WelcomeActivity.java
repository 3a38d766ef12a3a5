/*
 * Splash screen that runs startup work and then moves on. onCreate initialises ShareSDK, starts
 * LoadMainService, prepares a storage folder, and launches background threads that fetch the feed
 * XML and program data. After a fixed three-second delay it opens MainActivity, without waiting
 * for those threads.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.service.LoadMainService;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.data.util.SendRequestManager;

import java.io.File;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends Activity{
	

	/**
	 * Feed location, shared by both downloads and by the local file name.
	 */
	private String baseUrl="http://3g.tvstation.example/nodeXml/11564.xml";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		//shareSDK初始化
		ShareSDK.initSDK(this);
		
		//启动后台服务
		startMainService();
		
		//创建文件管理器
		createFileManager();
		
		//下载xml和频道节目数据
		downloadData();
		
		//使用Handler的postDelayed方法，3秒后执行跳转到MainActivity
		goMainActivity();

	}
	private void startMainService(){
		Intent intent_service = new Intent();
		intent_service.setClass(this,LoadMainService.class);
		startService(intent_service);	
	}
	
	private void createFileManager(){
        String mentUrl= Environment.getExternalStorageDirectory()+"";
		String folderPath=mentUrl+"/shaoyang/XML1";
		// The folder is created only when external storage is mounted, but the path string is
		// built either way.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			File folder=new File(folderPath);
			if(!folder.exists())
			{
				//创建目录
				folder.mkdirs();			
			}
		}	
		// The file name comes from baseUrl's hash code.
		String path=folderPath+"/"+String.valueOf(baseUrl.hashCode())+".xml";		
		new File(path);
	}
	
	private void downloadData(){
		// Network calls run off the UI thread, which Android forbids for network access.
		new Thread(new Runnable() {		
			@Override
			public void run() {
				DownloadXmlTOLocal.downloadXml(baseUrl);
			}
		}).start();
		new Thread(new Runnable() {			
			@Override
			public void run() {
				SendRequestManager.sendProgramRequest("i.tvstation.example:80");
			}
		}).start();
	}
	
	private void goMainActivity(){
		// This Handler runs the runnable on the UI thread.
		new Handler().postDelayed(new Runnable(){		
			@Override
			public void run() {
				Intent intent=new Intent();
				intent.setClass(WelcomeActivity.this,MainActivity.class);
				startActivity(intent);
				// finish() removes the splash screen from the back stack, so Back does not return
				// to it.
				WelcomeActivity.this.finish();
				// 添加动画
				WelcomeActivity.this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			}, 3000L);
		// Starts another independent download of the same feed, separate from the delayed
		// navigation.
		new Thread(new Runnable() {		
			@Override
			public void run() {
				DownloadXmlTOLocal.downloadXml(baseUrl);
			}
		}).start();
		
	}

}
