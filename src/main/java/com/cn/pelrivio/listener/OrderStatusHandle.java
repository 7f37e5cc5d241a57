/*
 * Sets up the action buttons of one order's view from that order's state. The constructor stores
 * the activity, view and order, then calls init. init hides all four buttons, shows at most one
 * for the status and order_type pair, and wires the clicks. Pay and comment open another activity
 * with order data. Cancel asks for confirmation, posts status 0 and, on success, broadcasts the
 * change so order lists can reload.
 */
package com.cn.pelrivio.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.cn.pelrivio.CommentServiceActivity;
import com.cn.pelrivio.PaymentActivity;
import com.cn.pelrivio.R;
import com.cn.pelrivio.fragment.AllOrderFragment;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.UpdateOrderStatusRequest;
import com.cn.pelrivio.network.response.BaseResponse;
import com.cn.pelrivio.networkbean.OrderInfo;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class OrderStatusHandle implements View.OnClickListener{

	private View rootView;
	private Activity activity;
	private Button btnPayment, btnComment, btnCancel, btnWaitAuntWorkOn;
	private OrderInfo orderInfo;
	
	public OrderStatusHandle(Activity activity, View rootView, OrderInfo orderInfo) {
		this.activity = activity;
		this.rootView = rootView;
		this.orderInfo = orderInfo;
		init();
	}
	
	public void init() {
		btnPayment = (Button) rootView.findViewById(R.id.btnOrderPayment);
		btnComment = (Button) rootView.findViewById(R.id.btnOrderComment);
		btnCancel = (Button) rootView.findViewById(R.id.btnOrderCancel);
		btnWaitAuntWorkOn = (Button) rootView.findViewById(R.id.btnWaitAuntWorkOn);
		
		// All buttons start hidden, so only the switch below decides what shows; an unlisted
		// status, or a listed one whose order_type matches no branch (e.g. status 6 with
		// order_type 1), leaves all four hidden.
		btnPayment.setVisibility(View.GONE);
		btnComment.setVisibility(View.GONE);
		
		btnCancel.setVisibility(View.GONE);
		btnWaitAuntWorkOn.setVisibility(View.GONE);
		
		// The same status can map to different buttons by order_type: status 4 shows a text on
		// btnWaitAuntWorkOn for order_type 1 but the payment button for order_type 4.
		switch(orderInfo.status) {
			case 5:
				if (orderInfo.order_type == 1) {
					btnPayment.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				btnWaitAuntWorkOn.setVisibility(View.VISIBLE);
				if (orderInfo.order_type == 1) {
					btnWaitAuntWorkOn.setText("等待阿姨开工");
				} else if (orderInfo.order_type == 4) {
					btnWaitAuntWorkOn.setText("等待阿姨收衣");
				}
				break;
			case 4:
				if (orderInfo.order_type == 1) {
					btnWaitAuntWorkOn.setVisibility(View.VISIBLE);
					btnWaitAuntWorkOn.setText("等待阿姨完工");
				} else if (orderInfo.order_type == 4) {
					btnPayment.setVisibility(View.VISIBLE);
				}
				break;
			case 6:
				if (orderInfo.order_type == 4) {
					btnWaitAuntWorkOn.setVisibility(View.VISIBLE);
					btnWaitAuntWorkOn.setText("等待用户收衣");
				}
				break;
			case 8:
				btnWaitAuntWorkOn.setVisibility(View.VISIBLE);
				btnWaitAuntWorkOn.setText("订单完成");
				break;
			case 7:
				btnComment.setVisibility(View.VISIBLE);
				break;
			case 0:
				btnWaitAuntWorkOn.setVisibility(View.VISIBLE);
				btnWaitAuntWorkOn.setText("已取消");
				break;
			case 2:
				btnCancel.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		
		// btnWaitAuntWorkOn gets no click listener, so it only serves as a status label; the other
		// three route to onClick even while hidden.
		btnPayment.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btnOrderPayment:
				Intent paymentIntent = new Intent(activity, PaymentActivity.class);
				// The whole OrderInfo goes in as an extra, which putExtra accepts only if the type
				// is Serializable or Parcelable.
				paymentIntent.putExtra("orderInfo", orderInfo);
				activity.startActivity(paymentIntent);
				break;
			case R.id.btnOrderComment:
				Intent commentIntent = new Intent(activity, CommentServiceActivity.class);
				// The comment screen gets only the order id and the service technician's id, photo
				// and name, not the order itself.
				commentIntent.putExtra("orderId", orderInfo.id);
				commentIntent.putExtra("auntId", orderInfo.service_technician_id);
				commentIntent.putExtra("auntPhoto", orderInfo.service_technician_photo);
				commentIntent.putExtra("auntName", orderInfo.service_technician_name);
				activity.startActivity(commentIntent);
				break;
			case R.id.btnOrderCancel: //取消订单
				// The negative button has a null listener and just closes the dialog; only the
				// positive button sends the status change.
				AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.setTitle("取消订单")
				.setMessage("确认取消订单？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateOrderStatus(0);
					}
				}).show();
				break;
		}
	}
	
	/**
	 * Sends order id and target status as strings in a JSON body; user_id is added only when
	 * status is 0, the one value this class passes. The progress dialog shown here is dismissed in
	 * both callbacks.
	 */
	private void updateOrderStatus(final int status) {
		ProgressDialogUtil.showProgressDlg(activity, "");
		UpdateOrderStatusRequest req = new UpdateOrderStatusRequest();
		req.order_id = orderInfo.id + "";
		req.status = status + "";
		if (status == 0) {
			req.user_id = UserInfoManager.getUserId(activity) + "";
		}
		RequestParams params = new RequestParams();
		// If encoding fails, the body stays unset and the POST is still sent.
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_UPDATE_ORDER_STATUS, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				// A non-200 or empty response only dismisses the dialog, with no message shown.
				if (resp.statusCode == 200 && resp.result != null) {
					BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
					if ("0".equals(bean.result_code)) {
						T.showShort(activity, "成功");
						// Receivers of AllOrderFragment.ACT_ORDER_STATUS_CHANGE use this to learn
						// that an order changed.
						activity.sendBroadcast(new Intent(AllOrderFragment.ACT_ORDER_STATUS_CHANGE));
						// When the cancelled order has pay_type 1, the order's front_fee is passed
						// to UserInfoManager.refreshUserMoney with true to update the stored
						// balance.
						if (status == 0 && orderInfo.pay_type == 1) {
							UserInfoManager.refreshUserMoney(activity, orderInfo.front_fee, true);
						}
					} else {
						T.showShort(activity, "请求失败，请联系客服");
					}
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showShort(activity, "服务器异常");
			}
		});
	}

}
