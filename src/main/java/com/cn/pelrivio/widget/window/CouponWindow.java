/*
 * Bottom popup that lists coupons as single-choice rows. The list starts with a local placeholder
 * row that is checked by default. The constructor immediately posts the user id and order price as
 * JSON to the coupon list URL. A successful reply with result code "0" appends its coupons to the
 * same list the adapter wraps, so they appear as rows once the request completes. OK hands the
 * checked row's object to the callback. Each row's text comes from the item's toString, as
 * ArrayAdapter shows it.
 */
package com.cn.pelrivio.widget.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.pelrivio.R;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.CouponListRequest;
import com.cn.pelrivio.network.response.CouponListResponse;
import com.cn.pelrivio.networkbean.CouponInfo;
import com.cn.pelrivio.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 选择优惠券弹窗：第一项为"不使用优惠券"，其后为该订单金额可用的优惠券
 */
public class CouponWindow extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	private ListView lvCoupon;
	private List<CouponInfo> coupons = new ArrayList<CouponInfo>();
	private ArrayAdapter<CouponInfo> adapter;
	private PickCouponCallback callback;

	public CouponWindow(Activity activity, double price) {
		super(View.inflate(activity, R.layout.window_coupon, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		// The transparent background lets the outside-touch setting dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		View root = getContentView();
		root.findViewById(R.id.btnCouponWindowOK).setOnClickListener(this);
		root.findViewById(R.id.btnCouponWindowCancel).setOnClickListener(this);

		// The placeholder has only a name, with every other field left at its default. Choosing it
		// passes this object to the callback.
		CouponInfo notUse = new CouponInfo();
		notUse.coupon_name = "不使用优惠券";
		coupons.add(notUse);
		lvCoupon = (ListView) root.findViewById(R.id.lvCouponWindowData);
		adapter = new ArrayAdapter<CouponInfo>(activity, android.R.layout.simple_list_item_single_choice, coupons);
		lvCoupon.setAdapter(adapter);
		lvCoupon.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row 0 starts checked, so OK has a checked position even before the coupons load.
		lvCoupon.setItemChecked(0, true);

		getCouponList(price);
	}

	private void getCouponList(double price) {
		CouponListRequest req = new CouponListRequest();
		// Both values are sent as strings. The price uses Java's double formatting, so 58 becomes
		// "58.0".
		req.user_id = UserInfoManager.getUserId(activity) + "";
		req.order_price = price + "";
		RequestParams params = new RequestParams();
		try {
			// If encoding fails, the request is still sent, but without this body.
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
				NetConstants.URL_COUPON_LIST, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// A non-200 status or a null result is dropped with no message. Only
						// failures reported by the HTTP library reach onFailure.
						if (resp.statusCode == 200 && resp.result != null) {
							CouponListResponse bean = new Gson().fromJson(resp.result, CouponListResponse.class);
							// Any other result code leaves only the placeholder row.
							if ("0".equals(bean.result_code)) {
								// Coupons are appended after the placeholder, so each coupon's
								// list position is its index in the response plus one.
								coupons.addAll(bean.data);
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// Shows only a toast, and the placeholder remains selectable.
						T.showShort(activity, "服务器异常");
					}
				});
	}

	public void setPickCouponCallback(PickCouponCallback callback) {
		this.callback = callback;
	}

	public void showAtBottom() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCouponWindowOK) {
			// The checked position indexes coupons directly because the adapter wraps this same
			// list.
			callback.onPickCoupon(coupons.get(lvCoupon.getCheckedItemPosition()));
		}
		// Both buttons close the popup.
		dismiss();
	}

	public interface PickCouponCallback {
		public void onPickCoupon(CouponInfo couponInfo);
	}
}
