/*
 * Stand-in for the JPush push SDK: a rich push message whose page is downloaded before it shows.
 */
package cn.jpush.android.a;

import android.content.Context;

import java.util.ArrayList;

public class h {
	/** The message id. */
	public String c;
	public final Page ac_2 = new Page();
	boolean fullScreen;
	final ArrayList<h> shown = new ArrayList<h>();

	/** The page of a rich message: its url j, whether to fetch it i, its resources k, its local copy n. */
	public static class Page {
		public String j;
		public boolean i;
		public ArrayList<String> k = new ArrayList<String>();
		public String n;
	}

	public boolean f() {
		return fullScreen;
	}

	/** Hands a message whose page is ready to the owner that shows it. */
	public static void access$600(h owner, h task, Context context) {
		owner.shown.add(task);
	}
}
