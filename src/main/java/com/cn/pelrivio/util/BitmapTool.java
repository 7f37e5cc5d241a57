/*
 * Writes a bitmap as a JPEG into the app's cache directory under a name made from the current time
 * in milliseconds, and returns the file.
 */
package com.cn.pelrivio.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTool {

	/**
	 * 把图片存为缓存目录下的 JPEG 文件，失败返回 null
	 */
	public static File Bitmap2File(Context context, Bitmap bitmap) {
		File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting, giving the least loss and the largest file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}
}
