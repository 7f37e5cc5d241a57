/*
 * Lets the signed-in user pick one of three recharge tiers, registers an order with the server,
 * then hands that order to WeChat or Alipay payment. A radio click sets totalFee and freeFee. The
 * recharge button posts them in a RechargeRequest, and a successful reply opens a dialog whose
 * choice starts the chosen payment with the returned order number. The UpdateUserInfoWorker
 * started in initView is given the expected sum before the request, asked to refresh the user
 * after an Alipay success callback, and stopped in onDestroy.
 */
package com.cn.pelrivio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cn.alipay.AliPayHelper;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.RechargeRequest;
import com.cn.pelrivio.network.request.WxPayRequest;
import com.cn.pelrivio.network.response.RechargeResponse;
import com.cn.pelrivio.network.response.WxBaseResponse;
import com.cn.pelrivio.network.response.WxPayResponse;
import com.cn.pelrivio.receiver.UpdateUserInfoWorker;
import com.cn.pelrivio.util.Arith;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.UnsupportedEncodingException;

import net.sourceforge.simcpux.WxUtils;

import org.apache.http.entity.StringEntity;

public class RechargeActivity extends BaseTopActivity implements View.OnClickListener, AliPayHelper.PayCompleteCallback,IWXAPIEventHandler {

	private TextView tvAccount;
	private RadioButton rb1, rb2, rb3;
	private Button btnRecharge;

	/**
	 * The default tier matches rb1 (1000 with 100 extra); any radio click overwrites both fields
	 * together.
	 */
	private int totalFee = 1000;
	private int freeFee = 100;

	private String netIp;
	private String orderId;

	private AliPayHelper aliPay;

	private UpdateUserInfoWorker updateWorker;
	/**
	 * Dialog rows in order are WeChat pay, Alipay, cancel; choosePayment switches on these
	 * positions, so reordering them changes which payment runs.
	 */
	private String[] items = { "微信支付", "支付宝支付", "取消" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initView();
	}

	public void initView() {
		initTopBar("充值");
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("充值记录");
		btnTopRight1.setOnClickListener(this);

		tvAccount = (TextView) findViewById(R.id.tvRechargeAccount);
		rb1 = (RadioButton) findViewById(R.id.rbRecharge1);
		rb2 = (RadioButton) findViewById(R.id.rbRecharge2);
		rb3 = (RadioButton) findViewById(R.id.rbRecharge3);
		btnRecharge = (Button) findViewById(R.id.btnRecharge);

		tvAccount.setText(UserInfoManager.getUserName(this));
		btnRecharge.setOnClickListener(this);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		rb3.setOnClickListener(this);

		// The helper reports results back through this activity's paySuccess and payFailure.
		aliPay = new AliPayHelper(this);
		aliPay.setPayCallback(this);

		updateWorker = new UpdateUserInfoWorker(this);
		// Started once per activity instance; onDestroy stops it.
		updateWorker.startWork();
	}

	@Override
	protected void onDestroy() {
		updateWorker.stopWork();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each tier click sets both amounts and clears the other two buttons by hand, so only one
		// tier appears checked.
		switch (v.getId()) {
		case R.id.rbRecharge1:
			totalFee = 1000;
			freeFee = 100;
			rb2.setChecked(false);
			rb3.setChecked(false);
			break;
		case R.id.rbRecharge2:
			totalFee = 2000;
			freeFee = 300;
			rb1.setChecked(false);
			rb3.setChecked(false);
			break;
		case R.id.rbRecharge3:
			totalFee = 5000;
			freeFee = 800;
			rb1.setChecked(false);
			rb2.setChecked(false);
			break;
		case R.id.btnRecharge:
			recharge();
			break;
		case R.id.btnTopRight1:
			startActivity(new Intent(this, RechargeLogActivity.class));
			break;
		}
	}

	public void recharge() {
		// Gives the worker total plus extra before the order exists; e.g. tier 2 gives
		// Arith.add(2000, 300) = 2300. Picking another tier afterwards doesn't change it until the
		// next recharge.
		updateWorker.setFee(Arith.add(totalFee, freeFee));
		ProgressDialogUtil.showProgressDlg(this, "");

		RechargeRequest req = new RechargeRequest();
		req.user_id = UserInfoManager.getUserId(this) + "";
		req.total_fee = totalFee + "";
		req.free_fee = freeFee + "";
		req.pay_type = "2";

		RequestParams params = new RequestParams();
		try {
			// StringEntity without a charset uses HttpClient's default one; if it throws, the
			// stack trace is printed and the request is still sent with no body set.
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_RECHARGE, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showShort(RechargeActivity.this, "服务器异常");

			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				// Only a 200 reply with result_code "0" and non-null data opens the payment
				// choice; any other reply just closes the progress dialog with no message.
				if (resp.statusCode == 200 && resp.result != null) {
					RechargeResponse bean = new Gson().fromJson(resp.result, RechargeResponse.class);
					if ("0".equals(bean.result_code) && bean.data != null) {
						choosePayment(bean.data);
					}
				}

			}
		});
	}

	public void choosePayment(final RechargeResponse.RechargeBean data) {
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// WeChat gets totalFee times 100 (1000 becomes 100000) while Alipay below gets
					// totalFee itself; both use the server's order_no and read totalFee at tap
					// time.
					new WxUtils(RechargeActivity.this, totalFee * 100, "充值", data.order_no).payWx();
					break;
				case 1:
					// The notify URL comes from the server reply for this order.
					aliPay.pay(data.alipay_notify_url, data.order_no, "充值", "充值", totalFee);
					break;
				// Position 2, cancel, starts nothing; an items dialog closes on any row.
				default:
					break;
				}

			}
		}).show();
	}

	@Override
	public void paySuccess() {
		T.showShort(this, "充值成功");
		// Only this callback triggers a user refresh; payFailure leaves the worker untouched.
		updateWorker.sendRefreshUser();
	}

	@Override
	public void payFailure() {
	}

	/**
	 * 请求支付
	 * 
	 * @param orderId
	 */
	private void payWx(String orderId) {

		ProgressDialogUtil.showProgressDlg(this, "");
		WxPayRequest req = new WxPayRequest();
		req.orderId = orderId;
		req.totalFee = totalFee + "";
		req.spbillCreateIp = netIp;
		req.body = "充值";

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_WX_CHAT_PAY_PARAMS, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				if (resp.statusCode == 200 && resp.result != null) {
					Log.e("user", resp.result);
					WxPayResponse bean = new Gson().fromJson(resp.result, WxPayResponse.class);
					if (bean.data != null) {
						WxBaseResponse baseResponse = bean.data;
						PayReq baseReq = new PayReq();
						baseReq.partnerId = baseResponse.partnerid;
						baseReq.appId = baseResponse.appid;
						baseReq.nonceStr = baseResponse.noncestr; // 随机字符串
						baseReq.packageValue = "Sign=WXPay";
						baseReq.timeStamp = baseResponse.timestamp; // 时间戳
						baseReq.sign = baseResponse.sign; // 签名
						baseReq.prepayId = baseResponse.prepayid;
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
			}
		});
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}
}
