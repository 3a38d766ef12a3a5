/*
 * Downloads an XML file over HTTP GET into the shaoyang/XML1 folder on external storage. The
 * download is written to a temporary file first. It is renamed to the URL's hashCode plus ".xml"
 * only when at least the advertised content length arrived. The returned code is 1 for a completed
 * download, 2 for a short one, 3 for a non-200 response and 4 for any exception.
 */
package com.garvavia.any.shaoyang.data.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载第一层、第二层的XML文件到手机里面
 */
public class DownloadXmlTOLocal {

	/**
	 * 下载XML内容到本地
	 */
	public static int downloadXml(String path) {
		/***** 下载文件总长度 ****/
		int count = 0;
		/*** 返回值 ***/
		int back;
		try {
			// 文件存储路径
			String savePath = Environment.getExternalStorageDirectory()
					+ "/shaoyang/XML1";
			// The folder is created only when storage is mounted; if it does not exist,
			// createNewFile below throws and the method returns 4.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			// 文件名
			String filename = "jwzt" + System.currentTimeMillis() + "_" + Thread.currentThread().getId();
			// 下载文件的临时存储路径
			File mFile = new File(savePath + "/" + filename);
			if (!mFile.exists()) {
				mFile.createNewFile();
			}
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// Reads time out after 5 seconds and connecting after 6 seconds; either throws and
			// gives 4.
			conn.setReadTimeout(5 * 1000);
			conn.setConnectTimeout(6 * 1000);
			conn.setRequestMethod("GET");
			conn.connect();
			System.out.println(conn.getResponseCode());
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获取文件大小
				count = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(mFile);
				byte[] buffer = new byte[1024 * 4];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				is.close();
				// 下载完成把文件存到手机里面
				if (count <= mFile.length()) {
					// The same path string always gives the same file name, so a reader can find
					// the file again from the URL alone.
					File newsFile = new File(savePath, String.valueOf(path
							.hashCode())
							+ ".xml");
					mFile.renameTo(newsFile);
					back = 1;
				} else {
					mFile.delete();
					back = 2;
				}
			} else {
				// 如果失败返回3,并且删除未下载完的文件
				if (mFile.exists()) {
					mFile.delete();
				}
				back = 3;
			}

		} catch (Exception e) {
			// 出现异常返回4
			e.printStackTrace();
			back = 4;
		}
		return back;
	}
}
