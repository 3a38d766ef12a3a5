/*
 * Runs the screen for composing a submission with a title, a column picked from a spinner, an
 * author, body text and a list of attached image and video file paths. onCreate fills the spinner
 * from SendRequestManager's program list and restores fields from an RSSBean passed in the extras.
 * It also starts a location client whose callback keeps the latest address text, which the
 * location button can put at the start of the body. Gallery, camera and recorder results come back
 * through onActivityResult, are appended to the shared list field and are drawn by the inner
 * PacketAdapater. Submitting checks the fields, compares the attached video size with free
 * external storage, writes two draft files through CommonUtil.addCaoGao and passes the bean to
 * FileUpManageActivity.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ProgramInfo;
import com.garvavia.any.shaoyang.data.bean.RSSBean;
import com.garvavia.any.shaoyang.data.util.SendRequestManager;
import com.garvavia.any.shaoyang.view.util.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 类功能描述:编辑稿页面
 */
public class EditorBrokeActivity extends ListActivity {
	/**
	 * Bean read from the "bean" extra; it is only used to prefill the form in onCreate.
	 */
	private RSSBean bean;
	private Bundle bundle;
	private ImageButton back;
	private TextView title;
	private Button search;
	private EditText titleEdi;
	private EditText authorEdi;
	private EditText countEdi;
	private ImageView selectPic;
	private ImageView selectVid;
	private ImageView location;
	/**
	 * Reads the list field directly, so each change to list is followed by notifyDataSetChanged to
	 * refresh the rows.
	 */
	private PacketAdapater adapater;
	/**
	 * Created in baiDuApi and started in onCreate; the in-app recording option stops it and sets
	 * it to null just before this activity finishes.
	 */
	private LocationClient locationClient;
	private InputMethodManager imm;
	private Spinner typeFile;
	/**
	 * Attachment file paths in display order; the adapter, sendData and the hand-off to
	 * CameraTranscribeTest all read this same list, and onCreate replaces it with the bean's list
	 * when one is passed in.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Written by the CHOICEPIC result together with listPath; listPath is null when no file path
	 * could be resolved for the chosen item.
	 */
	private String listValue = "";
	private String listPath = "";
	/**
	 * Target file of the most recent camera capture; on return it is added only if the file now
	 * exists.
	 */
	private String photoPath;
	private String imageReName = "";
	/**
	 * Draft file this editor was opened from, if any; sendData deletes it after the new drafts are
	 * written.
	 */
	private String caoGaoPath = "";
	/**
	 * pId of the selected program, sent as the type; it stays "0" until the spinner reports a
	 * selection or a restored bean's type matches a program.
	 */
	private String Level = "0";
	private StringBuffer buffer;
	/**
	 * Last bitmap decoded by the adapter; getSrcImage returns it as a fallback when an image file
	 * cannot be opened.
	 */
	private Bitmap srcBitmap;
	String address;
	String filename;

	/**
	 * Latest address text from the location callback; null before the first fix and empty when a
	 * fix carries no address.
	 */
	private String getBufferStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.editor);
		findView();
		// baiDuApi must run before start() below, because it is what creates locationClient.
		baiDuApi();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		locationClient.start();

		List<ProgramInfo> list = SendRequestManager.getProgramList();
		// A null or empty program list becomes an empty list, so the adapter and the restore loop
		// below still work.
		if (list == null || list.size() == 0) {
			list = new ArrayList<ProgramInfo>();
		}
		typeFile = (Spinner) findViewById(R.id.type);
		ArrayAdapter<ProgramInfo> adapter = new ArrayAdapter<ProgramInfo>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		typeFile.setAdapter(adapter);
		typeFile.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Uses the spinner's selected item rather than the position argument; Level
				// becomes that program's pId.
				Level = ((ProgramInfo)typeFile.getSelectedItem()).getpId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		Intent intent = getIntent();
		bundle = intent.getExtras();
		if (null != bundle) {
			bean = (RSSBean) bundle.get("bean");
			if (null != bean) {
				titleEdi.setText(bean.getTitle());
				// Looks for the program whose pId equals the bean's type; with no match the
				// spinner keeps its default selection and Level is set by the selection listener
				// instead.
				for (int i = 0; i < list.size(); i++) {
					ProgramInfo pInfo = list.get(i);
					if ((bean.getType() != null) && pInfo.getpId().equals(bean.getType())) {
						typeFile.setSelection(i, true);
						Level = bean.getType();
						break;
					}
				}
				authorEdi.setText(bean.getAuthor());
				countEdi.setText(bean.getContent());
				if (null != bean.getList()) {
					// The field is qualified with this because the local program list shadows it;
					// a bean with no list leaves the empty attachment list in place.
					this.list = bean.getList();
				}
				caoGaoPath = intent.getStringExtra("caoGaoPath");
			}
		}
		adapater = new PacketAdapater();
		this.setListAdapter(adapater);
		// The view is registered for a context menu, but taps are handled in onListItemClick.
		registerForContextMenu(this.getListView());
		adapater.notifyDataSetChanged();

		// This runs last, so the saved user name replaces any author restored from the bean; it is
		// an empty string when nothing was saved.
		SharedPreferences preferences = this.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String user_name = preferences.getString("user_name", "");
		authorEdi.setText(user_name + "".trim());
	}

	/**
	 * Binds the header and form widgets and attaches their click listeners; onCreate calls it
	 * before any of these fields are used.
	 */
	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("爆料");
		search = (Button) findViewById(R.id.top_search);
		search.setOnClickListener(searchClickListener);
		titleEdi = (EditText) findViewById(R.id.title);
		authorEdi = (EditText) findViewById(R.id.author);
		countEdi = (EditText) findViewById(R.id.count);
		selectPic = (ImageView) findViewById(R.id.selectpic);
		selectPic.setOnClickListener(selectPicListener);
		selectVid = (ImageView) findViewById(R.id.selectvid);
		selectVid.setOnClickListener(selectVidListener);
		location = (ImageView) findViewById(R.id.location);
		location.setOnClickListener(locationListener);
	}

	/**
	 * 百度定位API
	 */
	private void baiDuApi() {
		locationClient = new LocationClient(this);

		// GPS is on, coordinates are requested as bd09ll, and a scan span of 3000 ms makes the
		// callback repeat about every three seconds while the client runs.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(2); // 设置定位优先级
		option.setProdName("JWZT_ZZTV");
		option.setScanSpan(3000);

		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					// Only address text is kept; the coordinates of the fix are not stored
					// anywhere.
					buffer = new StringBuffer(256);
					// 只有网络定位结果才取地址信息
					if (location.getLocType() == 161) {
						if (location.getAddrStr() != null && (!"".equals(location.getAddrStr()))) {
							buffer.append("地址:");
							buffer.append(location.getAddrStr());
						}
					}
					// Assigned even when the buffer stayed empty, so a later fix without an
					// address clears an earlier address.
					getBufferStr = buffer.toString();
				}
			}
		});

	}

	/**
	 * OnClickListener
	 */
	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Location updates are stopped before finishing, so the callback no longer fires for a
			// closed screen.
			locationClient.stop();
			EditorBrokeActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};

	/**
	 * The header's top_search button is the submit action here.
	 */
	private OnClickListener searchClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			sendData();
		}
	};

	/**
	 * 前往爆料的使用系统拍照或者本地选择
	 * */
	private OnClickListener selectPicListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			new AlertDialog.Builder(EditorBrokeActivity.this).setTitle("获取图片")
					.setPositiveButton("相册", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(""))));
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType(IMAGE_UNSPECIFIED);
							// The gallery result comes back under CHOICEPIC and is resolved to a
							// file path in onActivityResult.
							startActivityForResult(intent, CHOICEPIC);
						}
					}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the photo to this file; without it only a thumbnail
							// comes back.
							photoPath = getFolderPath() + "/" + getUUID() + ".jpg";
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
							// On return, onActivityResult first checks for the file at photoPath
							// and only then falls back to the Uri in the result.
							startActivityForResult(intent, PHOTOHRAPH);
						}
					}).show();

		}
	};

	private OnClickListener selectVidListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			new AlertDialog.Builder(EditorBrokeActivity.this).setTitle("获取视频")
					.setMessage("请尽量使用应用拍摄，效果更佳")
					.setPositiveButton("本地视频", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(""))));
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("video/*");
							// A picked video uses the same CHOICEPIC code, so it goes through the
							// same media store path lookup as a picked image.
							startActivityForResult(intent, CHOICEPIC);
						}
					}).setNeutralButton("应用拍摄", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The client is stopped and cleared because this activity finishes
							// right after starting the recorder screen.
							if ((locationClient != null) && locationClient.isStarted()) {
								locationClient.stop();
								locationClient = null;
							}
							// Copies the current form and attachment list into a bean, so the
							// recording screen receives everything typed so far.
							RSSBean valBean = new RSSBean();
							valBean.setTitle(titleEdi.getText().toString());
							valBean.setAuthor(authorEdi.getText().toString());
							valBean.setType(Level);
							valBean.setContent(countEdi.getText().toString());
							valBean.setList(list);
							Bundle bundle = new Bundle();
							Intent intent = new Intent(getApplicationContext(), CameraTranscribeTest.class);
							bundle.putSerializable("bean",valBean);
							intent.putExtras(bundle);
							startActivity(intent);
							EditorBrokeActivity.this.finish();
						}
					}).setNegativeButton("系统拍摄", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
							// Caps the system recorder at 768000 bytes (750 KB) and passes 450000
							// as the duration limit; a quality extra of 1 asks for high quality.
							intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 768000);
							intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 450000);
							intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//分辨率
							startActivityForResult(intent, VIDEORESOULT);
						}
					}).show();
		}
	};

	/**
	 * Becomes true once an address has been inserted, after which further clicks do nothing; a
	 * failed attempt leaves it false so the user can try again.
	 */
	boolean state = false;

	/**
	 * 将定位得到的地址插入正文开头
	 * */
	private OnClickListener locationListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (!state) {
				if ((getBufferStr != null) && !"".equals(getBufferStr)) {
					// For example, address text "地址:X" and body "abc" give the body "# 地址:X #
					// abc".
					countEdi.setText("# " + getBufferStr + " #   " + countEdi.getText().toString());
					state = true;
				} else {
					Toast.makeText(EditorBrokeActivity.this, "获取信息失败,请重新获", Toast.LENGTH_SHORT).show();
					state = false;
				}
			}
		}
	};


	/**
	 * 阻止软键盘弹出
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach this method; the keyboard is hidden on
		// ACTION_DOWN, and only when a focused view with a window token exists.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (this.getCurrentFocus() != null)
				&& (this.getCurrentFocus().getWindowToken() != null)) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 当按下返回键时
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After stopping location and finishing, the key event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			locationClient.stop();
			EditorBrokeActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * val = 编辑稿草稿存储信息 ，获取编辑稿页面的屏幕媒体信息 type = 下拉选择框确定获得的处于监听事件
	 */
	public String[] getValue() {
		String title = titleEdi.getText().toString();
		String type = Level;
		String author = authorEdi.getText().toString();
		String text = countEdi.getText().toString();
		// The order title, type, author, text is relied on by sendData's index checks and by its
		// value[0] to value[3] reads.
		String[] val = { title, type, author, text };
		return val;
	}

	/*****
	 * 弹出窗口
	 **********/
	public void alert(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(message);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		// Both buttons just dismiss the dialog; no action is attached to either.
		dialog.setNeutralButton("确定", null);
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}

	/**
	 * 提交按钮调度数据以及草稿，并且将草稿xml文件放置在对应的媒体目录下
	 * 
	 * 媒体文件大小校与手机剩余空间大小，大于，则弹出，剩余空间不足以上传
	 * */
	private void sendData() {
		String[] val = getValue();
		for (int i = 0; i < val.length; i++) {
			String str = val[i];
			// Index 2, the author, has no branch, so an empty author passes validation.
			if ((str == null) || "".equals(str)) {
				if (i == 0) {
					alert("标题不能为空");
					return;
				} else if (i == 1) {
					alert("栏目不能为空");
					return;
				} else if (i == 3) {
					alert("正文不能为空");
					return;
				}
			}

		}
		// Only .3gp and .mp4 attachments are summed; images and other files do not count toward
		// the space check.
		int videoBytes = 0;
		for (int i = 0; i < list.size(); i++) {
			String path = list.get(i);
			if (path.endsWith(".3gp") || path.endsWith(".mp4")) {
				File file = new File(path);
				videoBytes += (int) file.length();
			}
		}
		// Integer division floors the total, for example 3,000,000 bytes gives 2 MB, which is then
		// compared with the free megabytes.
		int videoMegabytes = (videoBytes / 1024 / 1024);
		if (videoMegabytes > this.getAvailaleSize()) {
			Toast.makeText(this.getApplicationContext(), "剩余空间不足，打包失败", Toast.LENGTH_LONG).show();
			return;
		}
		String[] value = getValue();
		File sdFile = Environment.getExternalStorageDirectory();
		String path = sdFile.getAbsolutePath() + "/shaoyang/uploading/";
		// The first call's result is stored as the bean's data XML path; the "copy" call's result
		// goes to the upload screen as the filePath extra.
		String result = CommonUtil.addCaoGao("", path, value[0], value[1],
				value[2], value[3], list);
		String copyresult = CommonUtil.addCaoGao("copy", path, value[0],
				value[1], value[2], value[3], list);
		// The old draft is removed only after both new drafts have been written, so a crash before
		// this point leaves the old one in place.
		if ((caoGaoPath != null) && !"".equals(caoGaoPath)) {
			File f = new File(caoGaoPath);
			f.delete();
		}
		RSSBean bean = new RSSBean();
		bean.setTitle(value[0]);
		bean.setType(value[1]);
		bean.setAuthor(value[2]);
		bean.setContent(value[3]);
		bean.setList(list);
		bean.setDataXmlPath(result);
		locationClient.stop();
		Bundle bundle = new Bundle();
		Intent intent = new Intent(getApplicationContext(), FileUpManageActivity.class);
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		intent.putExtra("filePath", copyresult);
		startActivity(intent);
		EditorBrokeActivity.this.finish();
	}

	/**
	 * Free space on external storage in whole megabytes, computed as free blocks times block size;
	 * for example 100,000 blocks of 4096 bytes give 409,600,000 bytes, which floors to 390 MB.
	 */
	public long getAvailaleSize() {
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize / 1024 / 1024; // 单位 MB
	}

	/**
	 * 接收拍照或者选择的数据返回到列表
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles both picked images and picked videos, since both dialogs use CHOICEPIC.
		if (requestCode == CHOICEPIC) {
			if (null != data) {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Reads the file system path of the chosen item from the media store; a provider
				// with no cursor, no path column or no path gives none, and nothing is added.
				Cursor cursor = this.managedQuery(originalUri, proj, null, null, null);
				int column_index = (cursor == null) ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String path = ((column_index < 0) || !cursor.moveToFirst()) ? null : cursor.getString(column_index);
				// The file name after the last '/', for example "IMG_1.jpg" from
				// "/sdcard/DCIM/IMG_1.jpg"; it is empty when no path was found.
				String picName = (path == null) ? "" : path.substring(path.lastIndexOf("/") + 1);
				this.listValue = picName;
				this.listPath = path;
			}
			// Adds the path only when a result arrived, the path is non-empty and the path is not
			// already in the list, so picking the same file twice keeps one entry.
			if ((data != null) && !"".equals(listPath) && (null != listPath) && (listPath != "")
					&& (list.indexOf(listPath) < 0)) {
				list.add(listPath);
				this.setSelection(list.size() - 1);
				adapater.notifyDataSetChanged();
			}
		}
		// Prefers the file the camera wrote to photoPath; the Uri returned in data is used only
		// when that file is missing or the result was not OK.
		if (requestCode == PHOTOHRAPH) {
			if ((resultCode == RESULT_OK) && (photoPath != null) && new File(photoPath).exists()) {
				list.add(photoPath);
				this.setSelection(list.size() - 1);
				adapater.notifyDataSetChanged();
			} else if (null != data) {
				Uri originalUri = data.getData();
				if (originalUri != null) {
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = this.managedQuery(originalUri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					File picture = new File(path);
					if (picture.exists()) {
						list.add(path);
						this.setSelection(list.size() - 1);
						adapater.notifyDataSetChanged();
					}
				}
			}
		}

		// The recorded video is copied to a new UUID-named .mp4 in the video folder and the
		// recorder's original is deleted; only the copy is attached.
		if (requestCode == VIDEORESOULT) {
			if (null != data) {
				Uri originalUri = data.getData();
				if (originalUri != null) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.managedQuery(originalUri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					String VID_SAVE_NAME = getUUID() + ".mp4";
					String newPath = getFlVideoPath() + "/" + VID_SAVE_NAME;
					boolean copycond = copyFile(path, newPath);
					boolean delcond = delFile1(path);
					// delFile1 reports true unless an exception is thrown, so this check mainly
					// depends on whether the copy succeeded.
					if (copycond && delcond) {
						File videoture = new File(newPath);
						// Scanning the new file makes it visible in the media store.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoture)));
						if (videoture.exists()) {
							list.add(newPath);
							this.setSelection(list.size() - 1);
							adapater.notifyDataSetChanged();
						} else {
							System.out.println("该文件不存在");
						}
					}
				}
			}
		}
	}

	/**
	 * These static flags are the values returned by copyFile and delFile1, so each result is
	 * shared across all callers and instances.
	 */
	static boolean copyfilestate;
	static boolean delfiletate;

	/**
	 * 复制单个文件
	 * 
	 * @param oldpath
	 *            String 原文件路径
	 * @param newpath
	 *            String 复制后路径
	 * @return boolean
	 */
	public static boolean copyFile(String oldpath, String newpath) {
		// Copies in 1024-byte chunks; when the source does not exist neither branch runs, and the
		// method returns whatever value the flag already held.
		try {
			File oldfile = new File(oldpath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldpath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newpath);
				byte[] buffer = new byte[1024];
				int byteread = 0;
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
				copyfilestate = true;
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
			copyfilestate = false;
		}
		return copyfilestate;
	}

	/**
	 * 删除单个文件
	 * 
	 * @param filePath
	 *            String 文件路径及名称
	 * @return boolean
	 */
	public static boolean delFile1(String filePath) {
		// The boolean returned by File.delete is not checked; the method reports true unless
		// constructing or deleting the file throws.
		try {
			File myDelFile = new File(filePath);
			myDelFile.delete();
			delfiletate = true;
		} catch (Exception e) {
			System.out.println("删除文件操作出错");
			e.printStackTrace();
			delfiletate = false;
		}
		return delfiletate;
	}

	/**
	 * 得到图片存储的路径
	 * 
	 * @return path 图片路径
	 **/
	public String getFolderPath() {
		// Creates the folder on first use; File.getPath drops the trailing slash, which is why
		// callers add "/" before the file name.
		String path = Environment.getExternalStorageDirectory() + "/shaoyang/Photo/";
		File filePath = new File(path);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		return filePath.getPath();
	}

	/**
	 * 得到视频存储的路径
	 * 
	 * @return path 视频路径
	 **/
	public String getFlVideoPath() {
		// Video copies go under a different top-level folder from photos: "/fangshan/Video" on
		// external storage.
		String path = Environment.getExternalStorageDirectory() + "/fangshan/Video/";
		File filePath = new File(path);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		return filePath.getPath();
	}

	/**
	 * Takes the canonical 36-character UUID and slices around the hyphens at positions 8, 13, 18
	 * and 23, leaving 32 hex characters.
	 */
	public static String getUUID() {
		String s = UUID.randomUUID().toString();
		// 去掉“-”符号
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);
	}

	// 继承自BaseAdapter，使用相同的ListViewInfo类别。
	@SuppressLint("NewApi")
	public class PacketAdapater extends BaseAdapter {
		/**
		 * Video thumbnails are requested at MICRO_KIND size before being cut to the row's size.
		 */
		private int MICRO_KIND = MediaStore.Images.Thumbnails.MICRO_KIND;

		/**
		 * 取得数据项数目，由AdapterView调用，如Listview。
		 * 
		 * @return 数据总数目。
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * 得到具体数据项对象实例，由AdapterView调用，如Listview。
		 * 
		 * @param position
		 *            int AdapterView的数据索引号
		 * @return Object
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * 取得具体数据项显示的id，由AdapterView调用，如Listview。
		 * 
		 * @param position
		 *            int AdapterView的数据索引号
		 * @return long
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/***
		 * 具体数据项GUI视图，由AdapterView调用，如Listview。
		 * 
		 * @param position
		 *            int AdapterView的数据索引号
		 * @param convertView
		 *            View AdapterView传递下来的converView
		 * @param parent
		 *            ViewGroup AdapterView传递下来的View Group
		 * @return View 数据项View
		 * @see android.widget.Adapter#getView(int, View, ViewGroup)
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row that
			// becomes visible decodes its thumbnail again.
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.edit_item, null);

			// The holder is only used locally; the row's tag is set to its position, not to the
			// holder.
			ListViewInfo packeth = new ListViewInfo();
			packeth.extern = (ImageView) view.findViewById(R.id.extern);
			packeth.name = (TextView) view.findViewById(R.id.Name);
			TextView packetw = (TextView) view.findViewById(R.id.Reservation);

			String filePath = list.get(position);
			if (null != filePath) {
				File file = new File(filePath);
				String fileName = file.getName();
				view.setTag(position);
				// Names ending in .3gp, .mp4 or .wmv are treated as video; every other file is
				// decoded as an image.
				if (fileName.endsWith(".3gp") || fileName.endsWith(".mp4") || fileName.endsWith(".wmv")) {
					Uri uri = Uri.fromFile(file);
					srcBitmap = ThumbnailUtils.createVideoThumbnail(uri.getPath(),MICRO_KIND);
					// The video frame is cropped and scaled to 125 by 100 pixels.
					srcBitmap = ThumbnailUtils.extractThumbnail(srcBitmap, 125, 100);
					packeth.extern.setImageBitmap(srcBitmap);

				} else {
					Uri uri = Uri.fromFile(file);
					srcBitmap = getSrcImage(uri);
					packeth.extern.setImageBitmap(srcBitmap);
				}
				packeth.name.setText(filePath.substring((filePath.lastIndexOf("/") + 1)));
				// Size is floored to kilobytes, for example 1,536,000 bytes shows as 1500 KB; a
				// missing file shows 0 KB because File.length returns 0.
				packetw.setText("Size: " + (file.length() / 1024) + " KB" + "	");

			}
			return view;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Only defers to the superclass; no layout or state is rebuilt here.
		super.onConfigurationChanged(config);
	}

	/**
	 * 放大缩小图片
	 * */
	public void startPhotoZoom(Uri uri) {
		// Asks a camera-style crop activity to crop the image, scale it to an output height of 96
		// and return the bitmap in the result data, under request code PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// 裁剪图片高度
		intent.putExtra("outputY", 96);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The tapped position is kept in the static delNum, because the dialog callbacks below run
		// later and read it from there.
		delNum = position;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// which is the index of the tapped menu entry: 0 previews, 1 deletes after
				// confirmation, 2 renames, 3 crops.
				if (which == 0) {
					String listValue = list.get(delNum);
					if ((listValue.indexOf(".3gp") > -1) || (listValue.indexOf(".mp4") > -1)
							|| (listValue.indexOf(".wmv") > -1)) {
						// The first four characters are removed whenever "/mnt" appears anywhere,
						// for example "/mnt/sdcard/a.mp4" becomes "/sdcard/a.mp4".
						if (listValue.indexOf("/mnt") > -1) {
							listValue = listValue.substring(4);
						}
						File file = new File(listValue);
						if (!file.exists()) {
							AlertDialog.Builder d = new AlertDialog.Builder(EditorBrokeActivity.this);
							d.setTitle("提示");
							d.setMessage("该文件不存在");
							d.setNegativeButton("取消", null);
							d.create();
							d.show();
						} else {
							// Local videos are played by passing their file path as playUrl.
							Intent intent = new Intent(EditorBrokeActivity.this, RtspActivity.class);
							intent.putExtra("playUrl", listValue);
							startActivity(intent);
						}
					} else {
						LayoutInflater inflater = getLayoutInflater();
						// Images are previewed by loading the file into the custom_dialog3 layout
						// inside a dialog.
						final View layout = inflater.inflate(R.layout.custom_dialog3,
								(ViewGroup) findViewById(R.id.layout_root2));
						ImageView image2 = (ImageView) layout.findViewById(R.id.image2);
						if (listValue.indexOf("/mnt") > -1) {
							listValue = listValue.substring(4);
						}
						File file = new File(listValue);
						if (!file.exists()) {
							AlertDialog.Builder d = new AlertDialog.Builder(EditorBrokeActivity.this);
							d.setTitle("提示");
							d.setMessage("该文件不存在");
							d.setNegativeButton("取消", null);
							d.create();
							d.show();
						} else {
							Uri uri = Uri.fromFile(file);
							image2.setImageURI(uri);
							image2.setPadding(0, 0, 0, 0);
							AlertDialog.Builder d = new AlertDialog.Builder(EditorBrokeActivity.this);
							d.setTitle("浏览");
							d.setView(layout);
							d.setNegativeButton("取消", null);
							d.create();
							d.show();
						}
					}
				} else if (which == 1) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(EditorBrokeActivity.this);
					dialog.setTitle("确定删除?");
					dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String listValue = list.get(delNum);
							System.out.println(listValue);
							// delNum is an int, so this removes by index rather than by value.
							list.remove(delNum);
							adapater.notifyDataSetChanged();
						}
					});
					dialog.setNegativeButton("取消", null);
					dialog.show();
				} else if (which == 2) {
					String listValue = list.get(delNum);
					// The extension keeps its dot, for example ".jpg" from "/a/b.jpg"; a path with
					// no '.' makes substring throw.
					String end = listValue.substring(listValue.lastIndexOf("."));
					File file = new File(listValue);
					if (file.exists()) {
						alert(listValue, end);
					} else {
						AlertDialog.Builder d = new AlertDialog.Builder(EditorBrokeActivity.this);
						d.setTitle("提示");
						d.setMessage("");
						d.setNegativeButton("取消", null);
						d.create();
						d.show();
					}
				} else if (which == 3) {
					String listValue = list.get(delNum);
					File file = new File(listValue);
					if (file.exists()) {
						startPhotoZoom(Uri.fromFile(file));
					} else {
						AlertDialog.Builder d = new AlertDialog.Builder(EditorBrokeActivity.this);
						d.setTitle("提示");
						d.setMessage("该文件不存在");
						d.setNegativeButton("取消", null);
						d.create();
						d.show();
					}
				}
			}
		};
		String type = list.get(delNum);
		// Both branches show the same two-entry menu, whatever the file type.
		if ((type.indexOf(".3gp") > -1) || (type.indexOf(".mp4") > -1)) {
			String[] menu = { "浏览", "删除" };
			new AlertDialog.Builder(this).setTitle("操作").setItems(menu, listener).show();
		} else {
			String[] menu = { "浏览", "删除" };
			new AlertDialog.Builder(this).setTitle("操作").setItems(menu, listener).show();
		}
	}

	/************
	 * create改名的dialog
	 **********/

	public void alert(String filePath, String endName) {
		// Renaming keeps the folder and the extension, for example "/sd/Photo/abc.jpg" with input
		// "x" becomes "/sd/Photo/x.jpg"; an empty input changes nothing.
		final String filePaths = filePath;
		final String end = endName;
		final EditText input = new EditText(this);
		android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				imageReName = input.getText().toString();
				if ((!"".equals(imageReName))) {
					File oldFile = new File(filePaths);
					String Path = filePaths.substring(0, filePaths.lastIndexOf("/") + 1);
					String newFile = Path + imageReName + end;
					// The list is updated whatever renameTo returns, and the renamed entry moves
					// to the end of the list.
					oldFile.renameTo(new File(newFile));
					list.remove(filePaths);
					list.add(newFile);
					adapater.notifyDataSetChanged();
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		};
		AlertDialog alert = new AlertDialog.Builder(this).setTitle("修改文件").setView(input).setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).create();
		alert.show();
	}

	/**
	 * 
	 * 保存文件的方法
	 */
	public void saveMyBitmap(String bitName, String newPath, int percent, Bitmap bmp) throws IOException {
		// The path is a plain concatenation, so newPath must end with a separator.
		File f = new File(newPath + bitName);
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// PNG is lossless, so Bitmap.compress ignores the percent quality value for this format.
		bmp.compress(Bitmap.CompressFormat.PNG, percent, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 加载原图片,按原尺寸加载图片手机没法加载的话换计算方法
	 */
	private Bitmap getSrcImage(Uri imageUri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options ops = new BitmapFactory.Options();
			// 加载图片边缘——解码原图片不拷贝内存
			ops.inJustDecodeBounds = true;
			// The first decode reads only the dimensions into ops; no pixels are loaded.
			BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, ops);
			// The sample factor is the size divided by twice the target, rounded up; for example
			// 1920x1080 gives ceil(4.0)=4 and ceil(3.0)=3, so inSampleSize is 4 and the image
			// decodes at about 480x270. If either factor is 1 or less, the image loads at full
			// size.
			int oWidth = (int) Math.ceil(ops.outWidth / (float) MAX_WIDTH / 2.0F);
			int oHeight = (int) Math.ceil(ops.outHeight / (float) MAX_HEIGHT / 2.0F);
			if ((oWidth > 1) && (oHeight > 1)) {
				if (oWidth > oHeight) {
					ops.inSampleSize = oWidth;
				} else {
					ops.inSampleSize = oHeight;
				}
			}
			ops.inJustDecodeBounds = false;
			// The stream is opened again because the bounds pass consumed the first one.
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, ops);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, the previous row's bitmap is returned, so the row
			// shows that image instead of nothing.
			bitmap = srcBitmap;
		}
		return bitmap;
	}

	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// Rounds the initial size up to a power of two when it is 8 or less, for example 5 becomes
		// 8, and otherwise up to a multiple of 8, for example 10 becomes 16.
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * size 计算
	 * 
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// The pixel budget gives the smallest allowed factor; for example 4000x3000 with a budget
		// of 1,000,000 gives ceil(sqrt(12)) = 4, and -1 means no budget, giving 1.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// The minimum side gives the largest factor that keeps both sides at or above
		// minSideLength; -1 means no limit and caps the factor at 128.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));
		// When the two bounds conflict, the pixel budget wins.
		if (upperBound < lowerBound)
			return lowerBound;
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	// 数据项类
	public class ListViewInfo {
		/**
		 * getView fills extern and name on this holder; the size text is set on a separate
		 * TextView.
		 */
		public ImageView extern;
		public TextView name;
		public Button reservation;
	}

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int SECOND_PIC = 1;// 从文件选择获取
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 4;// 结果
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int CHOICEPIC = 5;// 本地选择
	public static final int VIDEORESOULT = 3;// 录像结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Static, so it is shared by every instance of this activity; it holds the list position the
	 * open item menu acts on.
	 */
	public static int delNum = 0;
	/**
	 * SharedPreferences file that holds the saved user_name used to prefill the author.
	 */
	public static final String PREFERENCES_NAME = "JWZT_Configuration";

	/**
	 * getSrcImage divides an image's size by twice these values to choose its sample factor.
	 */
	public static final int MAX_WIDTH = 240; // 每个resize后图片宽
	public static final int MAX_HEIGHT = 180; // 每个resize后图片长
}
