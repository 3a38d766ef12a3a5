package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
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
	public void showsTheSettingsAndUpdatingTheColumnsShowsTheirTime() {
		RuntimeEnvironment.getApplication().getSharedPreferences("JWZT_SetUpConfiguration", 0).edit()
				.putString("videoSize", "标清").putString("videoCode", "500 K").commit();
		BrokeSetupActivity setup = Robolectric.buildActivity(BrokeSetupActivity.class).setup().get();
		assertEquals("标清", ((TextView) setup.findViewById(R.id.ratioText)).getText().toString());
		assertTrue(((RadioButton) setup.findViewById(R.id.radio_rate_1)).isChecked());
		assertEquals(null, SendRequestManager.getProgramList());

		setup.findViewById(R.id.updateTime).performClick();
		assertTrue(((TextView) setup.findViewById(R.id.timeText)).getText().toString()
				.matches("【\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d】"));
		assertEquals("栏目更新成功", ShadowToast.getTextOfLatestToast());
		assertEquals(4, SendRequestManager.getProgramList().size());
	}
}
