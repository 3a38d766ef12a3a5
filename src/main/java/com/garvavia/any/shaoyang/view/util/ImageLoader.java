/*
 * Loads images for ImageViews in three tiers: a shared in-memory map, files in the app cache
 * directory, then an HTTP download on a small thread pool. Decoded bitmaps are posted to the main
 * thread, where a view is updated only if it still wants that URL.
 */
package com.garvavia.any.shaoyang.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.garvavia.any.shaoyang.data.util.FileUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：先查内存缓存，再查文件缓存，都没有时在后台线程下载，完成后在主线程显示
 */
public class ImageLoader {
	/**
	 * Static, so every loader instance shares it; nothing here ever removes an entry.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Shared by every instance, so at most three downloads run at once.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/** 每个ImageView最后要显示的地址，列表行复用时旧的下载结果不再显示 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache lookup, so even a memory hit replaces the URL a pending
		// download would check against.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the result if the view was bound to another URL meanwhile; a
						// recycled row that asked for A, then B, shows only B.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The cache file is named by the URL's hashCode, so two URLs with equal hash codes share
		// one file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(6 * 1000);
				conn.setReadTimeout(5 * 1000);
				// Any status other than 200 yields null: nothing is saved and the view keeps its
				// current image.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				FileUtil.saveStream(conn.getInputStream(), file);
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file after a failed download so the next request downloads
			// again.
			file.delete();
			return null;
		}
	}
}
