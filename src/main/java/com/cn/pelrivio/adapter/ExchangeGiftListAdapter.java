/*
 * Lists point-exchange gifts with photo, name, point cost and kind. Tapping a row opens
 * PointDialogActivity with the photo URL and description. The exchange button posts the user id
 * and gift id; on result_code "0" the response's data becomes the user's saved point balance and
 * the hosting ShopActivity redraws its points. Any other code shows the server's result_desc.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cn.pelrivio.PointDialogActivity;
import com.cn.pelrivio.R;
import com.cn.pelrivio.ShopActivity;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.ExchangeGiftRequest;
import com.cn.pelrivio.network.response.ExchangeGiftResponse;
import com.cn.pelrivio.networkbean.GiftInfo;
import com.cn.pelrivio.networkbean.UserInfo;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class ExchangeGiftListAdapter extends CommonAdapter<GiftInfo> {

	/**
	 * Holds the constructor's context. The success path casts it to ShopActivity, so this adapter
	 * must be created by a ShopActivity.
	 */
	private Context mContext;

	public ExchangeGiftListAdapter(Context context, List<GiftInfo> arrayList) {
		super(context, arrayList, R.layout.view_item_exchange_gift);
		mContext = context;
	}

	@Override
	public void convert(ViewHolder holder, final GiftInfo gift, int position) {
		holder.setImageByURL(R.id.ivGiftItemPic, NetConstants.HOST + gift.gift_photo);
		holder.setText(R.id.tvGiftItemName, gift.gift_name);
		holder.setText(R.id.tvGiftItemNeedPoint, gift.need_point + "积分");
		// gift_type 1 is labelled a physical exchange and any other value a virtual one.
		holder.setText(R.id.tvGiftItemType, gift.gift_type == 1 ? "实物兑换" : "虚拟兑换");

		holder.getView(R.id.btnGiftItemExchange).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exchange(gift.id);
			}
		});
		
		holder.getView(R.id.llGift).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,PointDialogActivity.class);
				intent.putExtra("photoUrl",NetConstants.HOST + gift.gift_photo);
				intent.putExtra("photoContent",gift.describe);
				mContext.startActivity(intent);
			}
		});
	
	}

	public void exchange(int giftId) {
		// One request per tap; the dialog shown here is dismissed in both callbacks.
		ProgressDialogUtil.showProgressDlg(mContext, "兑换中");
		ExchangeGiftRequest req = new ExchangeGiftRequest();
		req.user_id = UserInfoManager.getUserId(mContext) + "";
		req.gift_id = giftId + "";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, NetConstants.URL_EXCHANGE_GIFT, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException e, String msg) {
								// A network failure only closes the dialog; no message is shown.
								ProgressDialogUtil.dismissProgressDlg();
							}

							@Override
							public void onSuccess(ResponseInfo<String> res) {
								ProgressDialogUtil.dismissProgressDlg();
								if (res.statusCode == 200 && res.result != null) {
									ExchangeGiftResponse bean = new Gson().fromJson(
											res.result, ExchangeGiftResponse.class);
									if ("0".equals(bean.result_code)) {
										T.showShort(mContext, "兑换成功,等待客服处理");
										// The balance is replaced with the server's value in data,
										// not reduced locally. It is saved first and then
										// ShopActivity.updatePointView is called to show the new
										// number.
										UserInfo u = UserInfoManager.getUserInfo(mContext);
										u.point = bean.data;
										UserInfoManager.saveUserInfo(mContext, u);
										((ShopActivity) mContext).updatePointView();
									} else {
										// Any code other than "0" shows the server's own
										// description as the toast text.
										T.showShort(mContext, bean.result_desc);
									}
								}
							}
						});
	}
}
