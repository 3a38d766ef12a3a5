/*
 * Checks the collection and history screens against the files the detail screen writes. A test
 * first opens a parsed program on the detail screen, which records it in history and collects it
 * when the star is clicked. It then builds a list screen, checks the single row's title, and
 * checks that clicking the row opens the detail screen with the same program id. Helpers in
 * ShowDetialActivityTest fetch programs and read the ids stored under shaoyang/Collect1 on
 * external storage.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShowCollectionActivityTest extends StationTest {

	/** Checks the list's only row and opens it. */
	private static void listsAndOpens(Activity screen, int list, int title, ContentBean bean) {
		ListView listView = (ListView) screen.findViewById(list);
		assertEquals(1, listView.getAdapter().getCount());
		// The row view is asked of the adapter directly, so its title can be read without laying
		// out the list.
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals(bean.getName(), ((TextView) row.findViewById(title)).getText().toString());
		// The click goes through the list's item listener, and the detail screen it starts is
		// recorded by the shadow.
		listView.performItemClick(row, 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowDetialActivity.class.getName(), open.getComponent().getClassName());
		// Only the id is compared, so the check holds even when the extra is a different
		// ContentBean instance.
		assertEquals(bean.getId(), ((ContentBean) open.getSerializableExtra("SHOWBEAN")).getId());
	}

	@Test
	public void collectionListsOpensAndEmptiesItsItems() throws Exception {
		ContentBean bean = ShowDetialActivityTest.program("111/1_2.xml", 0);
		ShowDetialActivityTest.open(bean).findViewById(R.id.iv_collect_content).performClick();

		ShowCollectionActivity screen = Robolectric.buildActivity(ShowCollectionActivity.class).setup().get();
		listsAndOpens(screen, R.id.lv_collection_list, R.id.tv_content_title_list2, bean);

		screen.findViewById(R.id.ib_delete_all).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the confirmation posted, so the emptied list and
		// file are visible to the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) screen.findViewById(R.id.lv_collection_list)).getAdapter().getCount());
		// An empty list here means collect.xml still parses but holds no programs.
		assertEquals(Arrays.asList(), ShowDetialActivityTest.ids("collect.xml"));
	}

	@Test
	public void historyListsAndOpensTheReadItems() throws Exception {
		ContentBean bean = ShowDetialActivityTest.program("111/1_2.xml", 1);
		ShowDetialActivityTest.open(bean);

		ShowHistoryActivity screen = Robolectric.buildActivity(ShowHistoryActivity.class).setup().get();
		listsAndOpens(screen, R.id.lv_history_list, R.id.tv_content_title_list_history, bean);
	}

	@Test
	public void withNothingCollectedYetTheListIsEmptyAndClearingAllWorks() throws Exception {
		ShowCollectionActivity screen = Robolectric.buildActivity(ShowCollectionActivity.class).setup().get();
		// With nothing collected, the screen announces it by toast as soon as it is created.
		assertEquals("暂无收藏记录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) screen.findViewById(R.id.lv_collection_list)).getAdapter().getCount());

		screen.findViewById(R.id.ib_delete_all).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(), ShowDetialActivityTest.ids("collect.xml"));
	}

	@Test
	public void aVideoWithoutImagesOpensIsCollectedWithItsClickUrlAndIsListed() throws Exception {
		ContentBean bean = ShowDetialActivityTest.program("131/1_1.xml", 0);
		// Clearing the image urls covers a program with no pictures; its collected copy must still
		// keep the click url.
		bean.getImageurl().clear();
		ShowDetialActivityTest.open(bean).findViewById(R.id.iv_collect_content).performClick();
		ContentBean saved = new ContentParser().parserXml(new File(Environment.getExternalStorageDirectory(),
				"shaoyang/Collect1/collect.xml").getPath()).get(0);
		assertEquals(bean.getClick_url(), saved.getClick_url());

		listsAndOpens(Robolectric.buildActivity(ShowCollectionActivity.class).setup().get(),
				R.id.lv_collection_list, R.id.tv_content_title_list2, bean);
		listsAndOpens(Robolectric.buildActivity(ShowHistoryActivity.class).setup().get(),
				R.id.lv_history_list, R.id.tv_content_title_list_history, bean);
	}
}
