/*
 * Shows the user's coupons and redeems a typed exchange code. As on the other network screens,
 * onCreate builds the real layout only when connected; setNetContentView then sets up the views
 * and loads the list. exchange() posts the code. On success it calls getCouponList again so the
 * newly added coupon appears. On failure it shows the server's result_desc.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.pelrivio.adapter.CouponListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.CouponExchangeRequest;
import com.cn.pelrivio.network.request.CouponListRequest;
import com.cn.pelrivio.network.response.BaseResponse;
import com.cn.pelrivio.network.response.CouponListResponse;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.util.Utility;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class CouponActivity extends BaseTopActivity {

	private EditText edCode;
	private Button btnExchange;
	private ListView lvCoupon;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utility.isNetworkConnected(this)) {
			setNetContentView();
		} else {
			initNoNetContentView();
			initTopBar("我的优惠券");
		}
	}

	@Override
	protected void setNetContentView() {
		super.setNetContentView();
		setContentView(R.layout.activity_coupon);
		initView();
		getCouponList();
	}

	public void initView() {
		initTopBar("我的优惠券");
		edCode = (EditText) findViewById(R.id.edCouponCode);
		btnExchange = (Button) findViewById(R.id.btnCouponExchange);
		lvCoupon = (ListView) findViewById(R.id.lvCoupon);

		// Hides the soft keyboard tied to the code field's window when the screen is set up.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edCode.getWindowToken(), 0);

		btnExchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exchange();
			}
		});
	}

	public void getCouponList() {
		// Every load shows a progress dialog, and both callbacks dismiss it, including the reload
		// that follows a successful exchange.
		ProgressDialogUtil.showProgressDlg(this, "加载中...");
		CouponListRequest req = new CouponListRequest();
		req.user_id = UserInfoManager.getUserId(this) + "";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST,
						NetConstants.URL_COUPON_LIST,
						params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								ProgressDialogUtil.dismissProgressDlg();
								T.showShort(CouponActivity.this, "服务器异常");
							}

							@Override
							public void onSuccess(ResponseInfo<String> resp) {
								ProgressDialogUtil.dismissProgressDlg();
								if (resp.statusCode == 200
										&& resp.result != null) {
									CouponListResponse bean = new Gson()
											.fromJson(resp.result,
													CouponListResponse.class);
									// Only a "0" result replaces the adapter; any other reply
									// leaves the earlier list on screen and shows no message.
									if ("0".equals(bean.result_code)) {
										lvCoupon.setAdapter(new CouponListAdapter(
												CouponActivity.this, bean.data));
									}
								}
							}
						});
	}

	public void exchange() {
		// An empty code shows a prompt and sends nothing, so no dialog is opened on this path.
		if (TextUtils.isEmpty(edCode.getText())) {
			T.showShort(this, "请输入兑换码");
		} else {
			ProgressDialogUtil.showProgressDlg(this, "兑换中");
			CouponExchangeRequest req = new CouponExchangeRequest();
			req.user_id = UserInfoManager.getUserId(this) + "";
			req.coupon_code = edCode.getText().toString();
			// UTF-8 is set on the params and the entity because the code is free text typed by the
			// user.
			RequestParams params = new RequestParams("utf-8");
			try {
				params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpManager.getInstance()
					.getHttpUtils()
					.send(HttpRequest.HttpMethod.POST,
							NetConstants.URL_COUPON_EXCHANGE,
							params,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> resp) {
									ProgressDialogUtil.dismissProgressDlg();
									if (resp.statusCode == 200
											&& resp.result != null) {
										BaseResponse bean = new Gson()
												.fromJson(resp.result,
														BaseResponse.class);
										// Success toasts and then reloads. The reload opens its
										// own dialog after this one is dismissed, so the user sees
										// the new coupon once the second request returns.
										if ("0".equals(bean.result_code)) {
											T.showShort(CouponActivity.this,
													"兑换成功");
											getCouponList();
										} else {
											// This screen reports result_desc for failures, while
											// the comment screen shows the data field instead.
											T.showShort(CouponActivity.this,
													bean.result_desc);
										}
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									ProgressDialogUtil.dismissProgressDlg();
									T.showShort(CouponActivity.this, "服务器异常");
								}
							});
		}
	}
}
