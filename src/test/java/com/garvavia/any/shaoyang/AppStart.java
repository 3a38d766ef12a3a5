/*
 * Launches the welcome activity with a launcher intent, waits three seconds both in real time and
 * on the main looper, then builds whatever activity the welcome screen started next. It then waits
 * until the news list has an adapter or a toast has shown. After that it prints the title, any
 * toast, each carousel title while moving the looper five seconds per picture, the grid titles,
 * the search button text, each news row or footer hint, and the side menu group names. Its only
 * check is the thirty-second limit in waitFor.
 */
package com.garvavia.any.shaoyang;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.view.shaoyang.MainActivity;
import com.garvavia.any.shaoyang.view.shaoyang.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would (README: mvn test -Dtest=AppStart): the welcome screen, after
 * its 3 s the home page it opens, and prints what the home page shows.
 */
public class AppStart extends StationTest {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// The sleep passes real time; idleFor advances only the looper's clock and runs the
		// messages that come due.
		Thread.sleep(3000);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView list = (ListView) home.findViewById(R.id.main_content_listview);
		waitFor(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);

		StringBuilder out = new StringBuilder("\n======== " + text(home, R.id.top_title) + " ========\n");
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("提示: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		// The number of indicator children is taken as the number of pictures.
		int pictures = ((ViewGroup) home.findViewById(R.id.ll_focus_indicator_container)).getChildCount();
		out.append("轮播图 (").append(pictures).append(" 张，每 5 秒换一张):\n");
		for (int i = 0; i < pictures; i++) {
			out.append("  ").append(text(home, R.id.ll_focus_title)).append('\n');
			// The first title is read before any advance; each five-second step lets the next one
			// show before the next read.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		out.append("栏目:");
		GridView grid = (GridView) home.findViewById(R.id.main_gridview);
		for (int i = 0; i < grid.getCount(); i++) {
			// Each cell is built from the adapter without a recycled view, so cells off screen are
			// read too.
			out.append(' ').append(text(grid.getAdapter().getView(i, null, grid), R.id.main_grid_title));
		}
		out.append('\n').append(text(home, R.id.top_search)).append("(右上角按钮)\n");
		out.append("新闻列表:\n");
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows holding neither the title view nor the footer hint, such as a header row, print
			// nothing.
			if (row.findViewById(R.id.tv_content_title_list) != null) {
				out.append("  ").append(text(row, R.id.tv_content_title_list)).append("  ")
						.append(text(row, R.id.tv_content_content_list)).append('\n');
			} else if (row.findViewById(R.id.xlistview_footer_hint_textview) != null) {
				out.append("  [").append(text(row, R.id.xlistview_footer_hint_textview)).append("]\n");
			}
		}
		out.append("侧滑菜单(左上角按钮):");
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.expand_tree_view);
		for (int i = 0; i < menu.getCount(); i++) {
			out.append(' ').append(text(menu.getAdapter().getView(i, null, menu), R.id.group_name));
		}
		System.out.println(out.append('\n'));
	}

	private static CharSequence text(MainActivity home, int id) {
		// Searches the whole window, so any view on the page can be read by id.
		return text(home.getWindow().getDecorView(), id);
	}

	private static CharSequence text(View parent, int id) {
		// A missing id or a view that is not a TextView makes this throw and fails the run.
		return ((TextView) parent.findViewById(id)).getText();
	}
}
