/*
 * Shows one line of text and the service time for each income detail record.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;

import com.cn.pelrivio.R;
import com.cn.pelrivio.networkbean.IncomeDetailsInfo;

import java.util.List;

public class IncomeDetailsListAdapter extends CommonAdapter<IncomeDetailsInfo> {

	public IncomeDetailsListAdapter(Context context, List<IncomeDetailsInfo> data) {
		super(context, data, R.layout.view_item_income_details);
	}

	@Override
	public void convert(ViewHolder holder, IncomeDetailsInfo item, int position) {
		// The two %s slots take service_min and then feedback_money, in that order, as strings.
		holder.setText(R.id.tvStatusItemName, String.format(
				"家政服务%s小时收入推荐奖励%s元", item.service_min, item.feedback_money));
		holder.setText(R.id.tvStatusItemDate, item.service_time);
	}

}
