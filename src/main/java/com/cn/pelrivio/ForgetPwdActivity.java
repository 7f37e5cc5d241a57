/*
 * Resets a forgotten password in two network steps: one button requests a verification code for
 * the entered phone number and starts a 60-second countdown on that button, and the submit button
 * validates the form and posts the new password with the typed code and the code id the first
 * request returned. The countdown runs on a background thread that decrements the shared waitTime
 * and posts a message each second to a Handler, which redraws the button. onStart and onStop set
 * the flag that lets that thread keep looping. Both requests send a JSON body through the shared
 * HTTP utility, parse replies with Gson and treat result_code "0" as success.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.ResetPwdRequest;
import com.cn.pelrivio.network.request.VCodeRequest;
import com.cn.pelrivio.network.response.BaseResponse;
import com.cn.pelrivio.network.response.VCodeResponse;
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

public class ForgetPwdActivity extends BaseTopActivity implements OnClickListener {

	private Button btnVCode;
	private Button btnSubmit;

	/**
	 * Message code the countdown thread sends once per tick; mHandler is its only receiver.
	 */
	private static final int HANDLER_COUNTDOWN = 1;

	/**
	 * Seconds left before the code button is re-enabled; written by the countdown thread and by
	 * lifecycle methods, read by the handler, with no synchronization.
	 */
	private int waitTime;
	/**
	 * Id from a successful code response; it stays null until then, and resetPwd sends it as
	 * msg_id whatever it holds.
	 */
	private String vcodeID;

	/**
	 * True between onStart and onStop; the countdown loop stops as soon as it reads false.
	 */
	private boolean isStarted;

	private EditText edAccount, edVCode, edPwd1, edPwd2;

	/**
	 * Created with no looper argument during activity setup, so it handles messages on the UI
	 * thread, where the button may be changed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_COUNTDOWN:
				// After the first tick this shows "59s"; once waitTime reaches 0 the label is
				// restored and the button accepts taps again.
				if (waitTime > 0) {
					btnVCode.setText(waitTime + "s");
				} else {
					btnVCode.setText("获取验证码");
					btnVCode.setEnabled(true);
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initView();
	}

	public void initView() {
		initTopBar("忘记密码");

		edAccount = (EditText) findViewById(R.id.edForgetPwdAccount);
		edVCode = (EditText) findViewById(R.id.edForgetPwdVCode);
		btnVCode = (Button) findViewById(R.id.btnForgetPwdVCode);

		edPwd1 = (EditText) findViewById(R.id.edForgetPwd1);
		edPwd2 = (EditText) findViewById(R.id.edForgetPwd2);
		btnSubmit = (Button) findViewById(R.id.btnForgetPwdSubmit);

		btnVCode.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Set to 60 on every start; isStarted must be true before a countdown thread is started, or
		// its loop exits at once.
		waitTime = 60;
		isStarted = true;

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Either value ends a running countdown loop at its next check.
		waitTime = 0;
		isStarted = false;

	}

	/**
	 * Disables the button and starts a fresh countdown thread; the text is set here so "60s" shows
	 * before the first tick a second later.
	 */
	private void refreshVCodeBtn() {
		btnVCode.setEnabled(false);
		waitTime = 60;
		new Thread(new CountDownRunnable()).start();

		btnVCode.setText(String.valueOf(waitTime) + "s");
	}

	// Ticks the countdown once per second until it runs out or the activity stops
	private class CountDownRunnable implements Runnable {

		@Override
		public void run() {
			// Each pass sleeps a second and then decrements, so from 60 it posts 60 messages, the
			// last with waitTime 0, which restores the button. A caught interrupt is printed and
			// the loop carries on.
			while (waitTime > 0 && isStarted) {
				try {
					Thread.sleep(1000);
					waitTime--;
					mHandler.sendEmptyMessage(HANDLER_COUNTDOWN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForgetPwdVCode:
			getVCode();
			break;
		case R.id.btnForgetPwdSubmit:
			resetPwd();
			break;
		default:
			break;
		}
	}

	public void getVCode() {
		// Only emptiness is checked; any non-empty text is sent as the phone number.
		if (TextUtils.isEmpty(edAccount.getText())) {
			T.showShort(this, "请填写正确手机号");
			return;
		}

		// The countdown starts before the request is sent, so it runs even when the request fails.
		refreshVCodeBtn();

		VCodeRequest req = new VCodeRequest();
		req.phone = edAccount.getText().toString();

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpManager
				.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, NetConstants.URL_VCODE,
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								T.showShort(ForgetPwdActivity.this, "服务器异常");
							}

							@Override
							public void onSuccess(ResponseInfo<String> resp) {
								if (resp.statusCode == 200
										&& resp.result != null) {
									VCodeResponse bean = new Gson().fromJson(
											resp.result, VCodeResponse.class);
									// Any other result code, non-200 status or null body is
									// ignored without a message, leaving vcodeID unchanged.
									if ("0".equals(bean.result_code)) {
										vcodeID = bean.data.id;
									}
								}
							}
						});
	}

	public void resetPwd() {
		// Checks run in order: all four fields filled, both passwords equal, then at least 6
		// characters; "12345" typed twice passes the first two and fails the third.
		if (TextUtils.isEmpty(edAccount.getText())
				|| TextUtils.isEmpty(edVCode.getText())
				|| TextUtils.isEmpty(edPwd1.getText())
				|| TextUtils.isEmpty(edPwd2.getText())) {
			T.showShort(this, "请填写完整");
			return;
		} else if (!TextUtils.equals(edPwd1.getText(), edPwd2.getText())) {
			T.showShort(this, "密码不一致");
			return;
		} else if (edPwd1.getText().length() < 6) {
			T.showShort(this, "密码长度太小");
			return;
		}

		// The button stays disabled and the dialog stays up until one of the callbacks below
		// undoes both, which stops repeated submits.
		btnSubmit.setEnabled(false);
		ProgressDialogUtil.showProgressDlg(this, "提交中");

		ResetPwdRequest req = new ResetPwdRequest();
		req.user_name = edAccount.getText().toString();
		req.new_user_password = edPwd1.getText().toString();
		req.msg_id = vcodeID;
		req.msg_code = edVCode.getText().toString();

		// This body is encoded as UTF-8, unlike the code request's.
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpManager
				.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, NetConstants.URL_RESET_PWD,
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								btnSubmit.setEnabled(true);
								ProgressDialogUtil.dismissProgressDlg();
								T.showShort(ForgetPwdActivity.this, "服务器异常");
							}

							@Override
							public void onSuccess(ResponseInfo<String> resp) {
								btnSubmit.setEnabled(true);
								ProgressDialogUtil.dismissProgressDlg();

								if (resp.statusCode == 200
										&& resp.result != null) {
									BaseResponse bean = new Gson().fromJson(
											resp.result, BaseResponse.class);
									// The server's description is shown whatever the code; the
									// screen closes only on "0".
									T.showShort(ForgetPwdActivity.this,
											bean.result_desc);

									if ("0".equals(bean.result_code)) {
										finish();
									}

								}
							}
						});
	}

}
