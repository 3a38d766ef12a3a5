/*
 * Tests the settings screen, built with an empty INEED list. Each settings row starts its own
 * screen. The notice row toggles push days on the push library between seven and none, along with
 * an open or closed icon. Two related screens are checked as well: the accounts screen lists two
 * platforms unchecked, and the about screen loads its picture. The push state is read by
 * reflection from a static pushDays set on JPushInterface.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SetupActivityTest extends StationTest {

	private static SetupActivity setup() {
		return Robolectric.buildActivity(SetupActivity.class, new Intent()
				.putExtra("INEED", new ArrayList<ListTitleBean>())).setup().get();
	}

	/** The days the push service is told to push on. */
	private static int pushDays() throws Exception {
		// The field is read reflectively after setAccessible, so its access level does not matter.
		// get(null) works because the field is static.
		Field days = JPushInterface.class.getDeclaredField("pushDays");
		days.setAccessible(true);
		return ((Set<?>) days.get(null)).size();
	}

	@Test
	public void eachRowOpensItsScreen() {
		SetupActivity setup = setup();
		int[] rows = { R.id.acc_layout, R.id.collect_layout, R.id.history_layout, R.id.about_layout,
				R.id.opinion_layout };
		Class<?>[] screens = { AccountActivity.class, ShowCollectionActivity.class,
				ShowHistoryActivity.class, AboutOurActivity.class, SuggestionActivity.class };
		// rows and screens are index-aligned. Each click's intent is consumed, so the next pass
		// reads only its own.
		for (int i = 0; i < rows.length; i++) {
			setup.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void thePushSwitchGoesOffAndOnAgainFromAFreshInstall() throws Exception {
		SetupActivity setup = setup();
		ImageView state = (ImageView) setup.findViewById(R.id.more_pubsh);
		// A fresh install starts with all seven days enabled. One click clears them and shows the
		// closed icon, and a second click restores all seven with the open icon.
		assertEquals(7, pushDays());
		setup.findViewById(R.id.notice_layout).performClick();
		assertEquals(0, pushDays());
		// getCreatedFromResId gives the drawable resource the icon was set from, which tells the
		// two states apart.
		assertEquals(R.drawable.more_close, shadowOf(state.getDrawable()).getCreatedFromResId());
		setup.findViewById(R.id.notice_layout).performClick();
		assertEquals(7, pushDays());
		assertEquals(R.drawable.more_open, shadowOf(state.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void accountsShowTheTwoWeiboAccountsUnauthorized() {
		AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class).setup().get();
		ListView list = (ListView) accounts.findViewById(R.id.lvPlats);
		String[] names = { "新浪微博", "腾讯微博" };
		// Exactly two rows are expected, in the order of names, and neither is checked because no
		// account is authorized yet.
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			CheckedTextView name = (CheckedTextView) row.findViewById(R.id.ctvName);
			assertEquals(names[i], name.getText().toString());
			assertFalse(name.isChecked());
		}
	}

	@Test
	public void aboutShowsThePictureFromTheServer() throws Exception {
		final AboutOurActivity about = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
		// The picture arrives asynchronously, and the test passes once the image view holds any
		// drawable.
		waitFor(() -> ((ImageView) about.findViewById(R.id.iv_about_our)).getDrawable() != null);
	}
}
