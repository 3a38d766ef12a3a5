/*
 * Registers an account. The caller fills the static fields, then startThread builds the XML body
 * on the calling thread and posts it on a new thread through ThreadService.post. The result code
 * then goes to every waiting screen on the main thread with the type "register".
 */
package com.garvavia.any.shaoyang.data.service;

import com.garvavia.any.shaoyang.data.IWeiboActivity;
import com.garvavia.any.shaoyang.view.util.Md5;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册线程：把注册报文发给手机服务器，结果码(1 成功，3 网络不通，10 用户已存在，11 邮箱已被使用，
 * 其它为注册失败)在主线程中交给等待的界面，refresh的第二个参数即结果码
 */
public class EnrollAccService {
	public static List<IWeiboActivity> allActivity = new ArrayList<IWeiboActivity>();
	public static String username;
	public static String password;
	public static String emailStr;
	public static String serverAddress;

	public static void startThread() {
		final String message = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Register><UserName>"
				+ username + "</UserName><PassWord>" + new Md5().getMD5ofStr(password)
				+ "</PassWord><Email>" + emailStr + "</Email></Register>";
		final String address = serverAddress;
		new Thread() {
			@Override
			public void run() {
				ThreadService.answer(allActivity, "register",
						ThreadService.post(address, "Register", message));
			}
		}.start();
	}
}
