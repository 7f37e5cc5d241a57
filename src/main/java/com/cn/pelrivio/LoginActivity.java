/*
 * Signs the user in and also opens registration or password recovery. The login button posts a
 * UTF-8 JSON body holding user_name and user_password. When result_code is "0" the returned user
 * record is stored through UserInfoManager, which is where later isLogin and getUserId calls read
 * it, and then the screen finishes. The logout flag decides whether PersonalActivity is started
 * before finishing. Any other result code shows the server's result_desc and keeps the screen open
 * for a retry.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.LoginRequest;
import com.cn.pelrivio.network.response.LoginResponse;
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

/**
 * 登录. With the "logout" extra (set by the personal centre's callers) the personal centre opens
 * after a login.
 */
public class LoginActivity extends BaseTopActivity implements OnClickListener {

	private EditText edAccount;
	private EditText edPwd;
	private boolean logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Defaults to false, so a plain launch just finishes after a successful login without
		// opening another screen.
		logout = getIntent().getBooleanExtra("logout", false);
		initView();
	}

	public void initView() {
		initTopBar("登录");
		edAccount = (EditText) findViewById(R.id.edLoginAccount);
		edPwd = (EditText) findViewById(R.id.edLoginPwd);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnLoginRegist).setOnClickListener(this);
		findViewById(R.id.btnLoginForgetPwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each of the three buttons registered in initView has its own case, and any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.btnLogin:
			login();
			break;
		case R.id.btnLoginRegist:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.btnLoginForgetPwd:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		default:
			break;
		}
	}

	public void login() {
		// TextUtils.isEmpty only checks for zero length, so input made only of spaces passes and
		// is sent unchanged.
		if (TextUtils.isEmpty(edAccount.getText()) || TextUtils.isEmpty(edPwd.getText())) {
			T.showShort(this, "请输入账号和密码");
			return;
		}
		ProgressDialogUtil.showProgressDlg(this, "登录中");
		LoginRequest req = new LoginRequest();
		req.user_name = edAccount.getText().toString();
		req.user_password = edPwd.getText().toString();
		// The charset is set on both the params and the entity so that the JSON body, including
		// Chinese account names, is encoded as UTF-8.
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_LOGIN, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				if (resp.statusCode == 200 && resp.result != null) {
					LoginResponse bean = new Gson().fromJson(resp.result, LoginResponse.class);
					if ("0".equals(bean.result_code)) {
						// The user is saved before finish so that the next screen already sees the
						// user as logged in.
						UserInfoManager.saveUserInfo(LoginActivity.this, bean.data);
						T.showShort(LoginActivity.this, "登录成功");
						if (logout) {
							startActivity(new Intent(LoginActivity.this, PersonalActivity.class));
						}
						finish();
					} else {
						// The server's error text is shown, and both fields keep their contents so
						// the user can correct them.
						T.showShort(LoginActivity.this, bean.result_desc);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showShort(LoginActivity.this, "服务器异常");
			}
		});
	}
}
