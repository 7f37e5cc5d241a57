/*
 * Binds income records to rows of the recommend layout, showing the technician's photo, name,
 * service count and total. A tap on a row opens IncomeDetailsActivity, passing the row's record as
 * an intent extra.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cn.pelrivio.IncomeDetailsActivity;
import com.cn.pelrivio.R;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.networkbean.IncomeInfo;

import java.util.List;

public class IncomeAdapter extends CommonAdapter<IncomeInfo> {

	/**
	 * Kept so the click listener can build the intent and start the activity.
	 */
	private Context mContext;

	public IncomeAdapter(Context context, List<IncomeInfo> data) {
		super(context, data, R.layout.view_item_recommend);
		this.mContext = context;
	}

	@Override
	public void convert(ViewHolder holder, IncomeInfo item, int position) {
		holder.setImageByURL(R.id.recommend_icon, NetConstants.HOST
				+ item.technician_photo);
		holder.setText(R.id.tvAuntName, item.technician_name);
		holder.setText(R.id.tvServiceTimes, item.service_count);
		holder.setText(R.id.tvTotalFee, item.service_total);
		View viewParent = holder.getView(R.id.llRecommendIncome);
		// The record is stored as the view's tag, and the listener reads the tag on each click.
		// Because every rebind overwrites the tag, a recycled row opens the record it shows now.
		viewParent.setTag(item);
		viewParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, IncomeDetailsActivity.class);
				// For this putExtra overload to compile, IncomeInfo must be Serializable or
				// Parcelable.
				intent.putExtra(
						"IncomeInfo",
						(IncomeInfo) v.getTag());
				mContext.startActivity(intent);
			}
		});
	}

}
