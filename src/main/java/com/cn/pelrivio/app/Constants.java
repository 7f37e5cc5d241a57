/*
 * Holds app-wide constants: two integer type codes, service key strings, a static map from service
 * keys and category titles to drawable icons, and an array of order status display labels.
 */
package com.cn.pelrivio.app;

import com.cn.pelrivio.R;

import java.util.HashMap;
import java.util.Map;

public class Constants {

	public static final int AUNT = 1;
	public static final int SHOP = 2;

	public static final String S_XH_XYXX = "xh_xy";
	public static final String S_BJ_XJ = "bj_xj";
	public static final String S_BJ_JT = "bj_jt";
	// 更多
	public static final String S_MORE = "more";

	/**
	 * Filled once by the static block when the class loads. It is a public, mutable HashMap, so
	 * looking up a key that was never put here returns null.
	 */
	public static Map<String, Integer> SERVICE_ICON = new HashMap<String, Integer>();

	static {
		SERVICE_ICON.put("qx_cyyj", R.drawable.qx_cyyj);
		SERVICE_ICON.put("qx_kt", R.drawable.qx_kt);
		SERVICE_ICON.put("qx_wbl", R.drawable.qx_wbl);
		SERVICE_ICON.put("qx_dbx", R.drawable.qx_dbx);
		SERVICE_ICON.put("qx_ysj", R.drawable.qx_ysj);
		SERVICE_ICON.put("qx_kx", R.drawable.qx_kx);
		SERVICE_ICON.put("qx_xyj", R.drawable.qx_xyj);
		SERVICE_ICON.put("by_db", R.drawable.by_db);
		SERVICE_ICON.put("by_bysf", R.drawable.by_bysf);
		SERVICE_ICON.put("by_scjj", R.drawable.by_scjj);
		SERVICE_ICON.put("xh_xy", R.drawable.xh_xy);
		SERVICE_ICON.put("xh_pxby", R.drawable.xh_pxby);
		SERVICE_ICON.put("xh_abqx", R.drawable.xh_abqx);
		SERVICE_ICON.put("xh_clqx", R.drawable.xh_clqx);
		SERVICE_ICON.put("jj_gd", R.drawable.jj_gd);
		SERVICE_ICON.put("jj_mt", R.drawable.jj_mt);
		SERVICE_ICON.put("jj_sc", R.drawable.jj_sc);
		// The S_MORE key maps to the settings icon, not to a service-specific drawable.
		SERVICE_ICON.put("more", R.drawable.ic_setting);
		// Besides the short service codes, the map is also keyed by the Chinese category titles,
		// each with its own t_ drawable.
		SERVICE_ICON.put("专业保洁", R.drawable.t_zybj);
		SERVICE_ICON.put("家电清洗", R.drawable.t_jdqx);
		SERVICE_ICON.put("家居养护", R.drawable.t_jjyh);
		SERVICE_ICON.put("洗护服务", R.drawable.t_xhfw);
		SERVICE_ICON.put("生活急救箱", R.drawable.t_shjjx);
	}

	/**
	 * Twelve entries, two of them repeated: "交易取消" sits at positions 0 and 10, and "服务完毕,等待付款" at
	 * 7 and 11, so two different positions can give the same label.
	 */
	public static String[] ORDER_STATUS_NAME = new String[] { "交易取消",
			"等待支付定金", "支付定金", "等待客服确认", "客服确认", "等待阿姨接单", "阿姨已接单", "服务完毕,等待付款",
			"等待评价", "评价完毕", "交易取消", "服务完毕,等待付款" };

}
