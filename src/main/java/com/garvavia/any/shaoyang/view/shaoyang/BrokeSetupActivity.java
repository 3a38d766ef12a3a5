/*
 * A settings screen for the tip-off feature offers three choices (resolution, bitrate and
 * picture-saving level) and a manual update of the program list. onCreate reads the stored choices
 * from the SharedPreferences file named by PREFERENCES_NAME, shows them in labels, and then checks
 * the matching radio buttons through JudgeRadio. Each change is written back at once with commit:
 * the two resolution buttons use a click listener, and the bitrate and picture groups use group
 * listeners. The update button sends a request on a worker thread and, on success, saves the
 * modification time of programList.xml on external storage as the "time" entry.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.util.SendRequestManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 爆料的设置界面
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public class BrokeSetupActivity extends Activity {

	private ImageButton back;//返回按钮
	private TextView title;//标题
	
	private TextView ratioTextView;
	private RadioButton radioButton0;
	private RadioButton radioButton1;
	
	private TextView rateTextView;//码率设置
	private RadioGroup radioGroup_rate;
	private RadioButton radioButton_rate_0;
	private RadioButton radioButton_rate_1;
	private RadioButton radioButton_rate_2;
	
	private TextView picTextView;//图像保存级别
	private RadioGroup radioGroup_pic;
	private RadioButton radioButton_pic_0;
	private RadioButton radioButton_pic_1;
	private RadioButton radioButton_pic_2;
	
	private TextView timeTextView;//栏目更新时间显示
	private Button timeButton;//手动更新栏目的按钮
	
	/**
	 * These hold the label text of the chosen button as stored in preferences, and JudgeRadio
	 * compares them with fixed strings.
	 */
	private String videoSize;//分辨率
	private String videoCode;//码率
	private String savepic;//图片保存级别
	
	/**
	 * Name of the preferences file; it is public and static, so other classes can refer to it.
	 */
	public static final String PREFERENCES_NAME="JWZT_SetUpConfiguration";
	/** 设置的配置文件对象*/
	private SharedPreferences MyPreferences;
	
	//====================================================================================
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brokesetup);
		
		// Build.VERSION.SDK is the API level as a string, and the policies are installed above
		// FROYO (8). The thread policy only logs disk and network use on this thread, while the VM
		// policy ends the process on a leaked SQLite object.
		if (new Integer(Build.VERSION.SDK.trim()) > Build.VERSION_CODES.FROYO) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		// findView must run first: it looks up the labels and buttons used below, and it attaches
		// the group listeners before JudgeRadio checks any buttons.
		findView();
		
		MyPreferences=getSharedPreferences(PREFERENCES_NAME,Activity.MODE_PRIVATE);
		// A missing key comes back as "", which the checks below treat as no choice made.
		videoSize = MyPreferences.getString("videoSize", "");
		videoCode = MyPreferences.getString("videoCode", "");
		savepic = MyPreferences.getString("savepic", "");
	
		// An empty resolution shows the fallback label, but nothing is saved until a resolution
		// button is clicked.
		if (videoSize.equals("")) {
			ratioTextView.setText("高清");
		} else {
			ratioTextView.setText(videoSize);
		}
		// These labels are set straight from preferences here, and the group listeners may
		// overwrite them as soon as JudgeRadio changes a checked button.
		rateTextView.setText(videoCode);
		picTextView.setText(savepic);
		
		timeTextView.setText(MyPreferences.getString("time", ""));//时间
		
		JudgeRadio();//用来判断button绑定的值
	}
	
	private void findView() {
		
		//public====================================
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		
		title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_search).setOnClickListener(searchClickListener);
		title.setText("爆料设置");
		
		//分辨率
		ratioTextView = (TextView) findViewById(R.id.ratioText);
		// The resolution buttons use a click listener and uncheck each other by hand, without a
		// group listener.
		radioButton0 = (RadioButton) findViewById(R.id.radio0);
		radioButton1 = (RadioButton) findViewById(R.id.radio1);
		radioButton0.setOnClickListener(ratioClikListener);
		radioButton1.setOnClickListener(ratioClikListener);
		
		//码率
		rateTextView = (TextView) findViewById(R.id.rateText);
		radioGroup_rate = (RadioGroup) findViewById(R.id.radioGroup2);
		radioGroup_rate.setOnCheckedChangeListener(rateListener);
		radioButton_rate_0 = (RadioButton) findViewById(R.id.radio_rate_0);
		radioButton_rate_1 = (RadioButton) findViewById(R.id.radio_rate_1);
		radioButton_rate_2 = (RadioButton) findViewById(R.id.radio_rate_2);
		
		//图像
		picTextView = (TextView) findViewById(R.id.pictureText);
		radioGroup_pic = (RadioGroup) findViewById(R.id.radioGroup3);
		// The rate and picture groups update their labels and write the choices to preferences.
		radioGroup_pic.setOnCheckedChangeListener(picListener);
		radioButton_pic_0 = (RadioButton) findViewById(R.id.radio_pic_0);
		radioButton_pic_1 = (RadioButton) findViewById(R.id.radio_pic_1);
		radioButton_pic_2 = (RadioButton) findViewById(R.id.radio_pic_2);
		
		// 时间
		timeTextView = (TextView) findViewById(R.id.timeText);
		timeButton = (Button) findViewById(R.id.updateTime);
		timeButton.setOnClickListener(updateListener);
		
	}

	//====================================================================================================================
	//各种监听事件定义的地方
	/**
	 * 返回按钮的监听事件
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BrokeSetupActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}

	};
	/**
	 * 搜索按钮的监听事件
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(BrokeSetupActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	};
	
	/**
	 * 高清或者标清模式转换
	 */
	private View.OnClickListener ratioClikListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.radio0:
				radioButton0.setChecked(true);
				ratioTextView.setText(radioButton0.getText());//"标清"
				radioButton1.setChecked(false);
				break;
				
			case R.id.radio1:
				radioButton1.setChecked(true);
				ratioTextView.setText(radioButton1.getText());//"高清"
				radioButton0.setChecked(false);
				break;
			 default:
                 break;
			}
			// Every click saves the label text, so the stored value is the button's text, not its
			// id.
			MyPreferences.edit().putString("videoSize", ratioTextView.getText().toString()).commit();
		}
	};
	/**
	 * 码率监听
	 */
	private RadioGroup.OnCheckedChangeListener rateListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
		
			// The three checks exclude each other. An id outside them leaves the label unchanged,
			// yet the current label is still committed.
			if (checkedId == R.id.radio_rate_0) {
				rateTextView.setText(radioButton_rate_0.getText());
			}
			if (checkedId == R.id.radio_rate_1) {
				rateTextView.setText(radioButton_rate_1.getText());
			}
			if (checkedId==R.id.radio_rate_2) {
				rateTextView.setText(radioButton_rate_2.getText());
			}
			MyPreferences.edit().putString("videoCode", rateTextView.getText().toString()).commit();
		}
	};
	/**
	 * 图片保存级别监听
	 */
	private RadioGroup.OnCheckedChangeListener picListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
		
			if (checkedId == R.id.radio_pic_0) {
				picTextView.setText(radioButton_pic_0.getText());//"低清"
			}
			if (checkedId == R.id.radio_pic_1) {
				picTextView.setText(radioButton_pic_1.getText());//"中清"
			}
			if (checkedId == R.id.radio_pic_2) {
				picTextView.setText(radioButton_pic_2.getText());//"高清"
			}
			MyPreferences.edit().putString("savepic", picTextView.getText().toString()).commit();
		}
	};
	
	/**
	 * 栏目手动更新
	 */
	private View.OnClickListener updateListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The request runs on a worker thread, and its result is shown on the UI thread.
			new Thread() {
				@Override
				public void run() {
					// The host string is passed unchanged to SendRequestManager, and a true result
					// counts as success.
					final boolean result=SendRequestManager.sendProgramRequest("i.sytv.net.cn:80");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result) {
								// The time shown is the file's modification time, not the time of
								// the click. If the file is missing, getModifiedTime returns ""
								// and the label shows only the brackets.
								timeTextView.setText("【" + getModifiedTime() + "】");
								// The stored value includes the brackets, and onCreate later shows
								// it as is.
								MyPreferences.edit().putString("time", timeTextView.getText().toString()).commit();
								DisplayToast("栏目更新成功");
							}else {
								DisplayToast("栏目更新失败");
							}
						}
					});
				}
			}.start();
		}
	};
	
	/**
	 * 获取 栏目文件修改时间 
	 * @return String
	 */
	public String getModifiedTime() {
		
		File file = Environment.getExternalStorageDirectory();
		String path=file.getAbsolutePath()+"/shaoyang/program/programList.xml";
		
		File program=new File(path);
		String modifiedTime="";
		
		// When the file is missing, the empty string is returned.
		if (program.exists()) {
			Calendar cal=Calendar.getInstance();
			long time=program.lastModified();
			SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			cal.setTimeInMillis(time);
			modifiedTime=formatter.format(cal.getTime())+"";
		}
		return modifiedTime;
	}
	
	public void DisplayToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		// The toast sits near the top of the screen, 220 pixels below the top edge.
		toast.setGravity(Gravity.TOP, 0, 220);
		toast.show();
	}
	//============================================================================================================================
	
	private void JudgeRadio() {
		
		// Worked case: a stored "标清" checks radio0. An empty or unknown value checks neither
		// button and leaves them as the layout set them.
		if("标清".equals(videoSize)){
			radioButton0.setChecked(true);
			radioButton1.setChecked(false);
		}else if ("高清".equals(videoSize)) {
			radioButton0.setChecked(false);
			radioButton1.setChecked(true);
		}
		
		// Bitrate falls back to radio_rate_2 for empty or unknown values, and picture level falls
		// back to radio_pic_1. When this changes the checked button, the group listener rewrites
		// the label and saves that button's text, so a first run can store the default.
		if ("300 K".equals(videoCode)) {
			radioButton_rate_0.setChecked(true);
		}else if("500 K".equals(videoCode)) {
			radioButton_rate_1.setChecked(true);
		}else {
			radioButton_rate_2.setChecked(true);
		}
		
		if ("低清".equals(savepic)) {
			radioButton_pic_0.setChecked(true);
		}else if("高清".equals(savepic)) {
			radioButton_pic_2.setChecked(true);
		}else {
			radioButton_pic_1.setChecked(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
		// Back ends the activity with the right-slide animation, and then the superclass also
		// receives the key.
		case KeyEvent.KEYCODE_BACK:
			BrokeSetupActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
