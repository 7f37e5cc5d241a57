/*
 * Lists the products in a laundry order being submitted, one row each, with name, count and line
 * price.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;

import com.cn.pelrivio.R;
import com.cn.pelrivio.networkbean.ProdInfo;
import com.cn.pelrivio.util.Arith;

import java.util.List;

public class LaundrySubmitProdAdapter extends CommonAdapter<ProdInfo> {

	public LaundrySubmitProdAdapter(Context context, List<ProdInfo> data) {
		super(context, data, R.layout.view_item_laundry_submit_prod);
	}

	@Override
	public void convert(ViewHolder holder, ProdInfo item, int position) {
		// The name and count are joined by a multiplication sign, so a count of 3 shows as "×3".
		holder.setText(R.id.tvLaundrySubmitItemProd, item.product_name+"×"+item.prodCount);
		// The line price is the result of Arith.mul on new_price and prodCount, with a yen sign in
		// front.
		holder.setText(R.id.tvLaundrySubmitItemPrice, "¥"+Arith.mul(item.new_price,item.prodCount));
	}

}
