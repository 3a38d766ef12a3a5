/*
 * Runs a background thread on each start command; when the XML file at the cached path already
 * exists, it fetches the URL again through DownloadXmlTOLocal and, if that returns 1, sends a
 * sticky broadcast with action "cn.jwzt.load_over". Binding is not supported.
 */
package com.garvavia.any.shaoyang.data.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;

import java.io.File;

public class LoadMainService extends Service 
{
	private String url = "http://3g.tvstation.example/nodeXml/11564.xml";
	/**
	 * The file name is the URL's hashCode, so it stays the same for the same URL; the hash can be
	 * negative, which gives a leading '-'.
	 */
	private String path = Environment
			.getExternalStorageDirectory()
			+ "/shaoyang/XML1/" 
			+ String.valueOf(url.hashCode()) 
			+ ".xml";
	
	private File mainFile;
	
	 @Override
	public IBinder onBind(Intent arg0) 
	{
		return null;
		 
	 }
	
	 @Override
	 public int onStartCommand(Intent intent, int flags, int startId) 
	 {
		 new Thread(new Thread()
		 {
			 @Override
			 public void run() 
			 {
				 mainFile = new File(path);
				 if(mainFile.exists())
				 {
					 int result = DownloadXmlTOLocal
								.downloadXml(url);
				 	if (result == 1)
					{
						if (1 == result) {
							Intent intent = new Intent();
							intent.setAction("cn.jwzt.load_over");
							sendStickyBroadcast(intent);
						} 
					}
				 }
				 
				 
				 super.run();
			 }
		 }).start();
		 // The work runs on the thread above, so the service returns at once with the superclass's
		 // start mode.
		 return super.onStartCommand(intent, flags, startId);
	 }
	 
}
