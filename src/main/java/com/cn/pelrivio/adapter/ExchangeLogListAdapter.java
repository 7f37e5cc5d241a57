/*
 * Binds each exchange log entry to one list row, showing the attached gift's picture, name, point
 * cost, kind and the entry's creation time.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;

import com.cn.pelrivio.R;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.networkbean.ExchangeLogInfo;
import com.cn.pelrivio.networkbean.GiftInfo;
import com.cn.pelrivio.util.DateUtil;

import java.util.List;

;

public class ExchangeLogListAdapter extends CommonAdapter<ExchangeLogInfo>{

    public ExchangeLogListAdapter(Context context, List<ExchangeLogInfo> data) {
        super(context, data, R.layout.view_item_exchange_log);
    }

    @Override
    public void convert(ViewHolder holder, ExchangeLogInfo item, int position) {
        // The gift is read without a null check, so every log entry must carry gift_info or
        // binding throws.
        GiftInfo gift = item.gift_info;
        holder.setImageByURL(R.id.ivExchangeItemPic, NetConstants.HOST + gift.gift_photo);
        holder.setText(R.id.tvExchangeItemName, gift.gift_name);
        holder.setText(R.id.tvExchangeItemPoint, gift.need_point + "积分");
        // A gift_type of 1 picks the first label; any other value, including 0, picks the second.
        holder.setText(R.id.tvExchangeItemType, gift.gift_type == 1?"实物兑换":"虚拟兑换");
        holder.setText(R.id.tvExchangeItemDate, DateUtil.getTime(item.create_time, 0));
    }

	
}
