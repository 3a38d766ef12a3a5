/*
 * Forwards straight to RingUpActivity and finishes, so this screen never shows and Back skips it.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 爆料入口：爆料从登录界面开始
 */
public class DroksActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, RingUpActivity.class));
		finish();
	}
}
