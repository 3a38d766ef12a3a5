/*
 * Registration screen: it collects an account, a password typed twice and an email, then checks
 * them locally. On success it copies them into EnrollAccService's static fields and starts that
 * service's thread. The result comes back through refresh, with params[1] as a code. Code 1 saves
 * the server address, user name and password to preferences and closes the screen; 3, 10 and 11
 * show their own messages; any other code shows a generic failure. The progress dialog pd is
 * created at the start of each submit and cancelled on each validation or server failure.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.IWeiboActivity;
import com.garvavia.any.shaoyang.data.bean.TaskInfo;
import com.garvavia.any.shaoyang.data.service.EnrollAccService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户注册的界面。
 * 
 */
public class EnrollAccActivity extends Activity implements IWeiboActivity,
		View.OnClickListener {
	/** 该Activity的状态-用户注册(服务器返回) */
	public static final int UI_ENROLLACC_STATUS = 1;
	/**
	 * Preferences file name shared by the read in checkingPro and the write in refresh.
	 */
	public static final String PREFERENCES_NAME = "JWZT_Configuration";
	/**
	 * Created anew by each submit; proving and refresh cancel it, so it has to exist before they
	 * run.
	 */
	public ProgressDialog pd;
	private String address;
	/** 帐号 **/
	private EditText accountId;
	/** 密码框 **/
	private EditText passWordEdi;
	/** 再次确认密码框 **/
	private EditText passWordEdiT;
	/** 用户提交注册按钮 **/
	private ImageView submitBut;
	/** 用户邮件 **/
	private EditText emailBox;
	// 判断通过(注册按钮提交)
	private boolean state = true;
	/** 软键盘 */
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enrollacc);
		findView();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	// 隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach here; on a press it hides the keyboard of
		// whichever view has focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 根据ID值查找注册界面的组件。
	 */
	private void findView() {
		accountId = (EditText) findViewById(R.id.bankAcc);
		passWordEdi = (EditText) findViewById(R.id.passW);
		passWordEdiT = (EditText) findViewById(R.id.passWr);
		emailBox = (EditText) findViewById(R.id.mailBox);
		submitBut = (ImageView) findViewById(R.id.submit);
		submitBut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 注册按钮
		case R.id.submit:
			checkingPro();
			break;

		default:
			break;
		}

	}

	/**
	 * 接口校验。
	 */
	private void checkingPro() {
		// run is called directly, not on a new thread, so the progress dialog is created and shown
		// on the UI thread before validation, and proving's pd.cancel calls find it set.
		new LoginThread().run();
		// 用户名
		String accNumber = accountId.getText().toString();
		// 密码
		String passWord = passWordEdi.getText().toString();
		// 再输入密码
		String passWordStr = passWordEdiT.getText().toString();
		// 邮箱
		String email = emailBox.getText().toString();
		// 读取存储服务器地址的XML
		SharedPreferences pre = getSharedPreferences(EnrollAccActivity.PREFERENCES_NAME, MODE_PRIVATE);
		// Read from the same key that refresh writes after a successful registration; the value is
		// an empty string until one has been saved.
		address = pre.getString("mobileServerIpAddress", "");
		// 验证结果
		boolean sta = proving(accNumber, passWord, passWordStr, email);
		// 验证通过则提交注册
		if (sta) {
			EnrollAccService.allActivity.add(this);
			EnrollAccService.username = accNumber;
			EnrollAccService.password = passWord;
			EnrollAccService.emailStr = email;
			EnrollAccService.serverAddress = address;
			// 启动线程-服务器接口取数据
			EnrollAccService.startThread();
		}

	}

	/**
	 * 验证只能由3到15个字符组成-用户名 两次密码必须一致
	 * 
	 */
	public boolean proving(String accNumber, String passWord,
			String passWordStr, String email) {
		// state is reset on each call. Each failing check cancels pd and opens its own dialog, so
		// an empty account together with a bad email opens two dialogs.
		state = true;
		// 第一个验证结果(3 - 15 个字符)
		if (accNumber != "" && !"".equals(accNumber)) {
			System.out.println(accNumber.length() + "-------");
			// Counts chars, so "ab" fails while "abc" and any 15-character name pass.
			if (accNumber.length() >= 3 && accNumber.length() <= 15) {
			} else {
				pd.cancel();
				showDialog("提示", "账号只能由3到15个字符组成");
				state = false;
			}
		} else {
			pd.cancel();
			showDialog("提示", "账号不能为空!");
			state = false;
		}
		// 判断密码是否相同并且不为空
		if (passWord.equals(passWordStr) && passWord != ""
				&& !"".equals(passWord) && passWordStr != ""
				&& !"".equals(passWordStr)) {

		} else {
			// Two empty but matching passwords also land here and get the mismatch message.
			pd.cancel();
			showDialog("提示", "两次输入密码不同!");
			state = false;
		}
		// 判断电子邮件算法(true - 电子邮件正确)
		if (email != "" && !"".equals(email)) {
			if (isEmail(email)) {
			} else {
				pd.cancel();
				showDialog("提示", "邮箱格式不正确!");
				state = false;
			}
		} else {
			pd.cancel();
			showDialog("提示", "邮箱不能为空!");
			state = false;
		}

		return state;
	}

	/**
	 * 判断是否是邮箱。
	 */
	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 弹出对话框。
	 */
	public void showDialog(String title, String mess) {
		// Both buttons only dismiss the dialog.
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(mess)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface diaface, int i) {
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	@Override
	public void refresh(Object... params) {
		// params[1] becomes text by concatenation, so a null code becomes "null" and falls to the
		// generic failure branch.
		String result = "" + params[1];
		System.out.println("#登录认证返回的结果为：" + result);
		if ("1".equals(result)) {
			// 注册成功(页面关闭 - 回到登录页面)
			SharedPreferences ferences = getSharedPreferences(EnrollAccActivity.PREFERENCES_NAME, EnrollAccActivity.MODE_PRIVATE);
			SharedPreferences.Editor editor = ferences.edit();
			editor.putString("mobileServerIpAddress", address);
			editor.putString("user_name", accountId.getText().toString());
			editor.putString("password", passWordEdi.getText().toString());
			// commit writes synchronously and returns whether the write succeeded; the result is
			// only printed.
			boolean ss = editor.commit();
			System.out.println("XML 生成的结果为：" + ss);
			finish();
		} else if ("3".equals(result)) {
			pd.cancel();
			showDialog("提示", "服务器连接失败,请检查您的网络.");
		} else if ("10".equals(result)) {
			pd.cancel();
			showDialog("提示", "用户已经存在。换个用户名吧！");
		} else if ("11".equals(result)) {
			pd.cancel();
			showDialog("提示", "邮箱已经使用啦。换个邮箱吧！");
		} else {
			System.out.println("redult" + result);
			pd.cancel();
			showDialog("提示", "注册失败");
		}

	}

	@Override
	public void init(TaskInfo taskInfo) {

	}

	/**
	 * Used only through a direct run call, so it executes on the caller's thread, which has to be
	 * the UI thread because it creates and shows a dialog.
	 */
	public class LoginThread implements Runnable {

		@Override
		public void run() {
			pd = new ProgressDialog(EnrollAccActivity.this);
			pd.setMessage("正在注册...");
			pd.show();
		}

	}

}
