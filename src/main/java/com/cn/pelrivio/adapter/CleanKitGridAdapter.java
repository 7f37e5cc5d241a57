/*
 * Shows one cleaning package per grid cell, with the package name and, when the package has a
 * price, the price per set.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;

import com.cn.pelrivio.R;
import com.cn.pelrivio.networkbean.CleanKitInfo;

import java.util.List;

/** 
* @Description: 保洁家居套餐列表适配器
*/
public class CleanKitGridAdapter extends CommonAdapter<CleanKitInfo> {

	public CleanKitGridAdapter(Context context, List<CleanKitInfo> arrayList) {
		super(context, arrayList, R.layout.view_item_clean_kit);
	}

	@Override
	public void convert(ViewHolder holder, CleanKitInfo kit, int position) {
		StringBuilder sb = new StringBuilder(kit.package_name);
		// The price line is added only for a positive price. Name "A" with price 99 shows
		// "A\n99元/套"; price 0 shows just "A".
		if (kit.price > 0) {
			sb.append("\n").append(kit.price).append("元/套");
		}
		holder.setText(R.id.tvCleanKitItem, sb.toString());
	}

}
