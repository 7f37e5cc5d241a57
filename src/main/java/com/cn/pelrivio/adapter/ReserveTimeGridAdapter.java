/*
 * Shows reservation time slots in a grid, with one checkbox for each slot.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.cn.pelrivio.R;
import com.cn.pelrivio.networkbean.ReserveTimeInfo;

import java.util.List;

public class ReserveTimeGridAdapter extends CommonAdapter<ReserveTimeInfo> {

    public ReserveTimeGridAdapter(Context context, List<ReserveTimeInfo> data) {
        super(context, data, R.layout.view_item_reserve_time);
    }

    @Override
    public void convert(ViewHolder holder, ReserveTimeInfo item, int position) {
        // The row's root view itself must be a CheckBox, or this cast throws.
        CheckBox cb = (CheckBox) holder.getConvertView();
        cb.setText(item.reservation_interval_hour);
        // A slot is checked only when is_use equals 1.
        cb.setChecked(item.is_use==1);
    }
}
