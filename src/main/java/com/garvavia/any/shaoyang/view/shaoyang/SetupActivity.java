/*
 * Settings menu in which each row opens another screen and the top-bar search button opens
 * SearchActivity. The notice row instead toggles push delivery through JPush, keeping the on/off
 * state under "tuisongkaiguan" in the "tuisong" preferences. onClick routes every row by view id
 * and then requests the left-slide transition. titleBeansList is filled from the "INEED" extra,
 * but nothing else in this class reads it.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetupActivity extends Activity implements View.OnClickListener {
	
	private ImageButton back;
	private TextView title;
	private RelativeLayout accLayout;
	private RelativeLayout collectLayout;
	private RelativeLayout historyLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout opinionLayout;
	private RelativeLayout noticeLayout;
	private List<ListTitleBean> titleBeansList;
	private ImageView more_pubsh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);
		titleBeansList = new ArrayList<ListTitleBean>();
		// Replaces the empty list created on the line before; the result is null when the Intent
		// carries no "INEED" extra.
		titleBeansList = (List<ListTitleBean>) getIntent().getSerializableExtra("INEED");
		findView();
	}

	private void findView() {
	    back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_search).setOnClickListener(searchClickListener);
		title.setText("设置");
		// Push-state icon; findView does not set it from the stored preference, so it changes only
		// when the notice row is tapped.
		more_pubsh = (ImageView)findViewById(R.id.more_pubsh);
		accLayout = (RelativeLayout) findViewById(R.id.acc_layout);
		accLayout.setOnClickListener(this);
		collectLayout = (RelativeLayout) findViewById(R.id.collect_layout);
		collectLayout.setOnClickListener(this);
		historyLayout = (RelativeLayout) findViewById(R.id.history_layout);
		historyLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(this);
		opinionLayout = (RelativeLayout) findViewById(R.id.opinion_layout);
		opinionLayout.setOnClickListener(this);
		noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
		noticeLayout.setOnClickListener(this);
	}
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};
	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(SetupActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};


	@Override
	public void onClick(View v) {
		// One Intent serves all rows; only the matching case sets its target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.acc_layout:
			intent.setClass(this, AccountActivity.class);
			startActivity(intent);
			break;
		case R.id.collect_layout:
			intent.setClass(SetupActivity.this, ShowCollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.history_layout:
			intent.setClass(SetupActivity.this, ShowHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.about_layout:
			intent.setClass(this, AboutOurActivity.class);
			startActivity(intent);
			break;
		case R.id.opinion_layout:
			intent.setClass(this, SuggestionActivity.class);
			startActivity(intent);
			break;
	        case R.id.notice_layout:
	        	System.out.println("kkkkkkk");
	        	// "tuisongkaiguan" has four states. null (never set) and "guan" both switch push
	        	// on and store "kai"; "kai" and "" (AllSatecation's "on") switch it off and store
	        	// "guan". Any other stored value changes nothing.
	        	SharedPreferences  preferences=getSharedPreferences("tuisong", Context.MODE_PRIVATE);
		        // The null default tells a never-set key apart from any stored value.
		        String kaiguan=preferences.getString("tuisongkaiguan", null);
		        SharedPreferences.Editor edit =preferences.edit();
		        System.out.println("kkkkkkk");
		        if(kaiguan==null){
		        	// Switching on allows pushes on all seven days (0 through 6) from hour 0 to
		        	// hour 23, and then calls JPushInterface.init.
		        	Set<Integer> days = new HashSet<Integer>();
		        	days.add(1);
		        	days.add(2);
		        	days.add(3);
		        	days.add(4);
		        	days.add(5);
		        	days.add(6);
		        	days.add(0);
		        	JPushInterface.setPushTime(this.getApplicationContext(), days, 0, 23);
			        JPushInterface.init(this);
		        	edit.putString("tuisongkaiguan", "kai");
		        	// commit writes synchronously, so the next tap already reads the new state.
		        	edit.commit();
		        	more_pubsh.setImageResource(R.drawable.more_open);
		        }else if(kaiguan.equals("kai") || kaiguan.equals("")){
		        	more_pubsh.setImageResource(R.drawable.more_close);
		        	// 推送时间设为空集合，即关闭推送
		        	Set<Integer> days = new HashSet<Integer>();
		        	JPushInterface.setPushTime(this.getApplicationContext(), days, 0, 0);
		        	// Storing "guan" makes the next tap take the switch-on branch.
		        	edit.putString("tuisongkaiguan", "guan");
		        	edit.commit();
		        }else if (kaiguan.equals("guan")){
		        	// Same switch-on steps as the never-set case.
		        	Set<Integer> days = new HashSet<Integer>();
		        	days.add(1);
		        	days.add(2);
		        	days.add(3);
		        	days.add(4);
		        	days.add(5);
		        	days.add(6);
		        	days.add(0);
		        	JPushInterface.setPushTime(this.getApplicationContext(), days, 0, 23);
			        JPushInterface.init(this);
		        	edit.putString("tuisongkaiguan", "kai");
		        	edit.commit();
		        	more_pubsh.setImageResource(R.drawable.more_open);
		        }
			
			break;
		default:
			break;
		}
		// Runs after every case, so the left-slide transition is requested even when the notice
		// toggle or an unknown id starts no screen.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes settings with the right-slide animation before the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
