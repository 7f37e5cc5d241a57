/*
 * Shows the income summary for one recommended technician, taken from an IncomeInfo passed in the
 * launching intent, then loads that technician's detail records from the server. initView fills
 * the header views from the extra and calls getIncomeDetails. Its success callback gives the
 * parsed list to updateView, which installs a new adapter.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelrivio.adapter.IncomeDetailsListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.ImageLoadManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.IncomeDetailsRequest;
import com.cn.pelrivio.network.response.IncomeDetailsResponse;
import com.cn.pelrivio.networkbean.IncomeDetailsInfo;
import com.cn.pelrivio.networkbean.IncomeInfo;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.widget.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class IncomeDetailsActivity extends BaseTopActivity {

	private CircleImageView civPhoto;
	private TextView tvName, tvCount, tvTotal;

	private ListView lvStatus;

	/**
	 * Read from the intent extra "IncomeInfo"; initView uses its fields directly, so the launching
	 * intent must carry it.
	 */
	private IncomeInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_details);
		initView();
	}

	private void initView() {
		initTopBar("推荐收入详情");
		info = (IncomeInfo) getIntent().getSerializableExtra("IncomeInfo");
		civPhoto = (CircleImageView) findViewById(R.id.recommend_icon);
		tvName = (TextView) findViewById(R.id.tvAuntName);
		tvCount = (TextView) findViewById(R.id.tvServiceTimes);
		tvTotal = (TextView) findViewById(R.id.tvTotalFee);
		// The stored photo path is relative and is joined to NetConstants.HOST to form the image
		// address.
		ImageLoadManager.getInstance(this).displayImage(
				NetConstants.HOST + info.technician_photo, civPhoto);
		tvName.setText(info.technician_name);
		tvCount.setText(info.service_count);
		tvTotal.setText(info.service_total);

		lvStatus = (ListView) findViewById(R.id.lvIncomeDetails);

		getIncomeDetails();
	}

	public void getIncomeDetails() {
		ProgressDialogUtil.showProgressDlg(IncomeDetailsActivity.this, "加载中");

		IncomeDetailsRequest req = new IncomeDetailsRequest();
		// The technician id from the intent identifies which recommendation to query.
		req.recommend_id = info.technician_id;
		req.user_id = UserInfoManager.getUserId(IncomeDetailsActivity.this) + "";
		req.user_type = "1";

		// The loading dialog shown above is closed in both callbacks below.
		RequestParams params = new RequestParams("UTF-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpManager
				.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST,
						NetConstants.QUERY_RECOMMEND_DETAIL,
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								T.showShort(IncomeDetailsActivity.this, "服务器异常");
								ProgressDialogUtil.dismissProgressDlg();
							}

							@Override
							public void onSuccess(ResponseInfo<String> resp) {
								ProgressDialogUtil.dismissProgressDlg();
								// A non-200 status or null body leaves the list without an adapter
								// and shows no message.
								if (resp.statusCode == 200
										&& resp.result != null) {
									IncomeDetailsResponse bean = new Gson()
											.fromJson(resp.result,
													IncomeDetailsResponse.class);
									updateView(bean.data);
								}
							}
						});
	}

	/**
	 * Each call installs a new adapter and replaces whatever the list showed before.
	 */
	public void updateView(List<IncomeDetailsInfo> data) {
		lvStatus.setAdapter(new IncomeDetailsListAdapter(
				IncomeDetailsActivity.this, data));
	}

}
