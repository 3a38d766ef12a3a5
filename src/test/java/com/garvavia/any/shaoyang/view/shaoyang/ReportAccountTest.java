/*
 * Runs the account flow under Robolectric. The report entry screen hands off to the log-in screen,
 * whose register button opens the sign-up form. Each step fills views by id, clicks, then waits
 * until the screen finishes or a non-progress alert appears. The tests check that a second sign-up
 * with a taken name, or with a taken mail address, is refused with its own message. They also
 * check that log-in shows an error for a wrong password and starts the editor screen for the right
 * one.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReportAccountTest extends StationTest {

	/**
	 * The view is cast to TextView, so this works for EditText fields as well, since EditText
	 * extends TextView.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The report entry opens the log-in screen, whose register button opens the form. */
	private EnrollAccActivity openRegisterForm() {
		// Each hop builds the next activity from the intent the previous screen started, so the
		// form receives whatever extras the log-in screen put on it.
		DroksActivity entry = Robolectric.buildActivity(DroksActivity.class).setup().get();
		Intent login = shadowOf(entry).getNextStartedActivity();
		RingUpActivity ringUp = Robolectric.buildActivity(RingUpActivity.class, login).setup().get();
		ringUp.findViewById(R.id.login_btn_reg).performClick();
		return Robolectric.buildActivity(EnrollAccActivity.class,
				shadowOf(ringUp).getNextStartedActivity()).setup().get();
	}

	private void register(final EnrollAccActivity form, String name, String mail) throws Exception {
		type(form, R.id.bankAcc, name);
		type(form, R.id.passW, "secret1");
		type(form, R.id.passWr, "secret1");
		type(form, R.id.mailBox, mail);
		// Clearing old dialogs means answered() only sees a dialog raised by this click. Otherwise
		// the message left by an earlier register call would end the wait at once.
		ShadowAlertDialog.reset();
		form.findViewById(R.id.submit).performClick();
		// A successful sign-up ends with the form finishing, and a refusal ends with an alert, so
		// either condition stops the wait.
		waitFor(() -> form.isFinishing() || answered());
	}

	/** A dialog other than the progress one is up. */
	private static boolean answered() {
		// ProgressDialog is an AlertDialog subclass, so it is excluded here. Without this, the
		// wait would end while the request is still running.
		return ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void registeringTheSameNameAgainIsRefused() throws Exception {
		EnrollAccActivity first = openRegisterForm();
		register(first, "liming", "liming@example.com");
		assertTrue(first.isFinishing());
		// Mode 0 is Context.MODE_PRIVATE. The stored name shows that the accepted sign-up was
		// recorded locally.
		assertEquals("liming", first.getSharedPreferences("JWZT_Configuration", 0)
				.getString("user_name", ""));

		EnrollAccActivity again = openRegisterForm();
		// The same form is reused because a refusal leaves it open. A fresh name with the first
		// account's mail then tests the mail rule on its own.
		register(again, "liming", "other@example.com");
		assertEquals("用户已经存在。换个用户名吧！", latestMessage());
		register(again, "wangfang", "liming@example.com");
		assertEquals("邮箱已经使用啦。换个邮箱吧！", latestMessage());
	}

	@Test
	public void logInWithARegisteredAccountOpensTheEditor() throws Exception {
		register(openRegisterForm(), "zhaolei", "zhaolei@example.com");
		RingUpActivity ringUp = Robolectric.buildActivity(RingUpActivity.class).setup().get();
		type(ringUp, R.id.login_edit_account, "zhaolei");
		type(ringUp, R.id.login_edit_pwd, "wrong");
		// The reset makes sure the wait below ends only on the dialog raised by this
		// wrong-password attempt.
		ShadowAlertDialog.reset();
		ringUp.findViewById(R.id.login_btn_login).performClick();
		waitFor(ReportAccountTest::answered);
		assertEquals("您输入的用户名或密码不正确，请重新输入.", latestMessage());

		// There is no reset before this click, because the error dialog from the wrong password is
		// still the latest. So the wait watches for the screen finishing instead.
		type(ringUp, R.id.login_edit_pwd, "secret1");
		ringUp.findViewById(R.id.login_btn_login).performClick();
		waitFor(ringUp::isFinishing);
		assertEquals(EditorBrokeActivity.class.getName(),
				shadowOf(ringUp).getNextStartedActivity().getComponent().getClassName());
	}
}
