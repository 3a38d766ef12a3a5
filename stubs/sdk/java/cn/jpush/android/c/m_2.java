/*
 * Stand-in for the JPush push SDK: writes a downloaded page to a file.
 */
package cn.jpush.android.c;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

public class m_2 {
	public static boolean a(String path, String data, Context context) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
