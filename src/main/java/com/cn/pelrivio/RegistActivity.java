/*
 * Registers a phone account with an SMS code and a password, then closes on success. The code
 * button posts the phone number, stores the returned code id in vcodeID and locks itself for a
 * 60-second countdown. register validates the fields and sends that id with the typed code. The
 * countdown runs on a background thread that decrements waitTime each second and messages
 * mHandler, which updates the button on the main thread; onStart and onStop gate that thread
 * through isStarted.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.RegistRequest;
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

public class RegistActivity extends BaseTopActivity implements View.OnClickListener {
	private static final int HANDLER_COUNTDOWN = 1;
	private EditText edAccount;
	private EditText edVCode;
	private Button btnVCode;
	private EditText edPwd1;
	private EditText edPwd2;
	private Button btnRegist;

	private String vcodeID;

	/**
	 * waitTime is the seconds left on the code button. isStarted lets the countdown thread run only
	 * while the activity is started.
	 */
	private int waitTime;
	private boolean isStarted;
	/**
	 * Created on the main thread, so messages from CountDownRunnable are handled there. At 0 or
	 * below the button text is reset and the button is enabled again.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_COUNTDOWN:
				if (waitTime > 0) {
					btnVCode.setText(new StringBuilder(waitTime + "").append("s").toString());
				} else {
					btnVCode.setText("获取验证码");
					btnVCode.setEnabled(true);
				}
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initView();
	}

	public void initView() {
		initTopBar("注册");
		edAccount = (EditText) findViewById(R.id.edRegistAccount);
		edVCode = (EditText) findViewById(R.id.edRegistVCode);
		btnVCode = (Button) findViewById(R.id.btnRegistVCode);
		edPwd1 = (EditText) findViewById(R.id.edRegistPwd1);
		edPwd2 = (EditText) findViewById(R.id.edRegistPwd2);
		btnRegist = (Button) findViewById(R.id.btnRegist);

		btnVCode.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resets the counter but starts no thread; a countdown only begins from refreshVCodeBtn.
		waitTime = 60;
		isStarted = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends a running countdown: the thread wakes from its sleep, drops waitTime from 0 to -1,
		// posts one message that restores the button, and exits because isStarted is false.
		waitTime = 0;
		isStarted = false;
	}

	/**
	 * 刷新 验证码按钮
	 */
	private void refreshVCodeBtn() {
		btnVCode.setEnabled(false);
		waitTime = 60;
		// Each call starts a new thread; the button is disabled first, so further taps can't start
		// another while it counts.
		new Thread(new CountDownRunnable()).start();
		btnVCode.setText(new StringBuilder(waitTime + "").append("s").toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegistVCode:
			getVCode();
			break;
		case R.id.btnRegist:
			register();
			break;
		}

	}

	public void getVCode() {
		// Only emptiness is checked, not the number's format.
		if (TextUtils.isEmpty(edAccount.getText())) {
			T.showShort(this, "请填写正确手机号");
		} else {
			// The countdown starts before the request, so the button stays locked for 60 seconds
			// even if the request fails.
			refreshVCodeBtn();
			VCodeRequest req = new VCodeRequest();
			req.phone = edAccount.getText().toString();

			RequestParams params = new RequestParams();
			try {
				params.setBodyEntity(new StringEntity(req.toJson()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_VCODE, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					if (resp.statusCode == 200 && resp.result != null) {
						VCodeResponse bean = new Gson().fromJson(resp.result, VCodeResponse.class);
						if ("0".equals(bean.result_code)) {
							// Kept for register; if no code request has succeeded, msg_id is sent
							// as null.
							vcodeID = bean.data.id;
						}
					}
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					T.showShort(RegistActivity.this, "服务器异常");
				}
			});
		}
	}

	public void register() {
		// Checks run in order and stop at the first failure: empty field, passwords differ, then
		// length; e.g. "12345" typed twice reports the length message.
		if (TextUtils.isEmpty(edAccount.getText()) || TextUtils.isEmpty(edVCode.getText()) || TextUtils.isEmpty(edPwd1.getText()) || TextUtils.isEmpty(edPwd2.getText())) {
			T.showShort(this, "请填写完整");
		} else if (!TextUtils.equals(edPwd1.getText(), edPwd2.getText())) {
			T.showShort(this, "密码不一致");
		} else if (edPwd1.getText().length() < 6) {
			T.showShort(this, "密码长度太小");
		} else {
			// Disabled to block repeat submits until either callback re-enables it.
			btnRegist.setEnabled(false);
			ProgressDialogUtil.showProgressDlg(this, "注册中");
			RegistRequest req = new RegistRequest();
			req.user_name = edAccount.getText().toString();
			req.user_password = edPwd1.getText().toString();
			req.msg_id = vcodeID;
			req.msg_code = edVCode.getText().toString();

			RequestParams params = new RequestParams("utf-8");
			try {
				params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_REGISTER, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					btnRegist.setEnabled(true);
					// The dialog is dismissed only while the activity is not finishing.
					if(RegistActivity.this != null && !RegistActivity.this.isFinishing()){
						ProgressDialogUtil.dismissProgressDlg();
					}
					if (resp.statusCode == 200 && resp.result != null) {
						BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
						// The server's result_desc is shown whatever the result; only code "0"
						// closes the screen.
						T.showShort(RegistActivity.this, bean.result_desc);
						if ("0".equals(bean.result_code)) {
							finish();
						}
					}
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					btnRegist.setEnabled(true);
					if(RegistActivity.this != null && !RegistActivity.this.isFinishing()){
						ProgressDialogUtil.dismissProgressDlg();
					}
					T.showShort(RegistActivity.this, "服务器异常");
				}
			});
		}
	}

	/**
	 * 验证码倒计时
	 * 
	 */
	private class CountDownRunnable implements Runnable {

		@Override
		public void run() {
			// Stops when the count reaches 0 or onStop clears isStarted; each pass sleeps 1s
			// before decrementing, so the first message shows 59.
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
}
