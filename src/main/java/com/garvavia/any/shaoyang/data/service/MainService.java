/*
 * Uploads queued tasks to a server. onStart starts a MyThread that holds the allTask lock, takes
 * the head task, zips its files (or reuses an existing zip), asks the server for a resume offset
 * and POSTs the remaining bytes. Progress and outcomes are posted as numbered Messages to handler,
 * which rebroadcasts each one as a sticky intent. The queue, serverAddress and the timer fields
 * are static and shared by every thread and service instance, and serverAddress must be set before
 * a task runs.
 */
package com.garvavia.any.shaoyang.data.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.garvavia.any.shaoyang.data.bean.TaskInfo;
import com.garvavia.any.shaoyang.data.util.FileUtil;
import com.garvavia.any.shaoyang.data.util.SendRequestManager;
import com.garvavia.any.shaoyang.data.util.ServerMsgInfo;
import com.garvavia.any.shaoyang.data.util.UploadHandler;
import com.garvavia.any.shaoyang.view.shaoyang.CommonActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 文件上传Service类
 */

public class MainService extends Service
{
	/**
	 * Only the head is taken per start; the upload loop keeps sending only while its task is still
	 * in this list, so removing a task elsewhere stops its upload.
	 */
	public static List<TaskInfo> allTask = new ArrayList<TaskInfo>();
	public static String serverAddress;
	public static boolean isrun = true;
	private static Timer timer = null;
	private static TimerTask timerTask = null;
	/**
	 * 2 means the progress timer is not scheduled and 3 means it is; stopTimer resets it to 2 so
	 * the next upload schedules a fresh Timer.
	 */
	private static int timerState = 2;

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);	
		// Each start command launches one thread, which handles at most one task.
		addTask();
	}

	
	/**
	 * 抓取要上传的文件
	 */
	private void addTask()
	{
		new MyThread().start();
	}
	
	/**
	 * 上传线程
	 */
	public class MyThread extends Thread
	{
		@Override
		public void run()
		{
			// The lock is held for the whole upload, so a second thread waits and then finds the
			// next task at the head.
			synchronized (MainService.allTask)
			{
				if (MainService.allTask.size() > 0)
				{
					TaskInfo cti = MainService.allTask.get(0);
					try
					{
						doTask(cti);
					}
					catch (Exception e)
					{
						// Packing or asking failed before the upload began: the task is reported
						// as failed and leaves the queue.
						e.printStackTrace();
						Message msgs = handler.obtainMessage();
						msgs.what = 3;
						msgs.obj = cti;
						handler.sendMessage(msgs);
						allTask.remove(cti);
					}
				}
			} 
			super.run();
		}
		
		/**
		 * 执行上传文件操作
		 * @param task
		 * @throws Exception
		 */
		@SuppressWarnings("unchecked")
		public void doTask(final TaskInfo  task) throws Exception
		{
			if(task == null){
				Message msgs =MainService.this.handler.obtainMessage();
				msgs.what = 3;
				msgs.obj = task;
				if (MainService.this.handler != null)
				{
					handler.sendMessage(msgs);
				}
				stopTimer();
				allTask.remove(task);
				return;
			}
			File xmlfile = new File(task.getDataXmlPath());
			// Directory of the XML file, e.g. "/sdcard/a/t.xml" gives "/sdcard/a"; the zip is
			// written there as task name plus ".zip".
			String path = xmlfile.getPath().substring(0,
					xmlfile.getPath().lastIndexOf("/"));
			File rarFile = new File(path + "/" + task.getTask_name() + ".zip");
			File file = null;
			ArrayList<String> filePathList = null;
			
			// An existing zip is reused, so a resumed upload sends the same bytes as before.
			if (rarFile.exists())
			{
				file = rarFile;
			}
			else
			{
				filePathList = CommonActivity.getCaoGaoMsg(xmlfile).getList();
				
				// The "-copy.xml" sibling is added to the packed files, e.g. "t.xml" gives
				// "t-copy.xml".
				File copy_xml_file = new File(xmlfile.getPath().replace(".xml", "-copy.xml"));
				filePathList.add(copy_xml_file.getPath());
				file = FileUtil.packageFile(task.getTask_name(), path, filePathList);
			}
			if(file.exists()){
				// The recorded length is later compared with the uploaded byte count to decide
				// whether the upload finished.
				task.setTask_length(file.length() + "");
				task.setTask_path(file.getPath());
				final Message fileOver =handler.obtainMessage();
				fileOver.what = 0;
				fileOver.obj = task;
				if (handler != null)
				{
					handler.sendMessage(fileOver);
				}
			}else{
				Message msgs =MainService.this.handler.obtainMessage();
				msgs.what = 3;
				msgs.obj = task;
				if (MainService.this.handler != null)
				{
					handler.sendMessage(msgs);
				}
				stopTimer();
				allTask.remove(task);
				return;
			}
			/**
			 * 发送 上传请求
			 */
			String name  = file.getName();
			// The reply carries the breakpoint; with no reply the task is dropped without any
			// message.
			ServerMsgInfo smInfo  = SendRequestManager.sendUpRequest(serverAddress,name);
			
			if (smInfo==null){
				allTask.remove(task);
				return;
			}
			
			try
			{
				// The breakpoint counts bytes the server already holds; that many are skipped and
				// counted as sent. E.g. a 5000-byte zip with breakpoint 3000 sends 2000 bytes and
				// ends with uploadedSize 5000.
				int backPoints = Integer.parseInt(smInfo.getBreakpoints());
				String actionUrl = "http://"+serverAddress+"/mobileServer/cms/service/cms.Interface.MobileServlet?function=UpLoadFile&FileID="+name;
				HttpURLConnection con;
				URL url = new URL(actionUrl);
				con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setInstanceFollowRedirects(true);
				// Chunked streaming sends data as it is written instead of buffering the whole
				// body first.
				con.setChunkedStreamingMode(128 * 1024);
				con.connect();
				OutputStream ds = con.getOutputStream();
				
				FileInputStream fS = new FileInputStream(file);
				fS.skip(backPoints);
				byte[] buffer = new byte[1024 * 2];
				int length = -1;
				int uploadedSize = backPoints;
				// Ends at end of file, when the task leaves allTask, or when its status is 1,
				// which sets taskstop to 1 before the last read buffer is written.
				while (allTask.indexOf(task) > -1)
				{
					if ((length = fS.read(buffer)) == -1)
									
					{
						break;
					}
					else
					{
						

						if (task.getTaskStatus()==1){
							task.setTaskstop(1);
							break;
						}
					}
					ds.write(buffer, 0, length);
					ds.flush();
					uploadedSize = uploadedSize + length;
					task.setTask_upsize(uploadedSize + "");
					// The timer is created lazily, and timerState makes schedule run once per
					// upload: a code 1 message carrying the task's current size after 500 ms, then
					// every 1000 ms.
					if (timer == null)
					{
						timer = new Timer();
					}
					if (timerTask == null)
					{
						timerTask = new TimerTask()
						{
							public void run()
							{
								Message msg = new Message();
								msg.what = 1;
								msg.obj = task;
								if (handler != null)
								{
									handler.sendMessage(msg);
								}
							}
						};
					}
					if (timerState == 2)
					{
						if (timer != null && timerTask != null)
						{
							timer.schedule(timerTask, 500, 1000);
						}
						timerState = 3;
					}
				}
				// Counts as complete when the sent total reaches the recorded length, e.g. 5000 >=
				// 5000 above.
				if (uploadedSize >= new Integer(task.getTask_length())
						.intValue())
				{
					fS.close();
					stopTimer();
					// Each byte is stored as one char from 0 to 255, so getBytes("iso8859-1")
					// restores the exact bytes, which are then decoded as UTF-8.
					InputStream is = con.getInputStream();
					int ch;
					StringBuffer buff = new StringBuffer();
					while ((ch = is.read()) != -1)
					{
						buff.append((char) ch);
					}
					ds.close();
					String XMLMessage = new String(buff.toString().getBytes(
							"iso8859-1"), "utf-8");
					System.out.println("上传后返回的  xml 信息为：");
					System.out.println(XMLMessage);
					String success  = "";
					String rultmsg = "";
					XMLReader xmlreader ;
					try {
						xmlreader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
						// External entities are turned off while the server reply is parsed.
						xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						UploadHandler uHandler = new UploadHandler();
						xmlreader. setContentHandler(uHandler);
						InputSource inputSource = new InputSource(new ByteArrayInputStream(XMLMessage.getBytes())) ;
						xmlreader.parse(inputSource);
						// The first value is the success flag and the second the result message.
						List<String> arrayList = uHandler.getValue();
						if (arrayList!=null&&arrayList.size()>0){
							success = arrayList.get(0);
			            	rultmsg = arrayList.get(1);
						}
			        	
			        	System.out.println("success : " + success );
			        	System.out.println("rultmsg : " + rultmsg);
							
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
					// Success needs "1" and "true"; otherwise the timer stops and code 6 is sent
					// unless the task status is 1.
					if (!"1".equals(success) || !"true".equals(rultmsg))
					{
						stopTimer();
						if (task.getTaskStatus() == 1)
						{
						}
						else
						{
							Message overMsg =MainService.this.handler.obtainMessage();
							overMsg.what = 6;
							overMsg.obj = task;
							if (MainService.this.handler != null)
							{
								handler.sendMessage(overMsg);
							}
						}
					}
					else
					{
						
						// A nonzero status only clears taskstop; status 0 sends the completion
						// request for the zip name, giving code 4 on "1" and code 6 otherwise.
						if (task.getTaskStatus() != 0)
						{
							task.setTaskstop(0);
						}
						else
						{
							String result = SendRequestManager.sendUpOverRequest(serverAddress,task.getTask_name()+".zip");
							if ("1".equals(result)){
								Message overMsg =MainService.this.handler.obtainMessage();
								overMsg.what = 4;
								overMsg.obj = task;
								if (MainService.this.handler != null)
								{
									handler.sendMessage(overMsg);
								}
							}else{
								stopTimer();
								Message overMsg =MainService.this.handler.obtainMessage();
								overMsg.what = 6;
								overMsg.obj = task;
								if (MainService.this.handler != null)
								{
									handler.sendMessage(overMsg);
								}
							}
						}
					}
				}
				else
				{
					// Upload stopped early: the reply is read, no message is sent, and a
					// successful reply only resets taskstop from 1 to 0.
					fS.close();
					stopTimer();
					InputStream is = con.getInputStream();
					int ch;
					StringBuffer buff = new StringBuffer();
					while ((ch = is.read()) != -1)
					{
						buff.append((char) ch);
					}
					ds.close();
					String XMLMessage = new String(buff.toString().getBytes(
							"iso8859-1"), "utf-8");
					System.out.println("上传后返回的  xml 信息为：");
					System.out.println(XMLMessage);
					String success  = "";
					String rultmsg = "";
					XMLReader xmlreader ;
					try {
						xmlreader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
						xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						UploadHandler uHandler = new UploadHandler();
						xmlreader. setContentHandler(uHandler);
						InputSource inputSource = new InputSource(new ByteArrayInputStream(XMLMessage.getBytes())) ;
						xmlreader.parse(inputSource);
						List<String> arrayList = uHandler.getValue();
						if (arrayList!=null&&arrayList.size()>0){
							 success = arrayList.get(0);
			            	 rultmsg = arrayList.get(1);
						}
			        	
			        	System.out.println("success : " + success );
			        	System.out.println("rultmsg : " + rultmsg);
							
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (!"1".equals(success) || !"true".equals(rultmsg))
					{
					}
					else
					{
						if (task.getTaskstop() == 1)
						{
							task.setTaskstop(0);
						}
					}
				}
			}
			catch (Exception e)
			{
				// Any failure while connecting or sending reports code 2 and stops the timer; the
				// task is still removed below.
				e.printStackTrace();
				Message msgs =MainService.this.handler.obtainMessage();
				msgs.what = 2;
				msgs.obj = task;
				if (MainService.this.handler != null)
				{
					handler.sendMessage(msgs);
				}
				stopTimer();
			}
			// Every path that reaches here takes the task out of the queue, including stopped and
			// failed uploads.
			allTask.remove(task);
		}
	}

	/**
	 * 停止上传进度定时器
	 */
	public static void stopTimer()
	{
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are cancelled and set
		// to null, letting the next upload create new ones.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
		timerState = 2;
	}

	/**
	 * 上传线程中的管理逻辑控制
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Each handled code becomes a sticky broadcast with the TaskInfo under "info" and the
			// code under "what": 0 packed, 1 progress, 2 send error, 3 null task or packing
			// failure, 4 server confirmed completion, 6 server reported failure. Other codes send
			// nothing. Sticky delivery lets a receiver that registers later still get the last
			// broadcast.
			Intent intent = new Intent();
			intent.setAction("com.garvavia.cn.main.UploadManagerReceiver");
			Bundle bundle = null;
			switch (msg.what)
			{
				case 0:
					bundle = new Bundle();
					bundle.putSerializable("info", (TaskInfo) msg.obj);
					intent.putExtras(bundle);
					intent.putExtra("what", 0);
					sendStickyBroadcast(intent);
					break;
				case 1:
					bundle = new Bundle();
					bundle.putSerializable("info", (TaskInfo) msg.obj);
					intent.putExtras(bundle);
					intent.putExtra("what", 1);
					sendStickyBroadcast(intent);
					break;
				case 2:
					bundle = new Bundle();
					bundle.putSerializable("info", (TaskInfo) msg.obj);
					intent.putExtras(bundle);
					intent.putExtra("what", 2);
					sendStickyBroadcast(intent);
					break;
				case 3:
					bundle = new Bundle();
					bundle.putSerializable("info", (TaskInfo) msg.obj);
					intent.putExtras(bundle);
					intent.putExtra("what", 3);
					sendStickyBroadcast(intent);
					break;
				case 4:
					bundle = new Bundle();
					bundle.putSerializable("info", (TaskInfo) msg.obj);
					intent.putExtras(bundle);
					intent.putExtra("what", 4);
					sendStickyBroadcast(intent);
					break;
				case 6:
					bundle = new Bundle();
					bundle.putSerializable("info", (TaskInfo) msg.obj);
					intent.putExtras(bundle);
					intent.putExtra("what", 6);
					sendStickyBroadcast(intent);
					break;
			}
		}
	};

}
