/*
 * Bundles files for upload into a zip, copies a stream into a file, and deletes single files, all
 * on plain paths with a 4 KB buffer.
 */
package com.garvavia.any.shaoyang.data.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件操作：打包上传文件、删除文件
 */
public class FileUtil {

	/**
	 * 把文件打包为 dir/name.zip，包内只保留文件名；不存在的文件跳过
	 */
	public static File packageFile(String name, String dir, ArrayList<String> files)
			throws IOException {
		File zip = new File(dir, name + ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		byte[] buffer = new byte[1024 * 4];
		try {
			for (String path : files) {
				File file = new File(path);
				if (!file.isFile()) {
					continue;
				}
				// Entries use the bare file name, so two paths ending in the same name make
				// putNextEntry throw ZipException. For ["/a/x.jpg", "/b/missing.mp4"] the zip
				// holds only x.jpg.
				out.putNextEntry(new ZipEntry(file.getName()));
				FileInputStream in = new FileInputStream(file);
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.closeEntry();
			}
		} finally {
			out.close();
		}
		return zip;
	}

	/**
	 * 把输入流写入文件，写完关闭两者
	 */
	public static void saveStream(InputStream is, File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[1024 * 4];
		int len;
		while ((len = is.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
		}
		fos.close();
		is.close();
	}

	/**
	 * 删除文件，文件不存在时什么也不做
	 */
	public static void delFile1(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		// Directories and missing paths fail isFile and are left alone, and the boolean result of
		// delete is not checked.
		if (file.isFile()) {
			file.delete();
		}
	}
}
