/*
 * Shows one order's details: service content, time, address, fees, order number, creation time
 * and, when a technician is assigned, a technician card. init reads orderId from the host, which
 * must be an OrderDetailActivity, and then getOrderDetail posts that id to the order-detail
 * endpoint. A successful response with result_code "0" goes to updateView, which fills the views.
 * Both callbacks call ProgressDialogUtil.dismissProgressDlg, although this fragment never shows a
 * dialog itself.
 */
package com.cn.pelrivio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.pelrivio.OrderDetailActivity;
import com.cn.pelrivio.R;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.ImageLoadManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.OrderDetailRequest;
import com.cn.pelrivio.network.response.OrderDetailReponse;
import com.cn.pelrivio.networkbean.AuntInfo;
import com.cn.pelrivio.networkbean.OrderInfo;
import com.cn.pelrivio.util.DateUtil;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.widget.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class OrderDetailContentFragment extends Fragment {

	private TextView tvServiceContent;
	private LinearLayout llHouseClean;
	private TextView tvHouseClean;
	private LinearLayout llArea;
	private TextView tvArea;
	private TextView tvServiceTime;
	private TextView tvServiceAddr;
	private TextView tvPersonalNeed;
	private ImageView ivSex;
	private CircleImageView civAuntAvatar;
	private TextView tvAuntName;
	private TextView tvAuntAge;
	private TextView tvAuntTimes;
	private RatingBar rtAuntScore;
	private TextView tvAuntCity;
	private LinearLayout llAunt;
	private TextView tvAllFee;
	private TextView tvCouponFee;
	private TextView tvOrderNo;
	private TextView tvrealityAllFee;
	private TextView tvCreateTime;
	/**
	 * Copied from the host activity in init each time the view is created, and sent as a string in
	 * the detail request.
	 */
	private int orderId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_order_detail_content,
				container, false);
		init(root);
		getOrderDetail();
		return root;
	}

	/**
	 * Must run before getOrderDetail, because that method reads orderId. The cast throws
	 * ClassCastException if the host is any other activity.
	 */
	public void init(View root) {
		orderId = ((OrderDetailActivity) getActivity()).orderId;
		tvServiceContent = (TextView) root
				.findViewById(R.id.tvOrderDetailContent);

		llHouseClean = (LinearLayout) root
				.findViewById(R.id.llOrderDetailHouseClean);
		tvHouseClean = (TextView) root.findViewById(R.id.tvOrderDetailHouseClean);
		llArea = (LinearLayout) root.findViewById(R.id.llOrderDetailArea);
		tvArea = (TextView) root.findViewById(R.id.tvOrderDetailArea);

		tvServiceTime = (TextView) root.findViewById(R.id.tvOrderDetailDate);
		tvServiceAddr = (TextView) root.findViewById(R.id.tvOrderDetailAddr);
		tvPersonalNeed = (TextView) root.findViewById(R.id.tvOrderDetailNeed);

		llAunt = (LinearLayout) root.findViewById(R.id.llOrderDetailAunt);
		ivSex = (ImageView) root.findViewById(R.id.ivSex);
		civAuntAvatar = (CircleImageView) root
				.findViewById(R.id.civAuntItemAvatar);
		tvAuntName = (TextView) root.findViewById(R.id.tvAuntItemName);
		tvAuntCity = (TextView) root.findViewById(R.id.tvAuntItemCity);
		tvAuntAge = (TextView) root.findViewById(R.id.tvAuntItemAge);
		rtAuntScore = (RatingBar) root.findViewById(R.id.rtAuntItemScore);
		tvAuntTimes = (TextView) root
				.findViewById(R.id.tvAuntItemServiceCount);

		tvAllFee = (TextView) root.findViewById(R.id.tvOrderDetailAllFee);
		tvCouponFee = (TextView) root.findViewById(R.id.tvOrderDetailCouponFee);
		tvOrderNo = (TextView) root.findViewById(R.id.tvOrderDetailNo);
		tvrealityAllFee = (TextView) root.findViewById(R.id.tvOrderrealityAllFee);
		tvCreateTime = (TextView) root
				.findViewById(R.id.tvOrderDetailCreateTime);
	}

	public void getOrderDetail() {
		OrderDetailRequest req = new OrderDetailRequest();
		req.order_id = "" + orderId;
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, NetConstants.URL_ORDER_DETAIL, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> resp) {
								// Dismissed before the response is checked, so the dialog closes
								// whether or not the body yields a usable result.
								ProgressDialogUtil.dismissProgressDlg();
								if (resp.statusCode == 200
										&& resp.result != null) {
									OrderDetailReponse bean = new Gson()
											.fromJson(resp.result,
													OrderDetailReponse.class);
									// Only result_code "0" updates the views. Any other code
									// leaves every field as the layout set it.
									if ("0".equals(bean.result_code)) {
										updateView(bean.data);
									}
								}
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								ProgressDialogUtil.dismissProgressDlg();
								T.showShort(getActivity(), "服务器异常");
							}
						});
	}

	/**
	 * Requires a non-null order, because its fields are read straight away.
	 */
	public void updateView(OrderInfo data) {
		// order_type 1 reveals the house-clean row, showing consumable and clean_cloth joined by
		// one space. Type 2 reveals the area row, showing square_number followed by "平方". Any
		// other type leaves both rows as the layout set them.
		if (data.order_type == 1) {
			llHouseClean.setVisibility(View.VISIBLE);
			tvHouseClean.setText(data.consumable + " " + data.clean_cloth);
		} else if (data.order_type == 2) {
			llArea.setVisibility(View.VISIBLE);
			tvArea.setText(data.square_number + "平方");
		}
		tvServiceContent.setText(data.service_content);

		tvServiceTime.setText(data.service_time);
		tvServiceAddr.setText(data.address);
		tvPersonalNeed.setText(data.personal_need);

		String AllFee;
		// A total of 0 is shown as "待确认", while any other total is followed by "元". Coupon and
		// real fee get "元" appended even when they are 0.
		if (data.order_all_fee == 0) {
			AllFee = "待确认";
		} else {
			AllFee = data.order_all_fee + "元";
		}
		tvAllFee.setText(AllFee);
		tvCouponFee.setText(data.coupon_fee + "元");
		tvOrderNo.setText(data.order_no);
		tvCreateTime.setText(DateUtil.getTime(data.create_time, 0));
		tvrealityAllFee.setText(data.order_real_fee + "元");

		AuntInfo aunt = data.technician_info;
		// Without technician_info, the technician card stays as the layout left it.
		if (aunt != null) {
			llAunt.setVisibility(View.VISIBLE);
			// user_photo is appended directly to NetConstants.HOST, so it must be a path relative
			// to that host.
			ImageLoadManager.getInstance(getActivity()).displayImage(
					NetConstants.HOST + aunt.user_photo, civAuntAvatar);
			tvAuntName.setText(aunt.technician_name);
			tvAuntCity.setText(aunt.address);
			tvAuntAge.setText(aunt.age + "岁");
			// sex 1 shows the male icon. Every other value, including 0, shows the female icon.
			if (aunt.sex == 1) {
				ivSex.setImageResource(R.drawable.ic_gender_male);
			} else {
				ivSex.setImageResource(R.drawable.ic_gender_female);
			}
			// good_comment_rate is cast to float and used as the rating as is, so the RatingBar's
			// own range and step decide how it is drawn.
			rtAuntScore.setRating((float) aunt.good_comment_rate);
			tvAuntTimes.setText("服务：" + aunt.order_count + "次");
		}
	}
}
