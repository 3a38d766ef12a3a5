package com.garvavia.any.shaoyang.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * 首页轮播图：每隔几秒自动切换到下一张，destroy()后停止
 */
public class MyGallery extends Gallery {
	private static final long INTERVAL = 5000;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DPAD_RIGHT));
			handler.postDelayed(this, INTERVAL);
		}
	};

	public MyGallery(Context context) {
		super(context);
		handler.postDelayed(next, INTERVAL);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler.postDelayed(next, INTERVAL);
	}

	public void destroy() {
		handler.removeCallbacks(next);
	}
}
