/*
 * Shows the signed-in user's recharge history in a list fetched from the server. onCreate picks
 * the layout by connectivity. With a network, setNetContentView sets the list layout, binds views
 * and requests the log; without one, the base class's no-network view is shown under the same
 * title.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.widget.ListView;

import com.cn.pelrivio.adapter.RechargeLogAdpter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.RechargeLogRequest;
import com.cn.pelrivio.network.response.RechargeLogResponse;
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

public class RechargeLogActivity extends BaseTopActivity {
	private ListView lvLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Connectivity is checked once here; on the offline path no request is made.
		if (Utility.isNetworkConnected(this)) {
			setNetContentView();
		} else {
			initNoNetContentView();
			initTopBar("充值记录");
		}
	}

	public void initView() {
		initTopBar("充值记录");
		lvLog = (ListView) findViewById(R.id.lvRechargeLog);

	}

	public void getRechargeLog() {
		ProgressDialogUtil.showProgressDlg(this, "加载中");

		RechargeLogRequest req = new RechargeLogRequest();
		req.user_id = UserInfoManager.getUserId(this) + "";
		RequestParams params = new RequestParams();
		try {
			// The body is the user id as JSON; on an encoding error the request is still sent
			// without it.
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_RECHARGE_LOG, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showShort(RechargeLogActivity.this, "服务器异常");

			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				if (resp.statusCode == 200 && resp.result != null) {
					RechargeLogResponse bean = new Gson().fromJson(resp.result, RechargeLogResponse.class);
					// Any result_code other than "0" leaves the list empty with no message; on
					// "0", data goes to the adapter as given, even if null.
					if ("0".equals(bean.result_code)) {
						lvLog.setAdapter(new RechargeLogAdpter(RechargeLogActivity.this, bean.data));
					}
				}

			}
		});
	}

	@Override
	protected void setNetContentView() {
		super.setNetContentView();
		// Order matters: initView must assign lvLog before getRechargeLog, whose success callback
		// sets its adapter.
		setContentView(R.layout.activity_recharge_log);
		initView();
		getRechargeLog();
	}
}
