/*
 * Reacts only to a user opening a push notification. It reads the alert text and the news_id from
 * the extras JSON, saves them with a ready flag in two preference files, then starts MainActivity.
 */
package com.garvavia.any.shaoyang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.garvavia.any.shaoyang.view.shaoyang.MainActivity;

import org.json.JSONObject;

/**
 * 极光推送：用户点开通知时，保存消息内容和新闻id，首页据此查找并打开这篇文章
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		Bundle bundle = intent.getExtras();
		String newsId = null;
		try {
			// Missing or malformed extras JSON is caught and leaves newsId null, and null is then
			// stored as is.
			newsId = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA))
					.optString("news_id", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.getSharedPreferences("message", Context.MODE_PRIVATE).edit()
				.putString("content", bundle.getString(JPushInterface.EXTRA_ALERT))
				.putString("news_id", newsId).commit();
		context.getSharedPreferences("JSPUSHISRIGHT", Context.MODE_PRIVATE).edit()
				.putBoolean("ISOK", true).commit();
		// 打开首页
		Intent main = new Intent(context, MainActivity.class);
		// A receiver's context has no activity task, so NEW_TASK is required. CLEAR_TOP finishes
		// any screens stacked above an existing MainActivity.
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(main);
	}
}
