/*
 * Collects an order for a non-standard service: a time from the bottom time picker, a contact
 * address, an optional free-text need and, for icon_type "bj_xj" only, a floor area. The address
 * comes from either ContactListActivity or the user's first saved address, fetched in the
 * background when the screen opens. The need text comes from OtherNeedActivity. Both screens
 * report back through onActivityResult. submit checks the inputs in a fixed order, fills a
 * SubmitOrderRequest and hands it to the inherited submitOrder.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.SubmitOrderRequest;
import com.cn.pelrivio.network.request.UserAddrListRequest;
import com.cn.pelrivio.network.response.UserAddrListResponse;
import com.cn.pelrivio.networkbean.UserAddrInfo;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.widget.BannerViewPager;
import com.cn.pelrivio.widget.window.PickTimeWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * @Description:其他服务下单界面
 */
public class TemplateOtherActivity extends TemplateActivity implements
		View.OnClickListener {

	// 其他需求结果
	private final static int REQ_NEED = 2;

	// 提示信息
	private TextView tvTip;
	// 选择时间
	private LinearLayout llDate;
	/**
	 * The text of this view is the chosen time: submit treats an empty text as "no time picked"
	 * and sends the text unchanged as service_time.
	 */
	private TextView tvDate;
	// 填写平方数
	private LinearLayout llArea;
	/**
	 * This field is shown and required only when serviceInfo.icon_type is "bj_xj"; for any other
	 * type it stays hidden and is never read.
	 */
	private EditText edArea;
	// 填写联系方式、地址
	private LinearLayout llContact;
	private TextView tvContact;
	// 填写特殊要求
	private LinearLayout llNeed;
	private TextView tvNeed;
	// 底部下单
	private Button btnSubmit;
	// 时间选择控件
	private PickTimeWindow timeWindow;

	// 地址
	private UserAddrInfo addrInfo;
	// 特殊需求
	private String needStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_template_other);
		initView();
		// Runs after initView because the response callback writes into tvContact, which has to be
		// bound first.
		getDefaultAddr();
	}

	public void initView() {
		initTopBar("新居开荒");
		banner = (BannerViewPager) findViewById(R.id.bannerTemplateOther);
		tvTip = (TextView) findViewById(R.id.tvOtherTip);
		llDate = (LinearLayout) findViewById(R.id.llOtherDate);
		tvDate = (TextView) findViewById(R.id.tvOtherDate);
		llArea = (LinearLayout) findViewById(R.id.llOtherArea);
		edArea = (EditText) findViewById(R.id.edOtherArea);
		llContact = (LinearLayout) findViewById(R.id.llOtherContact);
		tvContact = (TextView) findViewById(R.id.tvOtherContact);
		llNeed = (LinearLayout) findViewById(R.id.llOtherNeed);
		tvNeed = (TextView) findViewById(R.id.tvOtherNeed);
		btnSubmit = (Button) findViewById(R.id.btnOtherSubmit);

		// serviceInfo is dereferenced here, so it must already be non-null by the time onCreate
		// reaches initView.
		tvTip.setText(serviceInfo.tip);

		// 是否要填写面积
		if ("bj_xj".equals(serviceInfo.icon_type)) {
			llArea.setVisibility(View.VISIBLE);
		}

		llDate.setOnClickListener(this);
		llContact.setOnClickListener(this);
		llNeed.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		timeWindow = new PickTimeWindow(this);
		timeWindow.setOnDatePickCallback(new PickTimeWindow.OnDatePickCallback() {
			@Override
			public void onPickDate(String date, String hour, String min) {
				// The picker's parts are joined as "date hour:min", so date D, hour "09" and min
				// "30" display as "D 09:30". That string is what gets submitted.
				tvDate.setText(date + " " + hour + ":" + min);
			}
		});

		initBanner();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llOtherDate:
			timeWindow.showAtBottom();
			break;
		case R.id.llOtherContact:
			// The request code must match the case in onActivityResult; the chosen address comes
			// back in the "addrInfo" extra.
			Intent itAddr = new Intent(this, ContactListActivity.class);
			itAddr.putExtra("isClickAble", true);
			startActivityForResult(itAddr, ContactListActivity.REQ_PICK_ADDR);
			break;
		case R.id.llOtherNeed:
			Intent it = new Intent(this, OtherNeedActivity.class);
			// Passes the current need text so the editor opens with it; before the first edit this
			// is null.
			it.putExtra("params", needStr);
			startActivityForResult(it, REQ_NEED);
			break;
		case R.id.btnOtherSubmit:
			submit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through, so the previous address and need text stay as
		// they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ContactListActivity.REQ_PICK_ADDR:
				addrInfo = (UserAddrInfo) data
						.getSerializableExtra("addrInfo");
				// Uses the same "city address" format as the default-address path, so the display
				// looks identical whichever way the address was chosen.
				tvContact.setText(addrInfo.city_name + " " + addrInfo.address);
				break;
			case REQ_NEED:
				needStr = data.getStringExtra("params");
				tvNeed.setText(needStr);
				break;
			}
		}
	}

	// 提交订单
	public void submit() {
		// Checks run in the order time, contact, area. The first one that fails shows a toast and
		// stops, so at most one message appears per tap.
		if (TextUtils.isEmpty(tvDate.getText())) {
			T.showShort(this, "请选择服务时间");
			return;
		}

		// addrInfo is set by the contact list, or by the default address request while it is empty.
		if (addrInfo == null) {
			T.showShort(this, "请选择联系人信息");
			return;
		}

		if ("bj_xj".equals(serviceInfo.icon_type)
				&& TextUtils.isEmpty(edArea.getText())) {
			T.showShort(this, "请填写平方数");
			return;
		}
		SubmitOrderRequest req = new SubmitOrderRequest();
		// icon_type "bj_xj" gives order type "2" with the typed area. Every other type gives "3"
		// and leaves square_number unset.
		if ("bj_xj".equals(serviceInfo.icon_type)) {
			req.order_type = "2";
			req.square_number = edArea.getText().toString();
		} else {
			req.order_type = "3";
		}
		// The numeric user id is turned into a string by concatenation, as the request fields are
		// strings.
		req.user_id = UserInfoManager.getUserId(this) + "";
		req.user_name = UserInfoManager.getUserName(this);
		req.service_content = serviceInfo.servcie_name;
		req.service_time = tvDate.getText().toString();
		req.real_name = addrInfo.real_name;
		req.mobile = addrInfo.mobile;
		req.address = addrInfo.address;
		// May be null when no need was entered; it is sent as-is.
		req.personal_need = needStr;
		// The totals and all coupon fields are fixed at "0" here. Only front_fee is taken from
		// serviceInfo.
		req.order_all_fee = "0";
		req.order_real_fee = "0";
		req.front_fee = serviceInfo.front_fee + "";
		req.coupon_id = "0";
		req.coupon_code = "0";
		req.coupon_fee = "0";

		submitOrder(req);
	}

	// 获取默认地址
	public void getDefaultAddr() {
		// The body is the request's JSON. Only the user id is sent, and the full address list
		// comes back.
		UserAddrListRequest req = new UserAddrListRequest();
		req.user_id = UserInfoManager.getUserId(this) + "";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_USER_ADDRESS,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						// Only an HTTP 200 with a body is parsed; any other response is ignored
						// like a failure.
						if (res.statusCode == 200 && res.result != null) {
							UserAddrListResponse bean = new Gson()
									.fromJson(res.result,
											UserAddrListResponse.class);
							// Only the first address in the list is used as the default, and only
							// while no contact is picked; an empty or missing list leaves addrInfo
							// null.
							if ("0".equals(bean.result_code) && bean.data != null
									&& bean.data.size() > 0 && addrInfo == null) {
								addrInfo = bean.data.get(0);
								tvContact.setText(addrInfo.city_name + " "
										+ addrInfo.address);
							}
						}
					}
				});
	}
}
