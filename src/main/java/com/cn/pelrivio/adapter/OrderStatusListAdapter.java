/*
 * Lists the status history of an order, one operation name and its creation time per row.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;

import com.cn.pelrivio.R;
import com.cn.pelrivio.networkbean.OrderStatusInfo;
import com.cn.pelrivio.util.DateUtil;

import java.util.List;

public class OrderStatusListAdapter extends CommonAdapter<OrderStatusInfo> {

	public OrderStatusListAdapter(Context context, List<OrderStatusInfo> data) {
		super(context, data, R.layout.view_item_order_status);
	}

	@Override
	public void convert(ViewHolder holder, OrderStatusInfo item, int position) {
		holder.setText(R.id.tvStatusItemName, item.order_operation);
		holder.setText(R.id.tvStatusItemDate, DateUtil.getTime(item.create_time, 0));
	}

}
