/*
 * Shows and manages a per-user list of upload tasks. Each task is stored in its own
 * SharedPreferences file named after the task, and an index file named after the user holds
 * dataNum and the slots data1..dataN. On create it may register a new task from an incoming
 * RSSBean, then rebuilds the list from the index and passes tasks with no active status to
 * MainService's static allTask queue through init, which starts the service. A broadcast receiver
 * applies start, progress, error and completion messages to the in-memory list, the adapter and
 * the stored task state. Item taps pause, resume or retry a task, and a long press deletes it
 * along with its files.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.RSSBean;
import com.garvavia.any.shaoyang.data.bean.TaskInfo;
import com.garvavia.any.shaoyang.data.service.MainService;
import com.garvavia.any.shaoyang.data.util.FileUtil;
import com.garvavia.any.shaoyang.view.adapter.FileUpAdapter;
import com.garvavia.any.shaoyang.view.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUpManageActivity extends Activity {
	private ImageButton back;
	private TextView title;
	private ListView listView;
	/**
	 * Bean passed in under the "bean" extra; when present, its draft XML path becomes a new task.
	 */
	private RSSBean xmlMsgBean;
	/**
	 * The same instance is handed to FileUpAdapter in findView, so each change here is followed by
	 * setList and notifyDataSetChanged to redraw.
	 */
	private List<TaskInfo> list;
	/**
	 * Equals the user name read in onCreate and names the index preferences file that holds
	 * dataNum and the data slots.
	 */
	private String PREFERENCES_NAME;
	private String userName;
	private SharedPreferences MyPreferences;
	public FileUpAdapter adapter;
	private UploadManagerReceiver upmanageReceiver;

	// 广播监听上传任务管理
	private class UploadManagerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "what" extra defaults to 0, so such an intent is handled like the start
			// message in case 0.
			int what = intent.getIntExtra("what", 0);
			switch (what) {
			case 0:
				Bundle bundle = intent.getExtras();
				if (null != bundle) {
					// The "info" extra carries the TaskInfo the upload side reports on; only the
					// bundle itself is checked for null.
					TaskInfo taskInfo = (TaskInfo) bundle.get("info");
					String uuid = taskInfo.getTask_name();
					// Per-task file named by the task's uuid, the same file addTasks created, so
					// onCreate can later rebuild the task from it.
					SharedPreferences preferences1 = getSharedPreferences(uuid, MODE_PRIVATE);
					SharedPreferences.Editor ed = preferences1.edit();
					//把文件长度和存放路径存入数据库中，当暂停再开启时，从数据库中获取值
					ed.putString("task_path", taskInfo.getTask_path());
					// Length is saved as a string because onCreate reads task_length back with
					// getString.
					ed.putString("task_length", String.valueOf(taskInfo.getTask_length()));
					ed.commit();
					// The list entry is matched by task name, so the broadcast object does not
					// need to be the same instance as the entry in the list.
					for (int i = 0; i < list.size(); i++) {
						TaskInfo infos = list.get(i);
						if (taskInfo.getTask_name().equals(infos.getTask_name())) {
							infos.setTask_length(taskInfo.getTask_length());
							infos.setTask_path(taskInfo.getTask_path());
							infos.setTask_statu(1);// 1-正在上传
							list.set(i, infos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences preferences = getSharedPreferences(infos.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor2 = preferences.edit();
							//修改数据库中的任务状态为：正在上传
							editor2.remove("task_statu");
							editor2.putInt("task_statu", 1);
							editor2.commit();
						}

					}
				}
				break;
			// 进度控制 更新文件大小
			case 1:
				// Progress messages copy both the total length and the uploaded size; only the
				// uploaded size is written back to storage.
				Bundle bundle1 = intent.getExtras();
				if (null != bundle1) {
					TaskInfo taskInfo = (TaskInfo) bundle1.get("info");
					for (int i = 0; i < list.size(); i++) {
						TaskInfo infos = list.get(i);
						if (taskInfo.getTask_name().equals(infos.getTask_name())) {
							infos.setTask_length(taskInfo.getTask_length());
							infos.setTask_upsize(taskInfo.getTask_upsize());
							list.set(i, infos);// 更新已上传长度
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences reSizePre = getSharedPreferences(infos.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor1 = reSizePre.edit();
							editor1.remove("task_upsize");
							editor1.putString("task_upsize", taskInfo.getTask_upsize());
							editor1.commit();
						}
					}
				}
				break;
			// 2任务错误
			case 2:
				Bundle bundle2 = intent.getExtras();
				if (null != bundle2) {
					TaskInfo taskInfo = (TaskInfo) bundle2.get("info");
					// Error handling first drops every queued task with this name from the shared
					// queue and stops the service timer; the later status 4 lets a tap retry the
					// task through case 4 of the item click handler.
					for (int i = 0; i < MainService.allTask.size(); i++) {
						TaskInfo infos4 = MainService.allTask.get(i);
						if (infos4.getTask_name().equals(taskInfo.getTask_name())) {
							MainService.allTask.remove(infos4);
							MainService.stopTimer();
						}
					}
					for (int i = 0; i < list.size(); i++) {
						TaskInfo infos = list.get(i);
						if (infos.getTask_name().equals(taskInfo.getTask_name())) {
							infos.setTask_statu(4);
							list.set(i, infos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences preferences = getSharedPreferences(infos.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.remove("task_statu");
							editor.putInt("task_statu", 4);
							editor.remove("task_upsize");
							editor.putString("task_upsize", taskInfo.getTask_upsize());
							editor.commit();
						}
					}
				}
				break;
			// case 3:任务异常,移出队列
			case 3:
				// Handled the same way as case 2; the per-task file is opened by the broadcast's
				// task name, which equals the matched entry's name.
				Bundle bundle3 = intent.getExtras();
				if (null != bundle3) {
					TaskInfo taskInfo = (TaskInfo) bundle3.get("info");
					for (int i = 0; i < MainService.allTask.size(); i++) {
						TaskInfo infos4 = MainService.allTask.get(i);
						if (infos4.getTask_name().equals(taskInfo.getTask_name())) {
							MainService.allTask.remove(infos4);
							MainService.stopTimer();
						}
					}

					for (int i = 0; i < list.size(); i++) {
						TaskInfo infos = list.get(i);
						if (infos.getTask_name().equals(taskInfo.getTask_name())) {
							infos.setTask_statu(4);
							list.set(i, infos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences preferences = getSharedPreferences(taskInfo.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.remove("task_statu");
							editor.putInt("task_statu", 4);// 0-等待上传,1-正在上传,2-暂停,3-上传成功
							editor.remove("task_upsize");
							editor.putString("task_upsize", taskInfo.getTask_upsize());
							editor.commit();
						}
					}
				}
				break;
			// case 4: 成功处理
			case 4:
				// Completion marks the task done in storage, then deletes its package, stored
				// record, XML files and index slot, and finally removes it from the queue and the
				// list.
				Bundle bundle4 = intent.getExtras();
				if (null != bundle4) {
					TaskInfo taskInfo = (TaskInfo) bundle4.get("info");
					for (int i = 0; i < list.size(); i++) {
						TaskInfo infos = list.get(i);
						if (infos.getTask_name().equals(taskInfo.getTask_name())) {
							infos.setTask_upsize(taskInfo.getTask_upsize());
							// 设置完成状态 3,设置成功完成标识true
							infos.setTask_statu(3);
							infos.setTask_isok(true);
							list.set(i, infos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences preferencesthree = getSharedPreferences(infos.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editorthree = preferencesthree.edit();
							editorthree.remove("task_statu");
							editorthree.putInt("task_statu", 3);
							editorthree.remove("task_upsize");
							editorthree.putString("task_upsize", taskInfo.getTask_upsize());
							editorthree.remove("task_isok");
							editorthree.putBoolean("task_isok", true);
							editorthree.commit();
							//删除rar包
							File rardel = new File(infos.getTask_path());
							rardel.delete();
							// 清除任务记录
							editorthree.clear();
							editorthree.commit();
							// 删除已上传的xml稿件和copy文件
							String dataXmlPath = infos.getDataXmlPath();
							File xmlFile = new File(dataXmlPath);
							// Derived paths, for example /d/uploading/a.xml gives the copy
							// /d/uploading/a-copy.xml and the draft /d/caogao/a.xml.
							String copyFile = dataXmlPath.replace(".xml", "-copy.xml");
							// The copy and draft files are deleted only when the main XML still
							// exists.
							if (xmlFile.exists()) {
								FileUtil.delFile1(dataXmlPath);// 删除xml
								FileUtil.delFile1(copyFile);// 删除copy
								String caogaopath=dataXmlPath.replace("uploading", "caogao");
								FileUtil.delFile1(caogaopath);//删除caogao
							} else {
								System.out.println("%%%%%%%%%%%%  *任务对应的 稿件xml 不存在*  %%%%%%% %%%%%");
							}
							// 查询现有条数,完成后减1;末条移入本任务空出的位置
							SharedPreferences prefer = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
							String num1 = prefer.getString("dataNum", "");
							// dataNum must hold a number at this point; an empty value makes
							// parseInt throw.
							int num = Integer.parseInt(num1);
							SharedPreferences.Editor editor21 = prefer.edit();
							// If the finished task sits in slot j, the last slot's uuid is moved
							// into it; the last slot is then dropped and the count decreased.
							// Example with num 3 and data1=A, data2=B, data3=C, finishing B: data2
							// becomes C, data3 is removed and dataNum becomes 2. Finishing C finds
							// no match below 3, so only the removal applies.
							for (int j = 1; j < num; j++) {
								if (infos.getTask_name().equals(prefer.getString("data" + j, ""))) {
									editor21.putString("data" + j, prefer.getString("data" + num, ""));
								}
							}
							editor21.remove("data" + num);
							editor21.remove("dataNum");
							editor21.putString("dataNum", (num - 1) + "");
							editor21.commit();
							// 从队列中移除,界面刷新
							MainService.allTask.remove(taskInfo);
							// Removing the entry shifts the later items one place left.
							list.remove(infos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							Toast.makeText(FileUpManageActivity.this.getApplicationContext(),infos.getTask_title() + ",上传完成!", Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			// Only sets the in-memory done flag on the matching entry; nothing is written to
			// storage.
			case 5:
				Bundle bundle5 = intent.getExtras();
				if (null != bundle5) {
					TaskInfo taskInfo = (TaskInfo) bundle5.get("info");
					for (int i = 0; i < list.size(); i++) {
						TaskInfo infos = list.get(i);
						if (taskInfo.getTask_name().equals(infos.getTask_name())) {
							infos.setTask_isok(true);
							list.set(i, infos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			// Handled the same way as case 2: the task leaves the queue, the timer stops, and
			// status 4 is persisted with the uploaded size.
			case 6:
				Bundle bundle6 = intent.getExtras();
				if (null != bundle6) {
					TaskInfo taskInfo = (TaskInfo) bundle6.get("info");
					for (int i = 0; i < MainService.allTask.size(); i++) {
						TaskInfo infos4 = MainService.allTask.get(i);
						if (infos4.getTask_name().equals(taskInfo.getTask_name())) {
							MainService.allTask.remove(infos4);
							MainService.stopTimer();
						}
					}
					for (int i = 0; i < list.size(); i++) {
						TaskInfo infos = list.get(i);
						if (infos.getTask_name().equals(taskInfo.getTask_name())) {
							infos.setTask_statu(4);
							list.set(i, infos);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							SharedPreferences preferences2 = getSharedPreferences(infos.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor editor2 = preferences2.edit();
							editor2.remove("task_statu");
							editor2.putInt("task_statu", 4);
							editor2.remove("task_upsize");
							editor2.putString("task_upsize", taskInfo.getTask_upsize());
							editor2.commit();
						}
					}
				}
				break;
			default:
				break;
			}
		}

	}

	// ///////////////////////////////正常执行流程/////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileup);
		list = new ArrayList<TaskInfo>();
		SharedPreferences preferenc = getSharedPreferences("JWZT_Configuration", MODE_PRIVATE);
		userName = preferenc.getString("user_name", "");
		// Must be set before addTasks below, which opens the index file by this name.
		this.PREFERENCES_NAME = userName;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			xmlMsgBean = (RSSBean) bundle.get("bean");
			if (null != xmlMsgBean) {
				// The new uuid serves as both the task name and the name of its per-task
				// preferences file.
				String FileID = CommonUtil.getUUID();
				String dataXmlPath = xmlMsgBean.getDataXmlPath();
				addTasks(FileID, null, dataXmlPath);
			}
		}
		// Set before any init call below starts the service.
		MainService.serverAddress = "upload.example:80";
		MyPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		String datanum = MyPreferences.getString("dataNum", "");
		TaskInfo taskInfo = null;
		if (null != datanum && !"".equals(datanum)) {
			int num = Integer.parseInt(datanum);
			// Slots run from 1 to num inclusive; empty slots are skipped.
			for (int i = 1; i < num + 1; i++) {
				String dataNum = MyPreferences.getString("data" + i, "");
				if (null != dataNum && !"".equals(dataNum)) {
					SharedPreferences preferences = getSharedPreferences(dataNum, MODE_PRIVATE);
					String task_name = preferences.getString("task_name", "");
					String task_path = preferences.getString("task_path", "");
					String task_length = preferences.getString("task_length", "");
					String task_upsize = preferences.getString("task_upsize", "");
					boolean task_isok = preferences.getBoolean("task_isok", false);
					String dataXmlPath = preferences.getString("data_xml_path", "");
					int task_statu = preferences.getInt("task_statu", 0);
					// Entries with an empty name or XML path are skipped, which covers tasks
					// cleared when they completed.
					if (!("".equals(task_name)) && !("".equals(dataXmlPath))) {
						// The title comes from the draft XML; if no bean is read, the task is left
						// out of the list.
						RSSBean bean = CommonActivity.getCaoGaoMsg(new File(dataXmlPath));
						if (null != bean) {
							taskInfo = new TaskInfo();
							taskInfo.setTask_title(bean.getTitle());
							taskInfo.setTask_name(task_name);
							taskInfo.setTask_path(task_path);
							taskInfo.setDataXmlPath(dataXmlPath);
							taskInfo.setTask_length(task_length);
							taskInfo.setTask_upsize(task_upsize);
							taskInfo.setTask_isok(task_isok);
							taskInfo.setTask_statu(task_statu);
							int statu = taskInfo.getTask_statu();
							// 状态
							// 0-等待上传,1-正在上传,2-暂停,3-上传成功,4-上传失败
							if (!(statu == 1) && !(statu == 2) && !(statu == 3) && !(statu == 4)) {
								taskInfo.setTask_statu(-1);
								// 初始化数据
								if (!isreat(taskInfo)) {
									list.add(taskInfo);
								}
								this.init(taskInfo);
							} else {// 已有状态的任务，直接放入界面
								if (!isreat(taskInfo)) {
									list.add(taskInfo);
								}
							}
						}
					}
				}
			}
		}
		// Runs after the list is filled so the adapter starts with every restored task.
		findView();
		// 注册更新管理界面广播
		upmanageReceiver = new UploadManagerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garvavia.cn.main.UploadManagerReceiver");
		// From Android 13 the registration takes an export flag; not exported keeps other apps'
		// broadcasts from reaching the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(upmanageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(upmanageReceiver, filter);
		}
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("爆料");
		listView = (ListView) findViewById(R.id.lv);
		adapter = new FileUpAdapter(FileUpManageActivity.this, list);
		listView.setAdapter(adapter);
		// 控制速度,暂停,继续
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final TaskInfo taskInfos = list.get(position);
				// Taps act only on status 1 (pause), 2 (resume) and 4 (retry); other statuses do
				// nothing.
				switch (taskInfos.getTask_statu()) {
				// 1-正在上传-----2-暂停
				case 1:
					taskInfos.setTask_statu(2);
					list.set(position, taskInfos);
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					// The queued object with the same name gets taskStatus 1, a separate field
					// from the task_statu shown in the list.
					for (int i = 0; i < MainService.allTask.size(); i++) {
						TaskInfo taskInfo = MainService.allTask.get(i);
						if (taskInfo.getTask_name().equals(taskInfos.getTask_name())) {
							taskInfo.setTaskStatus(1);
						}
					}
					SharedPreferences preferences = getSharedPreferences(taskInfos.getTask_name(), MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove("task_statu");
					// 0-等待上传,1-正在上传,2-暂停,3-上传成功
					editor.putInt("task_statu", 2);
					editor.commit();
					break;
				// 2-暂停------1-继续上传
				case 2:
					// Resume is ignored while getTaskstop is nonzero, so the item stays paused.
					if (taskInfos.getTaskstop() != 0) {
						break;
					}
					taskInfos.setTask_statu(1);
					list.set(position, taskInfos);
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					// indexOf relies on TaskInfo equality; only a task not found in the queue has
					// its taskStatus reset to 0 and is requeued through init.
					if (MainService.allTask.indexOf(taskInfos) > -1) {

					} else {
						taskInfos.setTaskStatus(0);
						init(taskInfos);
					}
					SharedPreferences preferences1 = getSharedPreferences(taskInfos.getTask_name(), MODE_PRIVATE);
					SharedPreferences.Editor editor1 = preferences1.edit();
					editor1.remove("task_statu");
					// 0-等待上传,1-正在上传,2-暂停,3-上传成功
					editor1.putInt("task_statu", 1);
					editor1.commit();
					break;
				case 4:
					// 4-上传失败------1-重新上传
					taskInfos.setTask_statu(1);
					list.set(position, taskInfos);
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					if (MainService.allTask.indexOf(taskInfos) > -1) {
						// 已在等待队列
					} else {// 不在队列中,加入队列并开启传送
						taskInfos.setTaskStatus(0);
						init(taskInfos);
					}
					SharedPreferences preferences5 = getSharedPreferences(taskInfos.getTask_name(), MODE_PRIVATE);
					SharedPreferences.Editor editor5 = preferences5.edit();
					editor5.remove("task_statu");
					// 0-等待上传,1-正在上传,2-暂停,3-上传成功
					editor5.putInt("task_statu", 1);
					editor5.commit();
					break;
				default:
					break;
				}

			}
		});
		// 长按,移除操作
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Choosing item 0 deletes the task; choosing item 1 matches no case, so the dialog
				// just closes.
				final CharSequence[] items = { "删除", "取消" };
				AlertDialog.Builder builder = new AlertDialog.Builder(FileUpManageActivity.this);
				builder.setTitle("操作选项").setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							TaskInfo taskInfo = list.get(position);
							// The task is taken off the shared queue before its files and records
							// are removed.
							MainService.allTask.remove(taskInfo);
							MainService.stopTimer();
							// 不完整稿件处理
							String dataXmlPath = taskInfo.getDataXmlPath();
							File xmlFile = new File(dataXmlPath);
							String copyFile = dataXmlPath.replace(".xml", "-copy.xml");
							if (xmlFile.exists()) {
								FileUtil.delFile1(dataXmlPath);// 删除xml
								FileUtil.delFile1(copyFile);// 删除copy
								String caogaopath=dataXmlPath.replace("uploading", "caogao");
								FileUtil.delFile1(caogaopath);//删除caogao
							} else {
								System.out.println("%%%%%%%%%%%%  *任务对应的 稿件xml 不存在*  %%%%%%% %%%%%");
							}
							SharedPreferences ferences = getSharedPreferences(taskInfo.getTask_name(), MODE_PRIVATE);
							SharedPreferences.Editor ed = ferences.edit();
							// 删除上传信息
							ed.clear();
							ed.commit();
							// Removal is by the position captured when the long press began, after
							// the entry has been read into taskInfo.
							list.remove(position);
							adapter.notifyDataSetChanged();
							File file = new File(taskInfo.getTask_path());
							file.delete();
							System.out.println("删除 rar 包:" + file.exists());
							Toast.makeText(FileUpManageActivity.this.getApplicationContext(), "已删除", Toast.LENGTH_SHORT).show();
							break;
						}

					}
				}).show();

				// Returning true consumes the long press so the tap handler does not also run.
				return true;
			}
		});
	}

	// 返回
	private android.view.View.OnClickListener backListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			// 返回时的切换动画
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes with the slide animation, and the event is still passed to
			// super afterward.
			finish();
			// 返回时的切换动画
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("unused")
	private void addTasks(String uuid, File zipfile, String path) {
		// Appends the uuid in the next index slot and bumps the count. Example: dataNum "2" gives
		// data3=uuid and dataNum "3". With no count yet, it starts at slot 1.
		SharedPreferences MyPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = MyPreferences.edit();
		String num = MyPreferences.getString("dataNum", "");
		if (null != num && !"".equals(num)) {
			int n = Integer.parseInt(num);
			editor.remove("dataNum");
			editor.putString("dataNum", (n + 1) + "");
			editor.putString("data" + (n + 1), uuid);
			editor.commit();
			SharedPreferences preferences = getSharedPreferences(uuid, MODE_PRIVATE);
			SharedPreferences.Editor ed = preferences.edit();
			ed.putString("task_name", uuid);
			ed.putString("task_length", "0");
			ed.putString("task_upsize", "0");
			ed.putString("task_path", "");
			ed.putString("data_xml_path", path);
			ed.putBoolean("task_isok", false);
			// Status 0 makes onCreate treat the task as new and queue it.
			ed.putInt("task_statu", 0);
			ed.commit();
		} else {
			editor.putString("dataNum", "1");// 记录任务条数,从1开始记录
			editor.putString("data1", uuid);
			editor.commit();
			SharedPreferences preferences = getSharedPreferences(uuid, MODE_PRIVATE);
			SharedPreferences.Editor ed = preferences.edit();
			ed.putString("task_name", uuid);
			// 记录文件长度和已上传大小
			ed.putString("task_length", "0");
			ed.putString("task_upsize", "0");
			// 记录zip文件路径
			ed.putString("task_path", "");
			// 记录xml文件路径
			ed.putString("data_xml_path", path);
			ed.putBoolean("task_isok", false);
			ed.putInt("task_statu", 0);
			ed.commit();
		}
	}

	/**
	 * Adds the task to the shared queue only if no queued task has the same name, then always
	 * calls startService. For a service that is already running, that delivers another start
	 * request rather than creating a new instance.
	 */
	public void init(TaskInfo taskInfo) {
		if (MainService.allTask.size() > 0) {
			// 队列中没有同名任务时才加入
			boolean exists = false;
			for (int i = 0; i < MainService.allTask.size(); i++) {
				TaskInfo taskInfo1 = MainService.allTask.get(i);
				if (taskInfo1.getTask_name().equals(taskInfo.getTask_name())) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				MainService.allTask.add(taskInfo);
			}
		} else {
			MainService.allTask.add(taskInfo);
		}
		Intent intent = new Intent();
		intent.setClass(this, MainService.class);
		startService(intent);
	}

	/**
	 * Compares titles rather than task names and returns true on the first match.
	 */
	private boolean isreat(TaskInfo been) {
		boolean found = false;
		for (int i = 0; i < list.size(); i++) {
			if (been.getTask_title().equals(list.get(i).getTask_title())) {
				found = true;
				break;
			}
		}
		return found;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// 取消广播注册
		this.unregisterReceiver(upmanageReceiver);
		super.onDestroy();
	}
}
