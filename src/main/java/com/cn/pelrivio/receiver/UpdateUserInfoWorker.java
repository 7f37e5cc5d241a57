/*
 * Adds a top-up amount to the stored balance when its own refresh broadcast arrives. The caller
 * sets the fee and then sends the broadcast. The receiver registered by startWork reads fee when
 * the broadcast is delivered and passes it to refreshUserMoney with add set to true.
 */
package com.cn.pelrivio.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cn.pelrivio.manager.UserInfoManager;

/**
 * 充值成功后把充值金额（含赠送）加到本地保存的余额
 */
public class UpdateUserInfoWorker {
	private static final String ACT_REFRESH_USER = "com.cn.pelrivio.ACT_REFRESH_USER";

	private Activity activity;
	/**
	 * fee is read on delivery, not when the broadcast is sent, and it starts at 0.0, so a
	 * broadcast sent before setFee adds nothing.
	 */
	private double fee;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UserInfoManager.refreshUserMoney(activity, fee, true);
		}
	};

	public UpdateUserInfoWorker(Activity activity) {
		this.activity = activity;
	}

	public void startWork() {
		activity.registerReceiver(receiver, new IntentFilter(ACT_REFRESH_USER));
	}

	public void stopWork() {
		activity.unregisterReceiver(receiver);
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void sendRefreshUser() {
		// Every registered worker receives this broadcast, and each one adds its own fee.
		activity.sendBroadcast(new Intent(ACT_REFRESH_USER));
	}
}
