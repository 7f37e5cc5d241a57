/*
 * Binds recharge records to rows, showing the amount paid, the amount received and the time.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;

import com.cn.pelrivio.R;
import com.cn.pelrivio.networkbean.RechargeLogInfo;
import com.cn.pelrivio.util.DateUtil;

import java.util.List;

public class RechargeLogAdpter extends CommonAdapter<RechargeLogInfo>{

	
	public RechargeLogAdpter(Context context, List<RechargeLogInfo> mDatas) {
		super(context, mDatas, R.layout.view_item_recharge_log);
	}

	@Override
	public void convert(ViewHolder holder, RechargeLogInfo item, int position) {
		holder.setText(R.id.tvRechargeItemActual, item.total_fee+"");
		// Received shows total_fee only when status is 1, and "0" otherwise; a record with status
		// 0 and total 100 shows 100 paid and 0 received.
		holder.setText(R.id.tvRechargeItemReceived, item.status==1?item.total_fee+"":"0");
		holder.setText(R.id.tvRechargeItemTime, DateUtil.getTime(item.create_time, 0));
	}

}
