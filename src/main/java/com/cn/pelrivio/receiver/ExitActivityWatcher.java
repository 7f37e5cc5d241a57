/*
 * Closes its activity when an app-wide exit broadcast arrives. startWatch registers a receiver for
 * ACT_EXIT on the activity and stopWatch unregisters it, so the two calls must be paired within
 * the activity's lifetime.
 */
package com.cn.pelrivio.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 收到 ACT_EXIT 广播时关闭所监视的界面
 */
public class ExitActivityWatcher {
	public static final String ACT_EXIT = "com.cn.pelrivio.ACT_EXIT";

	private Activity activity;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Extras are ignored: any ACT_EXIT broadcast finishes the activity.
			activity.finish();
		}
	};

	public ExitActivityWatcher(Activity activity) {
		this.activity = activity;
	}

	public void startWatch() {
		activity.registerReceiver(receiver, new IntentFilter(ACT_EXIT));
	}

	public void stopWatch() {
		// Calling this without an earlier startWatch makes unregisterReceiver throw
		// IllegalArgumentException.
		activity.unregisterReceiver(receiver);
	}
}
