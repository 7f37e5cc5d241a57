/*
 * Fills one view_item_aunt row per AuntInfo: the avatar loaded from the server host plus the photo
 * path, the name, the address with its range in km, the age, a gender icon, the comment rate as
 * stars and the order count.
 */
package com.cn.pelrivio;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.cn.pelrivio.adapter.CommonAdapter;
import com.cn.pelrivio.adapter.ViewHolder;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.networkbean.AuntInfo;

import java.util.List;

/**
 * One row per aunt, as the aunt block of the order detail, with the distance after the city.
 */
public class NearAuntListAdapter extends CommonAdapter<AuntInfo> {

	public NearAuntListAdapter(Context context, List<AuntInfo> data) {
		super(context, data, R.layout.view_item_aunt);
	}

	@Override
	public void convert(ViewHolder holder, AuntInfo aunt, int position) {
		// user_photo is appended directly to NetConstants.HOST, so it must be a path on that host.
		holder.setImageByURL(R.id.civAuntItemAvatar, NetConstants.HOST + aunt.user_photo);
		holder.setText(R.id.tvAuntItemName, aunt.technician_name);
		// Two spaces separate address and distance; for example, address X with range 1.5 becomes
		// "X  1.5km".
		holder.setText(R.id.tvAuntItemCity, aunt.address + "  " + aunt.range + "km");
		holder.setText(R.id.tvAuntItemAge, aunt.age + "岁");
		((ImageView) holder.getView(R.id.ivSex)).setImageResource(aunt.sex == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
		((RatingBar) holder.getView(R.id.rtAuntItemScore)).setRating((float) aunt.good_comment_rate);
		holder.setText(R.id.tvAuntItemServiceCount, "服务：" + aunt.order_count + "次");
	}
}
