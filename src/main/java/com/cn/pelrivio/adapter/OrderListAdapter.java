/*
 * Binds orders to rows, showing service content, time and address. A tap on the detail area opens
 * OrderDetailActivity with the order's id. Each bind also hands the row view and order to a new
 * OrderStatusHandle.
 */
package com.cn.pelrivio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cn.pelrivio.OrderDetailActivity;
import com.cn.pelrivio.R;
import com.cn.pelrivio.listener.OrderStatusHandle;
import com.cn.pelrivio.networkbean.OrderInfo;

import java.util.List;

public class OrderListAdapter extends CommonAdapter<OrderInfo> {

	public OrderListAdapter(Context context, List<OrderInfo> data) {
		super(context, data, R.layout.view_item_order);
	}

	@Override
	public void convert(ViewHolder holder, final OrderInfo item, int position) {
		holder.setText(R.id.tvOrderItemName, item.service_content);
		holder.setText(R.id.tvOrderItemTime, item.service_time);
		holder.setText(R.id.tvOrderItemAddr, item.address);
		// The listener keeps the final item, so each bind replaces the listener and a recycled row
		// opens its current order.
		holder.getView(R.id.llOrderItemDetail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(mContext, OrderDetailActivity.class);
				it.putExtra("orderId", item.id);//传给下一个页面订单id
				mContext.startActivity(it);				
			}
		});
		// mContext comes from CommonAdapter and is cast to Activity, so this adapter must be built
		// with an Activity context or binding throws ClassCastException. The handle is not kept;
		// only what its constructor does to the row counts.
		new OrderStatusHandle((Activity)mContext, holder.getConvertView(), item);
	}

}
