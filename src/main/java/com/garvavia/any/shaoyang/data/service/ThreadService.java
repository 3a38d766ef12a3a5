/*
 * Logs in on a background thread and also supplies the plumbing the register thread shares. post
 * sends an XML body to one server function and turns any failure into "3". answer delivers the
 * code on the main thread to the screens queued in a list. Callers set the static fields, add
 * their screen to allActivity, then call startThread.
 */
package com.garvavia.any.shaoyang.data.service;

import android.os.Handler;
import android.os.Looper;

import com.garvavia.any.shaoyang.data.IWeiboActivity;
import com.garvavia.any.shaoyang.data.util.ContentHttpParser;
import com.garvavia.any.shaoyang.data.util.SendRequestManager;
import com.garvavia.any.shaoyang.view.util.CommonUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录线程：把登录报文发给手机服务器，结果码(1 成功，3 网络不通，其它为账号或密码错误)
 * 在主线程中交给等待的界面，refresh的第二个参数即结果码
 */
public class ThreadService {
	public static List<IWeiboActivity> allActivity = new ArrayList<IWeiboActivity>();
	public static String username;
	public static String password;
	public static String serverAddress;

	public static void startThread() {
		// The body and address are captured before the thread starts, so later changes to the
		// static fields do not affect a request already under way.
		final String message = CommonUtil.makeLoginMsg(username, password);
		final String address = serverAddress;
		new Thread() {
			@Override
			public void run() {
				answer(allActivity, "login", post(address, "Login", message));
			}
		}.start();
	}

	/**
	 * 向手机服务器的function提交XML报文，返回服务器的结果码，连接失败为"3"
	 */
	static String post(String address, String function, String xml) {
		try {
			HttpURLConnection conn = SendRequestManager.open(address, function);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(xml.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "3";
			}
			return new String(ContentHttpParser.readInput(conn.getInputStream()), "UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "3";
		}
	}

	/**
	 * 在主线程中把结果交给等待的界面，之后清空等待列表
	 */
	static void answer(final List<IWeiboActivity> waiting, final String type, final String result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Copying and then clearing before calling refresh lets a screen re-register from
				// inside refresh for the next result without modifying the list being iterated.
				List<IWeiboActivity> screens = new ArrayList<IWeiboActivity>(waiting);
				waiting.clear();
				for (IWeiboActivity screen : screens) {
					screen.refresh(type, result);
				}
			}
		});
	}
}
