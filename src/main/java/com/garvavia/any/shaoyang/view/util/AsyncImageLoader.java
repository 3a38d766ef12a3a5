/*
 * Subclass that adds nothing, so it loads and caches exactly as ImageLoader does.
 */
package com.garvavia.any.shaoyang.view.util;

import android.content.Context;

/**
 * 详情页图片的加载器，与ImageLoader相同
 */
public class AsyncImageLoader extends ImageLoader {

	public AsyncImageLoader(Context context) {
		super(context);
	}
}
