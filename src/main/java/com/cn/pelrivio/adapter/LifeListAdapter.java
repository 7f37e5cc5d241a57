/*
 * Binds life articles to rows, showing the thumbnail, title with abstract, body text and creation
 * time.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;

import com.cn.pelrivio.R;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.networkbean.LifeInfo;
import com.cn.pelrivio.util.DateUtil;

import java.util.List;

public class LifeListAdapter extends CommonAdapter<LifeInfo> {

	public LifeListAdapter(Context context, List<LifeInfo> data) {
		super(context, data, R.layout.view_item_life);
	}

	@Override
	public void convert(ViewHolder holder, LifeInfo item, int position) {
		holder.setImageByURL(R.id.ivLifeItemPic, NetConstants.HOST + item.thum_photo);
		// The title goes inside lenticular brackets and the abstract follows with no space; title
		// "A" with abstract "B" shows "【A】B".
		holder.setText(R.id.tvLifeItemTitle, "【"+item.title+"】"+item.abstract_info);
		holder.setText(R.id.tvLifeItemContent, item.content);
		holder.setText(R.id.tvLifeItemDate, DateUtil.getTime(item.create_time, 0));
	}

}
