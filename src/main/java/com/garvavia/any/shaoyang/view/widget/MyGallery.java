/*
 * Gallery that moves its selection forward by one every five seconds through a Runnable posted on
 * its own Handler. Each constructor starts the cycle, and destroy() removes the pending callback
 * to end it.
 */
package com.garvavia.any.shaoyang.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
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
			// 图片占满整个宽度时旁边没有子视图可滚过去，所以直接选中下一张
			setSelection(getSelectedItemPosition() + 1);
			// Reposting itself keeps the cycle going; without this line the gallery would advance
			// only once.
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
