/*
 * Creates or edits one contact address. Passing a UserAddrInfo as the "info" extra switches to
 * edit mode: the fields are prefilled, and save() sends an UpdateAddrRequest carrying the record's
 * own ids. Without that extra, the city label is filled from LBSManager's default city, and save()
 * sends an AddAddrRequest. Both paths post a UTF-8 JSON body. On result_code "0" they return
 * RESULT_OK, which ContactListActivity uses to reload its list.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.LBSManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.AddAddrRequest;
import com.cn.pelrivio.network.request.UpdateAddrRequest;
import com.cn.pelrivio.network.response.BaseResponse;
import com.cn.pelrivio.networkbean.UserAddrInfo;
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

public class EditAddressActivity extends BaseTopActivity implements
		View.OnClickListener {

	private EditText edName;
	private EditText edMobile;
	private EditText edAddr;
	private TextView tvCity;

	/**
	 * Null means add mode. initView and save() both branch on it, so it must not change between
	 * them.
	 */
	private UserAddrInfo addrInfo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		addrInfo = (UserAddrInfo) getIntent().getSerializableExtra("info");
		initView();
	}

	public void initView() {
		initTopBar("添加");
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("保存");
		btnTopRight1.setOnClickListener(this);

		edName = (EditText) findViewById(R.id.edAddrName);
		edMobile = (EditText) findViewById(R.id.edAddrMobile);
		edAddr = (EditText) findViewById(R.id.edAddrDetail);
		tvCity = (TextView) findViewById(R.id.tvAddrCity);

		if (addrInfo == null) {
			// In add mode, the city label is filled only from the location manager's default city,
			// and save() pairs that text with the default city id.
			tvCity.setText(LBSManager.getLBSManager(this).getDefaultCityName());
		} else {
			edName.setText(addrInfo.real_name);
			edMobile.setText(addrInfo.mobile);
			edAddr.setText(addrInfo.address);
			tvCity.setText(addrInfo.city_name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTopRight1:
			save();
			break;

		default:
			break;
		}
	}

	public void save() {
		// All three fields are required. TextUtils.isEmpty checks only length, so a field holding
		// only spaces passes.
		if (TextUtils.isEmpty(edName.getText())
				|| TextUtils.isEmpty(edMobile.getText())
				|| TextUtils.isEmpty(edAddr.getText())) {
			T.showShort(this, "请填写完整");
		} else {
			// Only the length is checked: "1380013800" (10 digits) is rejected, while any 11
			// characters are accepted.
			if (edMobile.getText().length() != 11) {
				T.showShort(this, "请填写正确手机号");
			} else {
				ProgressDialogUtil.showProgressDlg(this, "保存中");
				LBSManager lbs = LBSManager.getLBSManager(this);
				RequestParams params = new RequestParams("utf-8");
				// Chosen inside the try by mode: the add URL when addrInfo is null, the update URL
				// otherwise.
				String url = "";
				try {
					if (addrInfo == null) {
						AddAddrRequest req = new AddAddrRequest();
						req.user_id = UserInfoManager.getUserId(this) + "";
						req.mobile = edMobile.getText().toString();
						req.real_name = edName.getText().toString();
						// A new address takes the current default city id from LBSManager, while
						// its city name comes from the label text.
						req.city_id = lbs.getDefaultCityId() + "";
						req.city_name = tvCity.getText().toString();
						req.address = edAddr.getText().toString();
						params.setBodyEntity(new StringEntity(req.toJson(),
								"utf-8"));
						url = NetConstants.URL_ADD_ADDR;
					} else {
						UpdateAddrRequest req = new UpdateAddrRequest();
						// Edit mode sends the record's stored user_id and city_id instead of the
						// signed-in user's id or the default city, so the record keeps its owner
						// and city id.
						req.user_address_id = addrInfo.id + "";
						req.user_id = addrInfo.user_id + "";
						req.mobile = edMobile.getText().toString();
						req.real_name = edName.getText().toString();
						req.city_id = addrInfo.city_id + "";
						req.city_name = tvCity.getText().toString();
						req.address = edAddr.getText().toString();
						params.setBodyEntity(new StringEntity(req.toJson(),
								"utf-8"));
						url = NetConstants.URL_UPDATE_ADDR;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The same callback serves both modes; only the URL and body differ.
				HttpManager
						.getInstance()
						.getHttpUtils()
						.send(HttpRequest.HttpMethod.POST, url, params,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(
											HttpException error, String msg) {
										ProgressDialogUtil
												.dismissProgressDlg();
										T.showShort(
												EditAddressActivity.this,
												"服务器异常");
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> resp) {
										// The dialog closes on every reply, before the status
										// check. A non-200 status or an empty body then leaves the
										// form open with no message.
										ProgressDialogUtil
												.dismissProgressDlg();
										if (resp.statusCode == 200
												&& resp.result != null) {
											BaseResponse bean = new Gson()
													.fromJson(resp.result,
															BaseResponse.class);
											if ("0".equals(bean.result_code)) {
												T.showShort(
														EditAddressActivity.this,
														"保存成功");
												// RESULT_OK tells ContactListActivity to reload its
												// list; a non-zero result_code leaves the screen
												// open with the server's message.
												setResult(RESULT_OK);
												finish();
											} else {
												T.showShort(
														EditAddressActivity.this,
														bean.result_desc);
											}
										}
									}
								});
			}
		}
	}
}
