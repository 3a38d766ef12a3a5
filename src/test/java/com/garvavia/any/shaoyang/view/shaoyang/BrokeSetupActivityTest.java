/*
 * Checks the broadcast settings screen, which shows the choices saved in the
 * "JWZT_SetUpConfiguration" preferences and whose update-time button fetches the column list and
 * stamps the time. The first test seeds the preferences before the screen is built. The second
 * builds the screen twice, so the new instance can only show the choices and stamp if they were
 * stored.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.util.SendRequestManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BrokeSetupActivityTest extends StationTest {

	@Test
	public void showsTheSettingsAndUpdatingTheColumnsShowsTheirTime() throws Exception {
		// The write uses commit, which is synchronous, and comes before buildActivity, because the
		// screen reads these values while it is set up.
		RuntimeEnvironment.getApplication().getSharedPreferences("JWZT_SetUpConfiguration", 0).edit()
				.putString("videoSize", "标清").putString("videoCode", "500 K").commit();
		BrokeSetupActivity setup = Robolectric.buildActivity(BrokeSetupActivity.class).setup().get();
		assertEquals("标清", ((TextView) setup.findViewById(R.id.ratioText)).getText().toString());
		// The stored rate "500 K" selects the second rate button, radio_rate_1.
		assertTrue(((RadioButton) setup.findViewById(R.id.radio_rate_1)).isChecked());
		// No column list is held yet, so the size of 4 checked later can only come from the click.
		assertEquals(null, SendRequestManager.getProgramList());

		// The flag is cleared here so that only requests made by the click count.
		askedOnMainThread = false;
		setup.findViewById(R.id.updateTime).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(askedOnMainThread);
		// The stamp is the time as yyyy-MM-dd HH:mm:ss inside 【】 brackets.
		assertTrue(((TextView) setup.findViewById(R.id.timeText)).getText().toString()
				.matches("【\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d】"));
		assertEquals("栏目更新成功", ShadowToast.getTextOfLatestToast());
		assertEquals(4, SendRequestManager.getProgramList().size());
	}

	@Test
	public void theChosenSettingsAndTheUpdateTimeAreThereWhenTheScreenOpensAgain() throws Exception {
		BrokeSetupActivity setup = Robolectric.buildActivity(BrokeSetupActivity.class).setup().get();
		setup.findViewById(R.id.radio0).performClick();
		setup.findViewById(R.id.radio_rate_0).performClick();
		setup.findViewById(R.id.radio_pic_2).performClick();
		setup.findViewById(R.id.updateTime).performClick();
		waitFor(() -> "栏目更新成功".equals(ShadowToast.getTextOfLatestToast()));
		String time = ((TextView) setup.findViewById(R.id.timeText)).getText().toString();

		// This is a separate instance with nothing passed in, so its views must come from what the
		// first one saved.
		BrokeSetupActivity again = Robolectric.buildActivity(BrokeSetupActivity.class).setup().get();
		assertEquals("标清", ((TextView) again.findViewById(R.id.ratioText)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.radio0)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.radio_rate_0)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.radio_pic_2)).isChecked());
		assertEquals(time, ((TextView) again.findViewById(R.id.timeText)).getText().toString());
	}
}
