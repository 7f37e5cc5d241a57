/*
 * Fills a grid with aunt avatars. Each item's image is loaded from NetConstants.HOST followed by
 * the aunt's personal_photo path.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;

import com.cn.pelrivio.R;
import com.cn.pelrivio.manager.ImageLoadManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.networkbean.AuntInfo;
import com.cn.pelrivio.widget.CircleImageView;

import java.util.List;

public class AuntAvatarGridAdapter extends CommonAdapter<AuntInfo> {

	public AuntAvatarGridAdapter(Context context, List<AuntInfo> arrayList) {
		super(context, arrayList, R.layout.view_item_avatar);
	}

	@Override
	public void convert(ViewHolder holder, AuntInfo aunt, int position) {
		// The layout's root view is cast directly, so view_item_avatar must have a CircleImageView
		// as its root.
		CircleImageView iv = (CircleImageView) holder.getConvertView();
		ImageLoadManager.getInstance(mContext).displayImage(
				NetConstants.HOST + aunt.personal_photo, iv);
	}
}
