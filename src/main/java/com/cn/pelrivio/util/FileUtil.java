/*
 * Turns a file or content Uri into a file system path; for content Uris it reads the MediaStore
 * DATA column.
 */
package com.cn.pelrivio.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

	/**
	 * 取 file 或媒体库 content Uri 对应的文件路径，取不到时返回 null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					// Only the first row is read. An empty cursor, or a scheme that is neither
					// file nor content, ends in null.
					if (cursor.moveToFirst()) {
						return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					}
				} finally {
					// The finally block closes the cursor on the return path as well.
					cursor.close();
				}
			}
		}
		return null;
	}
}
