/*
 * Lists aunts for one service and passes the user's pick back to the caller. Two radio buttons
 * switch between a nearby list and the user's own aunts. Both POST a JSON body with the service id
 * and LBSManager's current latitude and longitude, and the second also sends the user id. When
 * result_code is "0", each reply replaces the ListView adapter. Tapping an item opens
 * AuntDetailActivity for a result; if the user chooses that aunt there, the returned intent is
 * passed up unchanged and this screen closes too.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.LBSManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.MyAuntListRequest;
import com.cn.pelrivio.network.request.NearAuntListRequest;
import com.cn.pelrivio.network.response.AuntListResponse;
import com.cn.pelrivio.networkbean.AuntInfo;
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

public class AuntListActivity extends BaseTopActivity implements OnClickListener, OnCheckedChangeListener, OnItemClickListener{
	
	private LinearLayout llBack;
	private RadioGroup rgAunt;
	private ListView lvAunt;
	
	private int serviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Offline, no top bar is set up here; the reload tap in BaseTopActivity calls
		// setNetContentView once a connection exists.
		if (Utility.isNetworkConnected(this)) {
			setNetContentView();
		} else {
			initNoNetContentView();
		}
	}
	
	/**
	 * Because of the RadioGroup listener, each later check change fires a new request;
	 * setNetContentView makes the first load directly.
	 */
	public void initView() {
		findViewById(R.id.llAuntListBack).setOnClickListener(this);
		rgAunt = (RadioGroup) findViewById(R.id.rgAunt);
		lvAunt = (ListView) findViewById(R.id.lvAunt);
		rgAunt.setOnCheckedChangeListener(this);
		lvAunt.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llAuntListBack:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows a progress dialog that both callbacks dismiss. StringEntity is built without a charset
	 * here, so the library's default encoding is used, unlike the UTF-8 body in
	 * AuntDetailActivity.
	 */
	public void getNearAunt() {
		ProgressDialogUtil.showProgressDlg(this, "加载中");
		
		NearAuntListRequest bean = new NearAuntListRequest();
		bean.service_id = serviceId + "";
		LBSManager lbs = LBSManager.getLBSManager(this);
		bean.latitude = lbs.latitude + "";
		bean.longitude = lbs.longitude + "";
		
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(bean.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_NEAR_AUNT_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showShort(AuntListActivity.this, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtil.dismissProgressDlg();
				// A non-200 reply, an empty body or a code other than "0" keeps the previous
				// adapter and shows no message.
				if (responseInfo.statusCode == 200) {
					if (responseInfo.result != null) {
						AuntListResponse bean = new Gson().fromJson(responseInfo.result, AuntListResponse.class);
						if ("0".equals(bean.result_code)) {
							lvAunt.setAdapter(new NearAuntListAdapter(AuntListActivity.this, bean.data.technician_list));
						}
					}
				}
			}
		});
	}
	
	/**
	 * Works like getNearAunt but asks for the user's own aunts, and adds the id from
	 * UserInfoManager to the body.
	 */
	public void getMyAunt() {
		ProgressDialogUtil.showProgressDlg(this, "加载中");
		
		MyAuntListRequest bean = new MyAuntListRequest();
		bean.user_id = UserInfoManager.getUserId(this) + "";
		bean.service_id = serviceId + "";
		LBSManager lbs = LBSManager.getLBSManager(this);
		bean.latitude = lbs.latitude + "";
		bean.longitude = lbs.longitude + "";
		
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(bean.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_MY_AUNT_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showShort(AuntListActivity.this, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtil.dismissProgressDlg();
				if (responseInfo.statusCode == 200) {
					if (responseInfo.result != null) {
						AuntListResponse bean = new Gson().fromJson(responseInfo.result, AuntListResponse.class);
						if ("0".equals(bean.result_code)) {
							lvAunt.setAdapter(new NearAuntListAdapter(AuntListActivity.this, bean.data.technician_list));
						}
					}
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbNearAunt:
			getNearAunt();
			break;
		case R.id.rbMyAunt:
			getMyAunt();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, AuntDetailActivity.class);
		i.putExtra("auntInfo", (AuntInfo) parent.getItemAtPosition(position));
		i.putExtra("serviceDate", getIntent().getStringExtra("serviceDate"));
		startActivityForResult(i, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed choice on the detail screen ends this one; backing out of the detail
		// screen leaves the list open.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	protected void setNetContentView() {
		super.setNetContentView();
		
		setContentView(R.layout.activity_aunt_list);
		
		// serviceId is read before getNearAunt builds its body; a missing extra sends "0".
		serviceId = getIntent().getIntExtra("serviceId", 0);
		
		initView();
		getNearAunt();
	}
}
