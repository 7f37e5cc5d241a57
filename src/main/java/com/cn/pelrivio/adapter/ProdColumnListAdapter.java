/*
 * Binds laundry product columns to rows that each have a checkbox and a count badge.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.pelrivio.R;
import com.cn.pelrivio.networkbean.ProdColumnBean;

import java.util.List;

public class ProdColumnListAdapter extends CommonAdapter<ProdColumnBean> {

	public ProdColumnListAdapter(Context context, List<ProdColumnBean> data) {
		super(context, data, R.layout.rb_laundry_column);
	}

	@Override
	public void convert(ViewHolder holder, ProdColumnBean item, int position) {
		CheckBox cb = (CheckBox)holder.getView(R.id.cbColumnItemName);
		cb.setText(item.columnName);
		// The checked state is set again from the model on every bind, so a recycled row does not
		// keep another column's state.
		cb.setChecked(item.isSelected);
		TextView tv = (TextView)holder.getView(R.id.tvColumnItemCount);
		// The badge shows only when the count is above zero, but its text is set either way.
		tv.setVisibility(item.prodCount>0?View.VISIBLE:View.GONE);
		tv.setText(item.prodCount+"");
	}

}
