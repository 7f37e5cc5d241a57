/*
 * Wraps Universal Image Loader in a lazily created singleton. The first getInstance call
 * configures the global ImageLoader once and builds the display options. The display, asynchronous
 * load and synchronous load methods all share those options. Each of them ignores null or empty
 * URIs.
 */
package com.cn.pelrivio.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cn.pelrivio.R;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadManager {
	private static ImageLoadManager instance;
	private Context context;
	private DisplayImageOptions options;

	private ImageLoadManager(Context context) {
		this.context = context;
		initImageLoader();
	}
	
	/**
	 * The context from the first call is kept and later ones are ignored; the loader configuration
	 * uses its application context.
	 */
	public static synchronized ImageLoadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoadManager(context);
        }
        return instance;
    }

	private void initImageLoader() {
		// Memory cache is 2 * 1024 * 1024 = 2,097,152 bytes and disc cache 50 MB capped at 200
		// files. LIFO order serves the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context.getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(10)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(200) // 缓存的文件数量
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// These options cache in memory and on disc and show p_load_failed when loading fails; no
		// placeholder is set for while loading.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
		        .cacheOnDisc(true)
		        .showImageOnFail(R.drawable.p_load_failed)
		        .build();
	}
	
	public void displayImage(String uri, ImageView iv) {
		if (!TextUtils.isEmpty(uri)) {
			ImageLoader.getInstance().displayImage(uri, iv, options);
		}
	}
	
	public void loadImage(String uri, ImageLoadingListener imageLoadingListener) {
		if (!TextUtils.isEmpty(uri)) {
			ImageLoader.getInstance().loadImage(uri, options, imageLoadingListener);
		}
	}
	
	/**
	 * Blocks the caller until the image is loaded or fails; returns null for an empty or null uri.
	 */
	public Bitmap loadImageSyn(String uri) {
		if (!TextUtils.isEmpty(uri)) {
			return ImageLoader.getInstance().loadImageSync(
					uri, options);
		}
		return null;
	}
}
