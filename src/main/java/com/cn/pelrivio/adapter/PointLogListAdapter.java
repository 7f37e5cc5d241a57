/*
 * Binds point log entries to rows, showing the reason, the creation time and the points gained.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;

import com.cn.pelrivio.R;
import com.cn.pelrivio.networkbean.PointLogInfo;
import com.cn.pelrivio.util.DateUtil;

import java.util.List;

public class PointLogListAdapter extends CommonAdapter<PointLogInfo>{

    public PointLogListAdapter(Context context, List<PointLogInfo> data) {
        super(context, data, R.layout.view_item_point_log);
    }

    @Override
    public void convert(ViewHolder holder, PointLogInfo item, int position) {
        holder.setText(R.id.tvPointItemName, item.point_name);
        holder.setText(R.id.tvPointItemDate, DateUtil.getTime(item.create_time, 0));
        // get_point is passed to setText as it stands.
        holder.setText(R.id.tvPointItemNum, item.get_point);
    }

	
}
