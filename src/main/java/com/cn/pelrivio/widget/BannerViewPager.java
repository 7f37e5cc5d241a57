/*
 * createView builds one center-cropped ImageView per banner and sets a pager adapter over that
 * list. startRoll posts a repeating task on the handler that moves forward one page every three
 * seconds and wraps from the last page to the first. stopRoll removes that task. The views field
 * is read by both the adapter and the roll task, and each createView replaces it.
 */
package com.cn.pelrivio.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.pelrivio.manager.ImageLoadManager;
import com.cn.pelrivio.network.NetConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅轮播：每个Banner一页图片，startRoll后定时翻页
 */
public class BannerViewPager<T> extends ViewPager {
	private static final int ROLL_DELAY = 3000;
	private List<ImageView> views = new ArrayList<ImageView>();
	private Handler handler = new Handler();
	/**
	 * Re-posts itself after every page change, so one post from startRoll keeps the pager rolling
	 * until the task is removed.
	 */
	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps around. With 3 banners, page 2 goes to (2 + 1) % 3 = 0.
			setCurrentItem((getCurrentItem() + 1) % views.size(), true);
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void createView(List<Banner> banners) {
		views = new ArrayList<ImageView>();
		for (Banner b : banners) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image path is appended to the host constant, and loading is handed to the image
			// manager.
			ImageLoadManager.getInstance(getContext()).displayImage(NetConstants.HOST + b.banner_imgurl, iv);
			views.add(iv);
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is one of the prebuilt views. destroyItem detaches it so it can be
				// added again when that page comes back.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void startRoll() {
		// Removing first keeps repeated startRoll calls from stacking several roll chains.
		handler.removeCallbacks(rollTask);
		// With zero or one banner nothing is posted, so the modulo in the task never divides by
		// zero.
		if (views.size() > 1) {
			handler.postDelayed(rollTask, ROLL_DELAY);
		}
	}

	public void stopRoll() {
		handler.removeCallbacks(rollTask);
	}
}
