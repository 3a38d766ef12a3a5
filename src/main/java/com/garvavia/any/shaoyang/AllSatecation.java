/*
 * Sets up push notifications when the process starts and keeps six in-memory lists of
 * ListTitleBean that any code holding this Application instance can read and replace. onCreate
 * turns on JPush debug mode, initialises it, sets the latest notification number to 1 and installs
 * a custom notification layout as the default builder. It then reads the "tuisongkaiguan" entry of
 * the "tuisong" preferences and picks the push time window from it. The lists are never saved, so
 * in a new process each getter returns null until its setter runs.
 */
package com.garvavia.any.shaoyang;

import android.app.Application;
import android.content.SharedPreferences;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.garvavia.any.shaoyang.data.bean.ListTitleBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllSatecation extends Application {

	
	private List<ListTitleBean> news_111;
	private List<ListTitleBean> demand131;
	private List<ListTitleBean> Live_121;
	private List<ListTitleBean> special_171;
	private List<ListTitleBean> special_172_item;
	private List<ListTitleBean> adverties1000;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
		// Stays 1 on first run and for "guan"; only the branch for a stored empty value raises it
		// to 10.
		JPushInterface.setLatestNotifactionNumber(this, 1);
		
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
				getApplicationContext(), R.layout.customer_notitfication_layout, R.id.icon,
				R.id.title, R.id.text);
		builder.statusBarDrawable = R.drawable.show_top_zyq;
		builder.developerArg0 = "developerArg2";
		JPushInterface.setDefaultPushNotificationBuilder(builder);
		
		SharedPreferences shared = getSharedPreferences("tuisong", MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		// Null, "guan" and "" are the only handled values; any other value skips every branch, so
		// setPushTime isn't called.
		String str = shared.getString("tuisongkaiguan", null);
		// First run: days 0 to 6 with hours 0 to 23, then "" is stored so later launches take the
		// third branch.
		if (str == null) {
			Set<Integer> days = new HashSet<Integer>();
			days.add(1);
			days.add(2);
			days.add(3);
			days.add(4);
			days.add(5);
			days.add(6);
			days.add(0);
			JPushInterface.setPushTime(getApplicationContext(), days, 0, 23);
			edit.putString("tuisongkaiguan", "");
			edit.commit();
		}else if(str.equals("guan")){
			// An empty day set with hours 0 to 0; the value written back is the one just read.
			Set<Integer> days = new HashSet<Integer>();
			JPushInterface.setPushTime(getApplicationContext(), days, 0, 0);
			edit.putString("tuisongkaiguan", "guan");
			edit.commit();
		}else if(str.equals("")){
			Set<Integer> days = new HashSet<Integer>();
			days.add(1);
			days.add(2);
			days.add(3);
			days.add(4);
			days.add(5);
			days.add(6);
			days.add(0);
			JPushInterface.setPushTime(getApplicationContext(), days, 0, 23);
			JPushInterface.setLatestNotifactionNumber(getApplicationContext(), 10);
			edit.putString("tuisongkaiguan", "");
			edit.commit();
		}
		
	}

	public List<ListTitleBean> getAdverties1000() {
		return adverties1000;
	}

	public void setAdverties1000(List<ListTitleBean> adverties1000) {
		this.adverties1000 = adverties1000;
	}
	
	public List<ListTitleBean> getNews_111() {
		return news_111;
	}
	public void setNews_111(List<ListTitleBean> news_111) {
		this.news_111 = news_111;
	}
	public List<ListTitleBean> getDemand131() {
		return demand131;
	}
	public void setDemand131(List<ListTitleBean> demand131) {
		this.demand131 = demand131;
	}
	public List<ListTitleBean> getLive_121() {
		return Live_121;
	}
	public void setLive_121(List<ListTitleBean> live_121) {
		Live_121 = live_121;
	}
	public List<ListTitleBean> getSpecial_171() {
		return special_171;
	}
	public void setSpecial_171(List<ListTitleBean> special_171) {
		this.special_171 = special_171;
	}
	public List<ListTitleBean> getSpecial_172_item() {
		return special_172_item;
	}
	public void setSpecial_172_item(List<ListTitleBean> special_172_item) {
		this.special_172_item = special_172_item;
	}

}
