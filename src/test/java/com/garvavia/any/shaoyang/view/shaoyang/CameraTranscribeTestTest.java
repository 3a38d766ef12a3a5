/*
 * Drives the video recorder the way the report editor opens it, with a report holding one picture,
 * and checks what the recorder hands back. openRecorder builds the activity and fires the fake
 * surface's callbacks by hand. returned follows the started intent into a real editor, and row
 * reads one file name from that editor's list. A confirmed recording adds one .mp4 row after the
 * picture, while a cancelled one leaves only the picture.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.RSSBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

public class CameraTranscribeTestTest extends StationTest {

	/** Opens the recorder as the editor does, with a report that has one picture. */
	private static CameraTranscribeTest openRecorder() throws Exception {
		File picture = new File(Environment.getExternalStorageDirectory(), "a.png");
		// The picture is created empty, so the report lists a path that exists on disk.
		picture.createNewFile();
		RSSBean bean = new RSSBean();
		bean.setTitle("路口积水");
		bean.setList(new ArrayList<String>(Arrays.asList(picture.getPath())));
		CameraTranscribeTest recorder = Robolectric.buildActivity(CameraTranscribeTest.class,
				new Intent(RuntimeEnvironment.getApplication(), CameraTranscribeTest.class)
						.putExtra("bean", bean)).setup().get();
		// Nothing calls the shadow surface's callbacks by itself, so each one registered by the
		// recorder is handed surfaceCreated here.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(
				(SurfaceView) recorder.findViewById(R.id.arc_hf_video_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return recorder;
	}

	/** The editor the recorder went back to, with the report it was handed. */
	private static EditorBrokeActivity returned(CameraTranscribeTest recorder) {
		// getNextStartedActivity removes the intent it returns, so each recorder can be followed
		// only once. The recorder must also be finishing, having handed the report on.
		Intent editor = shadowOf(recorder).getNextStartedActivity();
		assertTrue(recorder.isFinishing());
		return Robolectric.buildActivity(EditorBrokeActivity.class, editor).setup().get();
	}

	private static String row(EditorBrokeActivity editor, int position) {
		ListView list = editor.getListView();
		// The row view is built fresh from the adapter, so no layout pass is needed to read a
		// position.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.Name))
				.getText().toString();
	}

	@Test
	public void aRetakenRecordingGoesBackToTheEditorWithTheReport() throws Exception {
		CameraTranscribeTest recorder = openRecorder();
		recorder.findViewById(R.id.arc_hf_img_start).performClick();
		recorder.findViewById(R.id.arc_hf_img_start).performClick();
		recorder.findViewById(R.id.btn_chongpaicamera).performClick();
		recorder.findViewById(R.id.btn_quedingsure).performClick();
		EditorBrokeActivity editor = returned(recorder);
		assertEquals("路口积水", ((TextView) editor.findViewById(R.id.title)).getText().toString());
		// There are two rows: the original picture at 0 and the new recording at 1.
		assertEquals(2, editor.getListView().getCount());
		assertEquals("a.png", row(editor, 0));
		// The recording's name is 32 word characters plus ".mp4", so only its shape is matched.
		assertTrue(row(editor, 1).matches("\\w{32}\\.mp4"));

		// This is a second recorder with the same report; after one start tap, quxiaocamrea goes
		// back with the picture alone.
		CameraTranscribeTest cancelled = openRecorder();
		cancelled.findViewById(R.id.arc_hf_img_start).performClick();
		cancelled.findViewById(R.id.quxiaocamrea).performClick();
		assertEquals(1, returned(cancelled).getListView().getCount());
	}
}
