/*
 * Checks under Robolectric that the generated R ids match the built resources. The application
 * must be AllSatecation, a layout must inflate with a TextView at R.id.title, and a drawable id
 * and a string id must resolve to the expected type and entry name.
 */
package com.garvavia.any.shaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void committedIdsResolveToTheBuiltResources() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AllSatecation);
		View layout = LayoutInflater.from(app).inflate(R.layout.customer_notitfication_layout, null);
		assertTrue(layout.findViewById(R.id.title) instanceof TextView);
		assertEquals("drawable", app.getResources().getResourceTypeName(R.drawable.show_top_zyq));
		assertEquals("app_name", app.getResources().getResourceEntryName(R.string.app_name));
	}
}
