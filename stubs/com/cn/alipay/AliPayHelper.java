// Billing stand-in for the Alipay helper: no payment happens, so pay() answers payFailure on the
// main thread.
package com.cn.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AliPayHelper {
	public interface PayCompleteCallback {
		void paySuccess();

		void payFailure();
	}

	private PayCompleteCallback payCallback;

	public AliPayHelper(Activity activity) {
	}

	public void setPayCallback(PayCompleteCallback payCallback) {
		this.payCallback = payCallback;
	}

	public void pay(String notifyUrl, String orderNo, String subject, String body, double price) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				payCallback.payFailure();
			}
		});
	}
}
