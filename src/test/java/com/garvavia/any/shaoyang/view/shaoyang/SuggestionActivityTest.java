/*
 * Tests the feedback screen against the local HTTP server. A valid submission must toast success,
 * leave askedOnMainThread false, and make the server's feedback log show a tab-separated line.
 * Empty content must raise a dialog without sending anything. A submission made while offline must
 * toast a network error and keep the typed fields.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SuggestionActivityTest extends StationTest {
	private static final String FEEDBACK =
			"http://media.example/soms4/web/PHPUserinfo/feedback_interface.jsp";

	/** What the stand-in server answers to a request. */
	static String fetch(String url, String method) throws Exception {
		// Opens a plain connection with the given method and decodes the whole body as UTF-8; the
		// other tests use it to read the server's state.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		InputStream in = connection.getInputStream();
		return new String(station.StationServer.readAll(in), "UTF-8");
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
		// This button picks the suggestion kind, which appears as the first field, 改善建议, of the
		// expected log line.
		screen.findViewById(R.id.ib_two_sug).performClick();
		((TextView) screen.findViewById(R.id.et_suggest_content)).setText("直播卡顿 请改善");
		((TextView) screen.findViewById(R.id.et_tel)).setText("13800000000");
		((TextView) screen.findViewById(R.id.et_mail)).setText("a@b.example");
		screen.findViewById(R.id.ib_submit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("您的建议已经提交，感谢您的关注", ShadowToast.getTextOfLatestToast());
		assertFalse(askedOnMainThread);
		assertTrue(fetch(FEEDBACK, "GET").contains("改善建议\t直播卡顿 请改善\t13800000000\ta@b.example\n"));
	}

	@Test
	public void emptyContentIsRefusedAndNotSent() throws Exception {
		// The log is read before and after, so equality proves the refused submission added
		// nothing.
		String before = fetch(FEEDBACK, "GET");
		SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.et_tel)).setText("13900000000");
		screen.findViewById(R.id.ib_submit).performClick();
		// Idling the main looper lets the refusal dialog show before it is inspected.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("建议内容不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(before, fetch(FEEDBACK, "GET"));
	}

	@Test
	public void aFailedSubmissionKeepsWhatWasTyped() throws Exception {
		SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
		TextView content = (TextView) screen.findViewById(R.id.et_suggest_content);
		TextView tel = (TextView) screen.findViewById(R.id.et_tel);
		content.setText("点播没有声音");
		tel.setText("13700000000");
		// Both the click and the wait happen inside offline, so the request fails and its toast is
		// shown before the block returns.
		offline(() -> {
			screen.findViewById(R.id.ib_submit).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			return null;
		});

		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
		assertEquals("点播没有声音", content.getText().toString());
		assertEquals("13700000000", tel.getText().toString());
	}
}
