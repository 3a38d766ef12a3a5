/*
 * Checks the report editor in three tests. Submit refuses a report without a title; with one, it
 * writes a draft XML plus a copy holding bare file names and starts the upload screen with the
 * draft. A location fix is turned into an address that goes in front of the typed text. The photo
 * button either starts the camera, whose file is added, or the picker. StreetGeocoder answers
 * every address lookup while its @Config is active, and MediaProvider is registered under the
 * media store authority in the photo test.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.StationTest;
import com.garvavia.any.shaoyang.data.bean.RSSBean;
import com.garvavia.any.shaoyang.data.util.SendRequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class EditorBrokeActivityTest extends StationTest {

	/** The phone's geocoder: every fix lies on one street. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		/**
		 * Robolectric runs this instead of Geocoder.getFromLocation, returning the same one-line
		 * address whatever the coordinates or max.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "湖南省邵阳市双清区宝庆路");
			return Arrays.asList(address);
		}
	}

	/** The phone's media store, which gives a file the camera is to write a content address. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as started when Robolectric creates it.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	private static TextView text(EditorBrokeActivity editor, int id) {
		return (TextView) editor.findViewById(id);
	}

	@Test
	public void submitNeedsATitleThenWritesTheDraftAndItsCopyForTheUploadScreen() throws Exception {
		// The program list is fetched before the editor is built; the editor's column spinner then
		// holds four entries.
		assertTrue(SendRequestManager.sendProgramRequest("i.tvstation.example:80"));
		Context app = RuntimeEnvironment.getApplication();
		// The author field is filled from user_name in "JWZT_Configuration", so this must be
		// stored before the editor opens.
		app.getSharedPreferences("JWZT_Configuration", 0).edit().putString("user_name", "liming")
				.commit();
		File picture = new File(Environment.getExternalStorageDirectory(), "a.png");
		picture.createNewFile();
		RSSBean bean = new RSSBean();
		bean.setList(new ArrayList<String>(Arrays.asList(picture.getPath())));
		EditorBrokeActivity editor = Robolectric.buildActivity(EditorBrokeActivity.class,
				new Intent(app, EditorBrokeActivity.class).putExtra("bean", bean)).setup().get();
		Spinner columns = (Spinner) editor.findViewById(R.id.type);
		assertEquals(4, columns.getCount());
		assertEquals("liming", text(editor, R.id.author).getText().toString());

		text(editor, R.id.count).setText("宝庆路口积水");
		// With body text but no title, submit shows the alert titled 标题不能为空 and starts nothing.
		editor.findViewById(R.id.top_search).performClick();
		assertEquals("标题不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(null, shadowOf(editor).getNextStartedActivity());

		text(editor, R.id.title).setText("路口积水");
		// Spinner position 1 is written to the draft as type "102", as checked below.
		columns.setSelection(1);
		waitFor(() -> true);
		editor.findViewById(R.id.top_search).performClick();
		Intent upload = shadowOf(editor).getNextStartedActivity();
		assertEquals(FileUpManageActivity.class.getName(), upload.getComponent().getClassName());
		// The draft's path comes back in the bean handed to FileUpManageActivity, and the draft
		// sits in shaoyang/uploading on external storage.
		File draft = new File(((RSSBean) upload.getSerializableExtra("bean")).getDataXmlPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "shaoyang/uploading"),
				draft.getParentFile());
		RSSBean saved = CommonActivity.getCaoGaoMsg(draft);
		assertEquals("路口积水", saved.getTitle());
		assertEquals("102", saved.getType());
		assertEquals("liming", saved.getAuthor());
		assertEquals(Arrays.asList(picture.getPath()), saved.getList());
		// The copy sits beside the draft as name-copy.xml and lists only file names, here "a.png"
		// where the draft keeps the full path.
		RSSBean copy = CommonActivity.getCaoGaoMsg(new File(draft.getPath().replace(".xml", "-copy.xml")));
		assertEquals(Arrays.asList("a.png"), copy.getList());
	}

	@Test
	@Config(shadows = StreetGeocoder.class)
	public void theLocationFixPutsTheAddressInFrontOfTheText() throws Exception {
		final EditorBrokeActivity editor = Robolectric.buildActivity(EditorBrokeActivity.class).setup()
				.get();
		text(editor, R.id.count).setText("路口积水");
		final View locate = editor.findViewById(R.id.location);
		locate.performClick();
		// Before any fix, the click shows the failure toast and leaves the text as it is.
		assertEquals("获取信息失败,请重新获", ShadowToast.getTextOfLatestToast());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(27.24);
		fix.setLongitude(111.47);
		fix.setTime(System.currentTimeMillis());
		// The shadow LocationManager passes this network fix on as the latest location.
		shadowOf((LocationManager) editor.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The click is repeated on every poll until the text changes, so the test does not depend
		// on when the fix is picked up.
		waitFor(() -> {
			locate.performClick();
			return !text(editor, R.id.count).getText().toString().equals("路口积水");
		});
		// The result is "# 地址:", the geocoded line, " #   " and then the text typed before.
		assertEquals("# 地址:湖南省邵阳市双清区宝庆路 #   路口积水", text(editor, R.id.count).getText().toString());
	}

	@Test
	public void aTakenPhotoIsAddedAndAPickWithoutAPathAddsNothing() throws Exception {
		// With the provider registered under MediaStore.AUTHORITY, media store calls made by the
		// editor reach MediaProvider.
		Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
		EditorBrokeActivity editor = Robolectric.buildActivity(EditorBrokeActivity.class).setup().get();
		editor.findViewById(R.id.selectpic).performClick();
		// In the source dialog, the negative button starts the camera; the positive one, used
		// below, starts the picker.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work the click posted, so the started intent exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(editor).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes the photo where it was asked to, and sends back no address
		File[] photos = new File(Environment.getExternalStorageDirectory(), "shaoyang/Photo").listFiles();
		assertEquals(1, photos.length);
		// The result Intent has no data, yet the editor adds the one file it created in
		// shaoyang/Photo.
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(1, editor.getListAdapter().getCount());
		assertEquals(photos[0].getPath(), editor.getListAdapter().getItem(0));

		editor.findViewById(R.id.selectpic).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File picked = new File(Environment.getExternalStorageDirectory(), "b.png");
		picked.createNewFile();
		// The picker returns a file: Uri of an existing file, and the list still holds only the
		// photo.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		assertEquals(1, editor.getListAdapter().getCount());
	}
}
