// Billing stand-in for the WeChat pay helper: no payment happens, and it tells the user so.
package net.sourceforge.simcpux;

import android.app.Activity;
import android.widget.Toast;

public class WxUtils {
	private final Activity activity;

	public WxUtils(Activity activity, int fee, String body, String orderNo) {
		this.activity = activity;
	}

	public void payWx() {
		Toast.makeText(activity, "微信支付不可用，未支付", Toast.LENGTH_SHORT).show();
	}
}
