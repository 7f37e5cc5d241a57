/*
 * Lists the signed-in user's saved contact addresses and lets the user add new ones. onCreate
 * checks connectivity first. With a network, setNetContentView inflates the list, sets up the top
 * bar and fetches the addresses. Without one, only the base no-network view and the title are
 * shown. The "isClickAble" extra is handed to each ContactListAdapter. The add button opens
 * EditAddressActivity for a result, and a RESULT_OK reply triggers a fresh fetch.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cn.pelrivio.adapter.ContactListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.UserAddrListRequest;
import com.cn.pelrivio.network.response.UserAddrListResponse;
import com.cn.pelrivio.networkbean.UserAddrInfo;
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
import java.util.List;

import org.apache.http.entity.StringEntity;

public class ContactListActivity extends BaseTopActivity implements
		View.OnClickListener {

	private ListView lvContact;

	/**
	 * Request code for EditAddressActivity; onActivityResult reloads the list when this code
	 * returns RESULT_OK.
	 */
	public static final int REQ_UPDATE_CONTACT = 0x100;

	public static final int REQ_PICK_ADDR = 0x101;

	private boolean isClickAble;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before any view is built because updateView passes it to the adapter; it defaults
		// to false when the extra is missing.
		isClickAble = getIntent().getBooleanExtra("isClickAble", false);
		if (Utility.isNetworkConnected(this)) {
			setNetContentView();
		} else {
			initNoNetContentView();
			// The title is set after the no-network view so that view's top bar is filled in.
			initTopBar("联系信息");
		}
	}

	@Override
	protected void setNetContentView() {
		super.setNetContentView();
		setContentView(R.layout.activity_contact_list);
		initView();
		getContactList();
	}

	public void initView() {
		initTopBar("联系信息");
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("添加");
		btnTopRight1.setOnClickListener(this);

		lvContact = (ListView) findViewById(R.id.lvContact);
	}

	/**
	 * Each call shows its own progress dialog, and both callbacks dismiss it. The request body
	 * carries only the user id.
	 */
	public void getContactList() {
		ProgressDialogUtil.showProgressDlg(this, "加载中");
		UserAddrListRequest req = new UserAddrListRequest();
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
						NetConstants.URL_USER_ADDRESS,
						params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException e, String msg) {
								ProgressDialogUtil.dismissProgressDlg();
								T.showShort(ContactListActivity.this, "服务器异常");
							}

							@Override
							public void onSuccess(ResponseInfo<String> resp) {
								ProgressDialogUtil.dismissProgressDlg();
								if (resp.statusCode == 200
										&& resp.result != null) {
									UserAddrListResponse bean = new Gson()
											.fromJson(resp.result,
													UserAddrListResponse.class);
									// A non-zero result_code, a non-200 status or an empty body
									// leaves the current list untouched and shows no message.
									if ("0".equals(bean.result_code)) {
										updateView(bean.data);
									}
								}
							}
						});
	}

	public void updateView(List<UserAddrInfo> data) {
		// Each successful load builds a new adapter, replacing the previous one rather than
		// merging rows.
		lvContact.setAdapter(new ContactListAdapter(this, data, isClickAble));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTopRight1:
			// Signed-out users are sent to login without a request code, so coming back from login
			// does not reload the list.
			if (!UserInfoManager.isLogin(this)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivityForResult(new Intent(this,
						EditAddressActivity.class), REQ_UPDATE_CONTACT);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are acted on, so cancelling the edit screen keeps the list as it
		// was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_UPDATE_CONTACT:
				getContactList();
				break;

			default:
				break;
			}
		}
	}
}
