/*
 * Subclass of ImageLoader that only passes the context to the parent constructor and adds no
 * behavior.
 */
package com.garvavia.any.shaoyang.view.util;

import android.content.Context;

/**
 * 首页轮播图的图片加载器，与ImageLoader相同
 */
public class ImageLoaderNarrow extends ImageLoader {

	public ImageLoaderNarrow(Context context) {
		super(context);
	}
}
