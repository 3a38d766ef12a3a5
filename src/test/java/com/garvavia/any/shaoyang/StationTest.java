package com.garvavia.any.shaoyang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import station.StationServer;

/** Runs a test on a phone with an SD card, online with the stand-in station server. */
@RunWith(RobolectricTestRunner.class)
public abstract class StationTest {

	@Before
	public void goOnline() {
		StationServer.startFromProperties();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The cache file DownloadXmlTOLocal writes for a URL. */
	protected static File cached(String url) {
		return new File(Environment.getExternalStorageDirectory(), "shaoyang/XML1/"
				+ url.hashCode() + ".xml");
	}

	/** Runs the main looper until the condition holds, failing after thirty seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
