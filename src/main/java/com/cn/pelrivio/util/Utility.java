/*
 * Static helpers for a connectivity check, for sizing a ListView to fit inside a scrolling parent,
 * and for masking characters in a string.
 */
package com.cn.pelrivio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the manager returns null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	/**
	 * 按所有子项的高度设置 ListView 的高度，使其能放在 ScrollView 中完整显示
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. Three rows of 50px with 2px dividers give
		// 150 + 2 * 2 = 154.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 把 start 到 end（含）之间的字符替换为 mask，超出长度的部分不替换
	 */
	public static String replaceString(String str, String mask, int start, int end) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			// Each masked position receives the whole mask string, so a longer mask makes the
			// result longer. ("abcdefg", "*", 2, 4) gives "ab***fg".
			sb.append(i >= start && i <= end ? mask : String.valueOf(str.charAt(i)));
		}
		return sb.toString();
	}
}
