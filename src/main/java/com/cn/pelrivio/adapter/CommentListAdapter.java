/*
 * Shows comment rows: the masked user name, the content, the formatted creation time and a score
 * bar.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;
import android.widget.RatingBar;

import com.cn.pelrivio.R;
import com.cn.pelrivio.networkbean.CommentInfo;
import com.cn.pelrivio.util.DateUtil;
import com.cn.pelrivio.util.Utility;

import java.util.List;

public class CommentListAdapter extends CommonAdapter<CommentInfo> {

	public CommentListAdapter(Context context, List<CommentInfo> arrayList) {
		super(context, arrayList, R.layout.view_item_aunt_comment);
	}

	@Override
	public void convert(ViewHolder holder, CommentInfo comment, int position) {
		holder.setText(R.id.tvCommentItemMobile,
				Utility.replaceString(comment.user_name, "*", 7, 10));
		holder.setText(R.id.tvCommentItemContent, comment.content);
		holder.setText(R.id.tvCommentItemDate,
				DateUtil.getTime(comment.create_time, 0));
		RatingBar rb = (RatingBar) holder.getView(R.id.rtCommentItemScore);
		// score_value is used as the raw progress value, so how many stars it shows depends on the
		// RatingBar's max and step size in the layout.
		rb.setProgress(comment.score_value);
	}
}
