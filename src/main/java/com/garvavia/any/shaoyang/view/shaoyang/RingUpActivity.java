/*
 * Collects an account and password, checks that they are filled in, and hands them to
 * ThreadService for login, with the outcome arriving through refresh. onCreate stores a fixed
 * server address in shared preferences, checkLogin reads it back, and a successful login saves the
 * address and credentials there. A progress dialog is shown when login is tapped and is cancelled
 * on each failed check and each result.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.IWeiboActivity;
import com.garvavia.any.shaoyang.data.bean.TaskInfo;
import com.garvavia.any.shaoyang.data.service.ThreadService;

/**
 * 登录和注册
 */
public class RingUpActivity extends Activity implements
		IWeiboActivity, View.OnClickListener {
	private Button ringUp;
	private Button register;
	private EditText accountEdi;
	private EditText passWordEdi;
	private InputMethodManager imm;
	private String setting;
	private String address;
	public ProgressDialog pd;
	public static final int UI_REFRESH_STATUS = 1;
	/**
	 * Preference file shared by onCreate, checkLogin and refresh; onCreate writes the server
	 * address key before any read.
	 */
	public static final String PREFERENCES_NAME = "JWZT_Configuration";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringup);
		setting = getIntent().getStringExtra("SETTING");
		System.out.println("RingUpActivity SETTING:" + setting);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		SharedPreferences sp = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		// 记住服务器连接
		SharedPreferences.Editor editor = sp.edit();
		// Written on every creation, so the read in checkLogin finds a non-empty address.
		editor.putString("mobileServerIpAddress", "m.login.example:8282");
		editor.commit();
		findView();

	}

	/**
	 * 用户触摸屏幕时隐藏输入法
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN)// 表示按下
		{
			System.out.println("down");

			// Both the focused view and its window token must be present before the keyboard can
			// be hidden.
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}

		return super.onTouchEvent(event);

	}

	private void findView() {
		accountEdi = (EditText) findViewById(R.id.login_edit_account);
		passWordEdi = (EditText) findViewById(R.id.login_edit_pwd);
		ringUp = (Button) findViewById(R.id.login_btn_login);
		register = (Button) findViewById(R.id.login_btn_reg);
		ringUp.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	/**
	 * 注册和登录按钮的点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_reg:
			Intent intent = new Intent(this, EnrollAccActivity.class);
			startActivity(intent);
			break;
		case R.id.login_btn_login:// 登录按钮
			checkLogin();
			break;
		}

	}

	/**
	 * 校验服务器地址、用户名和密码，都不为空时启动登录线程
	 * 
	 */
	public void checkLogin() {

		// run is called directly, not on a new thread, so the progress dialog is created and shown
		// on the UI thread before the checks below.
		new LoginThread().run();
		SharedPreferences preferences = getSharedPreferences(PREFERENCES_NAME,
				MODE_PRIVATE);
		address = preferences.getString("mobileServerIpAddress", "");
		String userName = accountEdi.getText().toString();
		String password = passWordEdi.getText().toString();
		System.out.println("登录地址:" + address + "用户名:" + userName);
		// The fields are checked in order; the first empty user name or password cancels the
		// dialog and shows a prompt, while an empty address stops here with no further action.
		if (address == "" || "".equals(address)) {
		} else if (userName == "" || "".equals(userName)) {
			pd.cancel();
			showDialog("提示", "对不起，请输入用户名！");
		} else if (password == "" || "".equals(password)) {
			pd.cancel();
			showDialog("提示", "对不起，请输入密码！");
		} else {
			// The activity is added to ThreadService.allActivity and the credentials go into
			// static fields before startThread is called.
			ThreadService.allActivity.add(RingUpActivity.this);
			ThreadService.username = userName;
			ThreadService.password = password;
			ThreadService.serverAddress = address;
			ThreadService.startThread();

		}
	}

	public class LoginThread implements Runnable {

		public void run() {
			pd = new ProgressDialog(RingUpActivity.this);
			pd.setMessage("正在登录...");
			pd.show();
		}
	}

	/**
	 * Both buttons have empty handlers, so either one only closes the dialog.
	 */
	public void showDialog(String title, String mess) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(mess)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	@Override
	public void init(TaskInfo taskInfo) {

	}

	@Override
	public void refresh(Object... param) {
		// Concatenating with "" turns any param[1], even null, into a string, so unexpected values
		// fall to the last branch; param[0] is not read.
		String result = "" + param[1];
		System.out.println("#登录认证返回的结果为：" + result);
		// Code 1 saves the address and credentials; "JWZT" in SETTING returns RESULT_OK to the
		// caller, and any other setting opens EditorBrokeActivity. Codes 3, 7 and 8 show
		// connection, duplicate-user and duplicate-email messages; anything else reports wrong
		// credentials.
		if ("1".equals(result)) {
			pd.cancel();
			SharedPreferences sp = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
			// 记住服务器连接
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("mobileServerIpAddress", address);
			editor.putString("user_name", accountEdi.getText().toString());
			editor.putString("password", passWordEdi.getText().toString());
			boolean ss = editor.commit();
			System.out.println("XML 生成的结果为：" + ss);
			if ("JWZT".equals(setting)) {
				System.out.println("++++++++++++++++++++");
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, EditorBrokeActivity.class);
				startActivity(intent);
				finish();
			}
		} else if ("3".equals(result)) {
			pd.cancel();
			showDialog("提示", "服务器连接失败,请检查您的网络.");

		} else if ("7".equals(result)) {
			pd.cancel();
			showDialog("提示", "该用户已经存在.");
		} else if ("8".equals(result)) {
			pd.cancel();
			showDialog("提示", "该邮箱已被注册.");
		} else {
			pd.cancel();
			showDialog("提示", "您输入的用户名或密码不正确，请重新输入.");
		}

	}
}
