/*
 * Drives the upload screen and MainService together against the server at HOST. submit writes a
 * draft and its copy with CommonUtil.addCaoGao and opens the screen with the draft. runService
 * starts the service from the intent the screen sent. held asks the server how many bytes of a zip
 * it holds. MainService.allTask is a static queue seen by the screen, the service and the tests,
 * so it is emptied before each test. The tests cover a whole upload, resuming from the server's
 * point, pause and delete, a queue of two, and a draft that has gone.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.RSSBean;
import com.garvavia.any.shaoyang.data.bean.TaskInfo;
import com.garvavia.any.shaoyang.data.service.MainService;
import com.garvavia.any.shaoyang.data.util.FileUtil;
import com.garvavia.any.shaoyang.data.util.SendRequestManager;
import com.garvavia.any.shaoyang.view.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FileUpManageActivityTest extends StationTest {
	private static final String HOST = "upload.example:80";
	private ActivityController<FileUpManageActivity> opened;
	private FileUpManageActivity screen;
	private ListView list;
	private TaskInfo task;

	@Before
	public void emptyQueue() {
		// The queue is static and would otherwise carry tasks from one test into the next.
		MainService.allTask.clear();
	}

	/** Writes a report with a picture as the editor does and opens the upload screen with it. */
	private void submit(String title) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("JWZT_Configuration", 0).edit().putString("user_name", "liming")
				.commit();
		File picture = new File(Environment.getExternalStorageDirectory(), title + ".png");
		byte[] pixels = new byte[100000];
		// The fixed seed 7 gives the same 100000 bytes on every run.
		new Random(7).nextBytes(pixels);
		FileOutputStream out = new FileOutputStream(picture);
		out.write(pixels);
		out.close();
		List<String> files = Arrays.asList(picture.getPath());
		String dir = Environment.getExternalStorageDirectory() + "/shaoyang/uploading/";
		RSSBean bean = new RSSBean();
		// The call with "" writes the draft whose path the bean carries; the one with "copy"
		// writes name-copy.xml beside it, and its return is not used.
		bean.setDataXmlPath(CommonUtil.addCaoGao("", dir, title, "101", "liming", "积水", files));
		CommonUtil.addCaoGao("copy", dir, title, "101", "liming", "积水", files);
		opened = Robolectric.buildActivity(FileUpManageActivity.class,
				new Intent(app, FileUpManageActivity.class).putExtra("bean", bean)).setup();
		screen = opened.get();
		list = (ListView) screen.findViewById(R.id.lv);
		// The queued report shows as a TaskInfo at position 0, and the tests keep it to read its
		// name, path and length.
		task = (TaskInfo) list.getAdapter().getItem(0);
	}

	/** Runs the upload service the screen started, as Android would. */
	private void runService() {
		// Robolectric only records a started service, so the service is built and given one start
		// command here for the upload to run.
		Intent service = shadowOf(screen).getNextStartedService();
		Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
	}

	private String state() {
		// The row view is built anew each time, so the label reflects the task's current state.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.stateTv))
				.getText().toString();
	}

	private static int held(String zip) {
		// The server reports its breakpoint as a decimal string of the bytes it holds.
		return Integer.parseInt(SendRequestManager.sendUpRequest(HOST, zip).getBreakpoints());
	}

	private void waitForDone(final String title) throws Exception {
		waitFor(() -> (title + ",上传完成!").equals(ShadowToast.getTextOfLatestToast()));
		// Once done, the task has left the screen's list.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aReportWithAPictureReachesTheServerWhole() throws Exception {
		submit("路口积水");
		assertEquals("路口积水", task.getTask_title());
		runService();
		waitForDone("路口积水");
		String zip = task.getTask_name() + ".zip";
		// The server holds exactly the task's length in bytes, and the done request answers "1";
		// the local zip and draft are then gone.
		assertEquals(Integer.parseInt(task.getTask_length()), held(zip));
		assertEquals("1", SendRequestManager.sendUpOverRequest(HOST, zip));
		assertFalse(new File(task.getTask_path()).exists());
		assertFalse(new File(task.getDataXmlPath()).exists());
	}

	@Test
	public void anInterruptedUploadResumesFromTheServersPoint() throws Exception {
		submit("桥面破损");
		// An earlier try packed the report and got half of it through before the line dropped.
		File draft = new File(task.getDataXmlPath());
		// The zip is packed from the draft's files plus its copy under the task's name, so later
		// requests use the same FileID.
		ArrayList<String> files = CommonActivity.getCaoGaoMsg(draft).getList();
		files.add(draft.getPath().replace(".xml", "-copy.xml"));
		File zip = FileUtil.packageFile(task.getTask_name(), draft.getParent(), files);
		byte[] bytes = Files.readAllBytes(zip.toPath());
		HttpURLConnection post = (HttpURLConnection) new URL("http://" + HOST
				+ SendRequestManager.SERVLET + "UpLoadFile&FileID=" + zip.getName()).openConnection();
		post.setDoOutput(true);
		OutputStream out = post.getOutputStream();
		// Only the first half is sent: for a 100,010-byte zip, the server would hold 50,005 bytes.
		out.write(bytes, 0, bytes.length / 2);
		out.close();
		assertEquals(200, post.getResponseCode());
		// "0" means the server does not yet have the whole file.
		assertEquals("0", SendRequestManager.sendUpOverRequest(HOST, zip.getName()));

		runService();
		waitForDone("桥面破损");
		// After the service run, the server holds the zip's full length, so the done request
		// answers "1".
		assertEquals(bytes.length, held(zip.getName()));
		assertEquals("1", SendRequestManager.sendUpOverRequest(HOST, zip.getName()));
	}

	@Test
	public void aTapPausesAndResumesTheUploadAndALongPressDeletesIt() throws Exception {
		submit("井盖缺失");
		// The network holds the upload's connection until the user has tapped.
		final CountDownLatch tapped = new CountDownLatch(1);
		final ProxySelector network = ProxySelector.getDefault();
		// The selector is asked when a connection opens. It holds only UpLoadFile requests, for up
		// to 10 seconds, until the latch is released; all others go straight to the saved default.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				try {
					if (uri.toString().contains("function=UpLoadFile")) {
						tapped.await(10, TimeUnit.SECONDS);
					}
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return network.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				network.connectFailed(uri, address, e);
			}
		});
		try {
			runService();
			waitFor(() -> "正在上传...".equals(state()));
			list.performItemClick(null, 0, 0);
			assertEquals("暂停", state());
		} finally {
			tapped.countDown();
			ProxySelector.setDefault(network);
		}
		// The held request goes through only after the pause; the server then holds 0 bytes of the
		// zip, and the label stays 暂停.
		waitFor(MainService.allTask::isEmpty);
		File zip = new File(task.getTask_path());
		assertEquals(0, held(zip.getName()));
		assertEquals("暂停", state());

		// A second tap puts the same TaskInfo back on the queue as its only entry.
		list.performItemClick(null, 0, 0);
		assertEquals("正在上传...", state());
		assertEquals(Arrays.asList(task), MainService.allTask);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The first item of the long-press dialog deletes the task: the queue entry, the zip, the
		// draft and its copy all go.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(MainService.allTask.isEmpty());
		assertFalse(zip.exists());
		assertFalse(new File(task.getDataXmlPath()).exists());
		assertFalse(new File(task.getDataXmlPath().replace(".xml", "-copy.xml")).exists());
	}

	@Test
	public void theSecondQueuedReportIsStillListedWhenTheFirstIsDone() throws Exception {
		submit("路灯不亮");
		// The first screen is destroyed without clearing the queue, so the second screen lists
		// both reports.
		opened.destroy();
		submit("护栏倒伏");
		assertEquals(2, list.getAdapter().getCount());
		runService();
		waitFor(() -> "路灯不亮,上传完成!".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh screen without a bean lists only the report still queued.
		ListView again = (ListView) Robolectric.buildActivity(FileUpManageActivity.class).setup()
				.get().findViewById(R.id.lv);
		assertEquals(1, again.getAdapter().getCount());
		assertEquals("护栏倒伏", ((TaskInfo) again.getAdapter().getItem(0)).getTask_title());
	}

	@Test
	public void aReportWhoseDraftIsGoneFailsAndLeavesTheQueue() throws Exception {
		submit("路牌脱落");
		// With its draft deleted, the task ends in the failed state and is taken off the queue.
		new File(task.getDataXmlPath()).delete();
		runService();
		waitFor(() -> "上传失败，请重新上传".equals(state()));
		assertTrue(MainService.allTask.isEmpty());
	}
}
