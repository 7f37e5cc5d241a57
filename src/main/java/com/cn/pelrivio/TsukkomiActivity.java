/*
 * Feedback screen: the user types text and taps the top-bar button to post it together with their
 * stored user name and mobile number. A progress dialog stays up while the request is in flight
 * and is dismissed in either callback. On result_code "0" the screen closes; any other code keeps
 * it open with a failure toast so the text can be resent.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.TsukkomiRequest;
import com.cn.pelrivio.network.response.BaseResponse;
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
* @Description: 吐槽界面
*/
public class TsukkomiActivity extends BaseTopActivity {

	private EditText edContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tsukkomi);
		initView();
	}

	/** 
	* @Description: 初始化UI
	*/
	public void initView() {
		initTopBar("我要吐槽");
		// btnTopRight1 comes from BaseTopActivity. It is made visible here and reused as the send
		// button.
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("吐槽");
		btnTopRight1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tsukkomi();
			}
		});
		edContent = (EditText) findViewById(R.id.edTsukkomi);
	}

	/** 
	* @Description: 吐槽
	*/
	public void tsukkomi() {
		// TextUtils.isEmpty only rejects zero-length text, so input made only of spaces still gets
		// sent.
		if (TextUtils.isEmpty(edContent.getText())) {
			T.showShort(this, "请填写内容");
			return;
		}
		ProgressDialogUtil.showProgressDlg(this, "提交中");
		TsukkomiRequest req = new TsukkomiRequest();
		req.content = edContent.getText().toString();
		req.user_name = UserInfoManager.getUserName(this);
		// getUserInfo is dereferenced directly, so stored user info must exist before this screen
		// can post.
		req.mobile = UserInfoManager.getUserInfo(this).mobile;
		// UTF-8 is set on both the params and the entity, so Chinese text in the JSON body is sent
		// as UTF-8 bytes.
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, NetConstants.URL_TSUKKOMI, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						ProgressDialogUtil.dismissProgressDlg();
						// A non-200 status or an empty body only closes the dialog, with no toast.
						if (res.statusCode == 200 && res.result != null) {
							BaseResponse bean = new Gson().fromJson(res.result, BaseResponse.class);
							if ("0".equals(bean.result_code)) {
								T.showShort(TsukkomiActivity.this, "吐槽成功");
								// Closes only on success; on other codes the screen stays so the
								// typed text is not lost.
								TsukkomiActivity.this.finish();
							} else {
								T.showShort(TsukkomiActivity.this, "吐槽失败");
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showShort(TsukkomiActivity.this, "服务器异常");
					}
				});
	}
}
