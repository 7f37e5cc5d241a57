/*
 * Shrinks a photo file to about screen size in two decode passes, then re-encodes it as a JPEG
 * file in the app cache directory.
 */
package com.cn.pelrivio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 把 path 的图片按 480x800 取采样率缩小，按 quality 压缩为 JPEG 存到缓存目录的 newName，返回新路径
	 */
	public static String compressImage(Context context, String path, String newName, int quality)
			throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the dimensions into outWidth and outHeight, and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while one more halving would still reach 480 wide or 800 high.
		// For a 3000x4000 image: 1500/2000 passes, 750/1000 passes, 375/500 stops, which gives 4
		// and a 750x1000 decode.
		while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH
				|| options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A null decode means the path is missing or is not an image, and it is reported as
		// FileNotFoundException.
		if (bitmap == null) {
			throw new FileNotFoundException("不能读取图片: " + path);
		}
		// A cache file that already has this name is overwritten.
		File file = new File(context.getCacheDir(), newName);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Frees the pixels right away, because the bitmap is not used after compression.
		bitmap.recycle();
		return file.getPath();
	}
}
