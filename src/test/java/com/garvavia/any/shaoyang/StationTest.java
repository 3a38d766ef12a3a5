package com.garvavia.any.shaoyang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.garvavia.any.shaoyang.view.widget.XListView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import station.StationServer;

/** Runs a test on a phone with an SD card, online with the stand-in station server. */
@RunWith(RobolectricTestRunner.class)
public abstract class StationTest {

	/** Set when a request leaves from the main thread, where the user's taps are handled. */
	protected static volatile boolean askedOnMainThread;

	@Before
	public void goOnline() {
		// The server is started before every test.
		StationServer.startFromProperties();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The default selector is JVM-wide and outlives a test, so it is wrapped only once and
		// never nested.
		final ProxySelector proxies = ProxySelector.getDefault();
		if (!(proxies instanceof MainThreadWatch)) {
			ProxySelector.setDefault(new MainThreadWatch(proxies));
		}
		// The flag is static, so it is cleared per test.
		askedOnMainThread = false;
	}

	/** Hands each request to the proxy settings, noting whether it was asked on the main thread. */
	private static class MainThreadWatch extends ProxySelector {
		private final ProxySelector proxies;

		MainThreadWatch(ProxySelector proxies) {
			this.proxies = proxies;
		}

		@Override
		public List<Proxy> select(URI uri) {
			// A connection asks the selector before every request. The flag only ever becomes
			// true, so concurrent callers cannot clear it.
			askedOnMainThread |= Looper.getMainLooper().isCurrentThread();
			return proxies.select(uri);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
			proxies.connectFailed(uri, address, e);
		}
	}

	/** Runs the step with the station out of reach, as when the network is down. */
	protected static void offline(Callable<?> step) throws Exception {
		String station = System.getProperty("http.proxyPort");
		// Requests go through the HTTP proxy named by the system properties, so moving the port
		// cuts them off.
		System.setProperty("http.proxyPort", "1"); // nothing answers there
		try {
			step.call();
		} finally {
			// Restored even if the step throws, so later steps are online again.
			System.setProperty("http.proxyPort", station);
		}
	}

	/** Asks the list's listener to refresh, as the list does when a pull-down is let go. */
	protected static void refresh(XListView list) throws Exception {
		// Depends on the private field name in XListView and fails if that field is renamed.
		Field listener = XListView.class.getDeclaredField("mListViewListener");
		listener.setAccessible(true);
		((XListView.IXListViewListener) listener.get(list)).onRefresh();
	}

	/** Waits until no thread of the app is left waiting in a message loop of its own. */
	protected static void waitForWorkersToEnd() throws Exception {
		waitFor(() -> {
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				boolean looping = false;
				boolean ours = false;
				for (StackTraceElement frame : stack) {
					// A thread counts only if it sits in Looper.loop and has a frame from an app
					// class.
					looping |= frame.getClassName().equals(Looper.class.getName())
							&& frame.getMethodName().equals("loop");
					ours |= frame.getClassName().startsWith("com.garvavia.any.shaoyang.");
				}
				if (looping && ours) {
					return false;
				}
			}
			return true;
		});
	}

	/** The cache file DownloadXmlTOLocal writes for a URL. */
	protected static File cached(String url) {
		// The name comes from String.hashCode, which can be negative, giving names such as
		// "-12345.xml".
		return new File(Environment.getExternalStorageDirectory(), "shaoyang/XML1/"
				+ url.hashCode() + ".xml");
	}

	/** Runs the main looper until the condition holds, failing after thirty seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Wall-clock deadline, independent of the paused looper's clock.
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			// Idles first so results that workers posted to the main thread are delivered before
			// the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			// Gives background threads time to progress between polls.
			Thread.sleep(20);
		}
	}
}
