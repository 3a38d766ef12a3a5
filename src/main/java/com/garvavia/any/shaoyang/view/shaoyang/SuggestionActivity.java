/*
 * Feedback form that sends a category, text, phone and email to a web endpoint. Five image buttons
 * work as a single choice that sets typeIndex into the type label array. Submit rejects an empty
 * text; otherwise it shows a progress dialog and sends message 0 to mhandle, which reads the
 * fields on the main thread and posts them from a worker thread through SuggestToServer.doPost.
 * The reply comes back on the UI thread, which closes the dialog and shows the outcome.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.util.SuggestToServer;

import java.util.ArrayList;

public class SuggestionActivity extends Activity implements View.OnClickListener{
	private ImageButton ib_for_suggest_back;
	private Button ib_suggest_submit;
	private ArrayAdapter<String> adapter;
	private SharedPreferences msp;
	private ProgressDialog mpd;
	// 定义一个对话框
	private ProgressDialog mypDialog;
	private Spinner spinner;
	private int position_line=0;
	private LinearLayout ll_suggest;

	private ArrayList<String> array = new ArrayList<String>();

	/**
	 * Endpoint passed to doPost, together with the chosen category label and the form text.
	 */
	private String url="http://media.example/soms4/web/PHPUserinfo/feedback_interface.jsp";
	private EditText et_tel;
	private EditText et_mail;
	private EditText et_suggest_content;
	private EditText et_suggest_title;
	private EditText et_suggest_name;

	private ImageButton one_sug;
	private ImageButton two_sug;
	private ImageButton three_sug;
	private ImageButton four_sug;
	private ImageButton five_sug;

	/**
	 * Index into type of the chosen category, 0 to 4, set only by the five buttons; it starts at 0
	 * to match one_sug, which is selected in onCreate.
	 */
	private int typeIndex=0;
	private static final String[] type={"故障投诉","改善建议","内容需求","新手咨询","其他"};//意见种类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.suggest_show);
		ll_suggest=(LinearLayout)findViewById(R.id.ll_suggest);
		// 创建对话框
		mypDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为圆形，旋转的
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// 设置ProgressDialog 标题图标
		mypDialog.setIcon(R.drawable.show_top_zyq);
		// 设置ProgressDialog 标题
		mypDialog.setTitle(R.string.app_name);
		// 设置ProgressDialog 提示信息
		mypDialog.setMessage("正在提交请稍后...");
		// 设置ProgressDialog 是否可以按退回按键取消
		mypDialog.setIndeterminate(false);
		// The dialog can be cancelled with back, but the request thread keeps running, so the
		// result code dismisses the dialog only if it is still showing.
		mypDialog.setCancelable(true);
		et_tel=(EditText)findViewById(R.id.et_tel);
		et_mail=(EditText)findViewById(R.id.et_mail);
		et_suggest_content=(EditText)findViewById(R.id.et_suggest_content);

		

		one_sug=(ImageButton)findViewById(R.id.ib_one_sug);
		two_sug=(ImageButton)findViewById(R.id.ib_two_sug);
		three_sug=(ImageButton)findViewById(R.id.ib_three_sug);
		four_sug=(ImageButton)findViewById(R.id.ib_four_sug);
		five_sug=(ImageButton)findViewById(R.id.ib_five_sug);
		one_sug.setSelected(true);
		// Must be set before any submit, because the worker started by mhandle calls doPost on it.
		mRequest= new SuggestToServer();
		
		// Each of the five listeners selects its own button, clears the other four and sets
		// typeIndex to its place, so exactly one stays selected; for example, tapping three_sug
		// selects type[2].
		one_sug.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				one_sug.setSelected(true);
				two_sug.setSelected(false);
				three_sug.setSelected(false);
				four_sug.setSelected(false);
				five_sug.setSelected(false);
				
				typeIndex=0;
			}
		});
		two_sug.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				one_sug.setSelected(false);
				two_sug.setSelected(true);
				three_sug.setSelected(false);
				four_sug.setSelected(false);
				five_sug.setSelected(false);
				
				typeIndex=1;
			}
		});
		three_sug.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				one_sug.setSelected(false);
				two_sug.setSelected(false);
				three_sug.setSelected(true);
				four_sug.setSelected(false);
				five_sug.setSelected(false);
				
				typeIndex=2;
			}
		});
		four_sug.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				one_sug.setSelected(false);
				two_sug.setSelected(false);
				three_sug.setSelected(false);
				four_sug.setSelected(true);
				five_sug.setSelected(false);
				
				typeIndex=3;
			}
		});
		five_sug.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				one_sug.setSelected(false);
				two_sug.setSelected(false);
				three_sug.setSelected(false);
				four_sug.setSelected(false);
				five_sug.setSelected(true);
				
				typeIndex=4;
			}
		});
		ib_suggest_submit=(Button)findViewById(R.id.ib_submit);
		ib_suggest_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=et_suggest_content.getText().toString();//建议内容

				// Only a completely empty text is rejected; text made of spaces is still sent.
				if("".equals(content)){
					new AlertDialog.Builder(SuggestionActivity.this)
					.setTitle("提示")   
					.setMessage("建议内容不能为空")   
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {       
						@Override       
						public void onClick(DialogInterface dialog, int which) {   
						}   
						})
						.show(); 
					}
				else{
						//开启dialog 
						mypDialog.show();
						// mhandle reads the fields on the UI thread and sends them from a worker
						// thread while the dialog is up.
						final Message msg = new Message();
						msg.what = 0;
					
					mhandle.sendMessage(msg);
					}
				}
			});
		ib_for_suggest_back=(ImageButton)findViewById(R.id.ib_back_to_more_suggest);
		ib_for_suggest_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// Tapping the form background hides the soft keyboard, but only while a focused view with
		// a window token exists.
		ll_suggest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (SuggestionActivity.this.getCurrentFocus() != null
						&& SuggestionActivity.this.getCurrentFocus().getWindowToken() != null)
				{
					InputMethodManager 	imManager = ((InputMethodManager)SuggestionActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
					//隐藏软键盘
					imManager.hideSoftInputFromWindow(SuggestionActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
			}
		});
		}
	private SuggestToServer mRequest;
	private Handler mhandle = new Handler(){
		//更新Handler
		@Override
		public void handleMessage(Message msg) {


			switch (msg.what) {
			case 0:
				// The category label is sent as the title; all four values are read here on the
				// main thread before the worker starts.
				final String title=type[typeIndex];
				final String content=et_suggest_content.getText().toString();
				final String phonenumber=et_tel.getText().toString();
				final String email=et_mail.getText().toString();
				new Thread() {
					@Override
					public void run() {
						//发送请求
						final String reply = mRequest.doPost(url,title,content,phonenumber,email);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//dialog关闭
								if (mypDialog != null && mypDialog.isShowing()) {
									mypDialog.dismiss();
								}
								
								// A null reply shows a network error; a reply containing "success"
								// anywhere shows thanks and clears content, phone and email; any
								// other reply shows an error and keeps the form.
								if (reply == null) {
									Toast.makeText(SuggestionActivity.this.getApplicationContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
								} else {
									if(reply.indexOf("success")!=-1){
										Toast.makeText(SuggestionActivity.this.getApplicationContext(), "您的建议已经提交，感谢您的关注", Toast.LENGTH_SHORT).show();
										//清空数据
										et_suggest_content.setText("");
										et_tel.setText("");
										et_mail.setText("");
									}else{
										Toast.makeText(SuggestionActivity.this.getApplicationContext(), "网络出错了", Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
					}
				}.start();
				break;

			default:
				break;
			}

		};
	};
	@Override
	public void onClick(View v) {

		
	}

	// 回退键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

		}
		// After finish the key event still goes to the superclass, so its default back handling
		// also runs.
		return super.onKeyDown(keyCode, event);
	}

}
