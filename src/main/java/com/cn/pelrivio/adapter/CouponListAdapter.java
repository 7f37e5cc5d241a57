/*
 * Lists coupons with amount, minimum spend, name, end date and status. Only coupons with status 2
 * have their views enabled.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;

import com.cn.pelrivio.R;
import com.cn.pelrivio.networkbean.CouponInfo;
import com.cn.pelrivio.util.DateUtil;

import java.util.List;

public class CouponListAdapter extends CommonAdapter<CouponInfo> {

	/**
	 * Indexed by coupon_status: 1 to 4 map to the labels in order and slot 0 is empty. For
	 * example, status 3 shows "已使用".
	 */
	private String[] couponStatus = new String[] { "", "未兑换", "未使用", "已使用", "已过期" };

	public CouponListAdapter(Context context, List<CouponInfo> arrayList) {
		super(context, arrayList, R.layout.view_item_coupon);
	}

	@Override
	public void convert(ViewHolder holder, CouponInfo info, int position) {
		holder.setText(R.id.tvCouponItemFee, info.coupon_fee + "");
		holder.setText(R.id.tvCouponItemLimit, "满" + info.lowest_limit + "元即可使用");
		holder.setText(R.id.tvCouponItemName, info.coupon_name);
		holder.setText(R.id.tvCouponItemEffective,
				"有效期至"
						+ DateUtil.getTime(info.effective_end_time,
								2));
		holder.setText(R.id.tvCouponItemStatus, couponStatus[info.coupon_status]);

		// Each of these views is enabled only when the status is 2 ("未使用"), so the layout can
		// style usable coupons apart from all the others.
		holder.getView(R.id.tvCouponItem1).setEnabled(info.coupon_status == 2);
		holder.getView(R.id.tvCouponItem2).setEnabled(info.coupon_status == 2);
		holder.getView(R.id.tvCouponItem3).setEnabled(info.coupon_status == 2);
		holder.getView(R.id.tvCouponItemFee).setEnabled(
				info.coupon_status == 2);
		holder.getView(R.id.tvCouponItemStatus).setEnabled(
				info.coupon_status == 2);
	}
}
