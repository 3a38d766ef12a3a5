/*
 * Sends a notification-opened broadcast with a news_id extra, checks that MainActivity is started,
 * then caches the node list and builds that activity. For a known id, the home page goes on to
 * start ShowDetialActivity with the matching ContentBean, and ISOK in JSPUSHISRIGHT stays false.
 * For an id the search cannot find, a failure toast shows, nothing more is started, and ISOK is
 * true.
 */
package com.garvavia.any.shaoyang.receiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.view.shaoyang.MainActivity;
import com.garvavia.any.shaoyang.view.shaoyang.ShowDetialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class JPushReceiverTest extends StationTest {

	/** Opens a push message for the article id and starts the home page it leads to. */
	private static Application openPush(String newsId) {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// The category carries the package name, so a receiver filtering on it matches.
		push.addCategory(app.getPackageName());
		push.putExtra(JPushInterface.EXTRA_ALERT, "市里新开三条公交线");
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"news_id\":\"" + newsId + "\"}");
		app.sendBroadcast(push);
		// Idling runs the receiver before the started activity is read.
		shadowOf(getMainLooper()).idle();

		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The node list is cached before MainActivity starts, so the home page has it at hand.
		DownloadXmlTOLocal.downloadXml("http://3g.tvstation.example/nodeXml/11564.xml");
		Robolectric.buildActivity(MainActivity.class, home).setup();
		return app;
	}

	@Test
	public void anOpenedPushOpensTheLookedUpArticle() throws Exception {
		Application app = openPush("1006");
		// peekNextStartedActivity waits for a second start without consuming it;
		// getNextStartedActivity already took the MainActivity intent.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowDetialActivity.class.getName(), opened.getComponent().getClassName());
		ContentBean article = (ContentBean) opened.getSerializableExtra("SHOWBEAN");
		assertEquals("1006", article.getId());
		assertEquals("邵阳新增三条公交线路", article.getName());
		assertFalse(app.getSharedPreferences("JSPUSHISRIGHT", Context.MODE_PRIVATE)
				.getBoolean("ISOK", false));
	}

	@Test
	public void anOpenedPushForAnArticleTheSearchCannotFindSaysSoAndKeepsItForTheNextStart()
			throws Exception {
		Application app = openPush("9999");
		waitFor(() -> "更新失败！".equals(ShadowToast.getTextOfLatestToast()));
		// Null means nothing was started after MainActivity.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(app.getSharedPreferences("JSPUSHISRIGHT", Context.MODE_PRIVATE)
				.getBoolean("ISOK", false));
	}
}
