/*
 * Shows the products and total handed over by the previous screen, lets the user choose a service
 * time, contact address and extra needs, and turns them into a SubmitOrderRequest of type "4".
 * onCreate runs initData, then initView, then getDefaultAddr, because each step reads what the one
 * before set. The chosen address, need text and total are kept in fields that the click handlers,
 * onActivityResult and the network callback all write. submit checks them and passes the built
 * request to submitOrder.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelrivio.adapter.LaundrySubmitProdAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.SubmitOrderRequest;
import com.cn.pelrivio.network.request.UserAddrListRequest;
import com.cn.pelrivio.network.response.UserAddrListResponse;
import com.cn.pelrivio.networkbean.OrderDetail;
import com.cn.pelrivio.networkbean.ProdInfo;
import com.cn.pelrivio.networkbean.UserAddrInfo;
import com.cn.pelrivio.util.DateUtil;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.util.TransferTempDataUtil;
import com.cn.pelrivio.util.Utility;
import com.cn.pelrivio.widget.window.PickTimeWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 洗衣洗鞋提交订单
 */
public class LaundrySubmitActivity extends TemplateActivity implements View.OnClickListener{
	
	/*常量*/
	private static final int REQ_AREA = 0x01; // 区域选择
	private static final int REQ_NEED = 0x02; // 其他需求
	
	
	/*变量*/
	private List<ProdInfo> prodList; // 商品列表
	/**
	 * Read once from the "total" extra. Used for the label and for both fee fields of the order.
	 */
	private double totalPrice;       // 总价
	/**
	 * Stays null until the default address arrives or the user picks one. submit refuses to send
	 * while it is null.
	 */
	private UserAddrInfo addrInfo;         // 联系人信息
	/**
	 * Null until OtherNeedActivity returns. It is sent back to that screen so the editor opens
	 * with the earlier text.
	 */
	private String needStr;          // 其他需求
	
	/*控件*/
	private TextView tvTotal;
	private ListView lvProd;
	private LinearLayout llDate;
	private TextView tvDate;
	private LinearLayout llAddr;
	private TextView tvAddr;
	private LinearLayout llNeed;
	private TextView tvNeed;
	private Button btnSubmit;
	
	/**
	 * Built in initData but only shown on a click. Its callback overwrites the default time text.
	 */
	private PickTimeWindow timeWindow; // 时间选择器
	
	
	/*事件处理*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laundry_submit);
		
		// Must come before initView, which reads prodList and totalPrice.
		initData();
		initView();
		// Runs after initView because its callback writes to tvAddr.
		getDefaultAddr();
	}
	
	/**
	 * 初始化变量
	 */
	public void initData(){
		// The list is passed through a shared singleton rather than the intent. It is read before
		// recycle is called on the same instance.
		prodList = (List<ProdInfo>)TransferTempDataUtil.getInstance().getData();
		TransferTempDataUtil.getInstance().recycle();

		// Falls back to 0 when the extra is absent.
		totalPrice = getIntent().getDoubleExtra("total", 0);
		
		timeWindow = new PickTimeWindow(this);
		timeWindow.setOnDatePickCallback(new PickTimeWindow.OnDatePickCallback() {
			@Override
			public void onPickDate(String date, String hour, String minute) {
				// Replaces the default "date  hour:00" text with the picked values, joined with
				// one space.
				tvDate.setText(date + " " + hour + ":" + minute);
			}
		});
	}
	
	/**
	 * 初始化控件等
	 */
	public void initView(){
		initTopBar("提交订单");
		tvTotal = (TextView)findViewById(R.id.tvLaundrySubmitTotal);
		lvProd = (ListView)findViewById(R.id.lvLaundrySubmitProd);
		llDate = (LinearLayout)findViewById(R.id.llLaundrySubmitDate);
		tvDate = (TextView)findViewById(R.id.tvLaundrySubmitDate);
		llAddr = (LinearLayout)findViewById(R.id.llLaundrySubmitAddr);
		tvAddr = (TextView)findViewById(R.id.tvLaundrySubmitAddr);
		llNeed = (LinearLayout)findViewById(R.id.llLaundrySubmitNeed);
		tvNeed = (TextView)findViewById(R.id.tvLaundrySubmitNeed);
		btnSubmit = (Button)findViewById(R.id.btnLaundrySubmit);
		
		// Shows the double's own string form, so 25 becomes "¥25.0".
		tvTotal.setText("¥" + totalPrice);
		lvProd.setAdapter(new LaundrySubmitProdAdapter(this, prodList));
		// Called after the adapter is set, so the helper works from the adapter's rows.
		Utility.setListViewHeightBasedOnChildren(lvProd);
		
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		// Defaults to the next whole hour, e.g. 14:35 shows "2024-05-06  15:00"; at 23:xx this
		// rolls over to 0:00 on the next day.
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		tvDate.setText(DateUtil.getDateStr(calendar.getTime(), "yyyy-MM-dd") + "  "
				+ calendar.get(Calendar.HOUR_OF_DAY) + ":" + "00");
		
		llDate.setOnClickListener(this);
		llAddr.setOnClickListener(this);
		llNeed.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLaundrySubmitDate: // 选择时间
			timeWindow.showAtBottom();
			break;
		case R.id.llLaundrySubmitAddr: // 选择地址
			// The chosen address comes back to onActivityResult under the same request code.
			Intent itAddr =new Intent(LaundrySubmitActivity.this,
					ContactListActivity.class);
			itAddr.putExtra("isClickAble", true);
			startActivityForResult(itAddr,ContactListActivity.REQ_PICK_ADDR);
			break;
		case R.id.llLaundrySubmitNeed: // 编辑其他需求
			Intent it = new Intent(this, OtherNeedActivity.class);
			// On the first visit needStr is still null, so the editor gets no text.
			it.putExtra("params", needStr);
			startActivityForResult(it, REQ_NEED);
			break;
		case R.id.btnLaundrySubmit: // 提交订单
			submit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled screens are ignored, so earlier values stay as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_AREA: break;
			case REQ_NEED: 
				// The edited text replaces the old text, and an empty string replaces it too.
				needStr = data.getStringExtra("params");
				tvNeed.setText(needStr);
				break;
			case ContactListActivity.REQ_PICK_ADDR: 
				// A picked address overrides the default fetched by getDefaultAddr(), which
				// fills only an address not yet set.
				addrInfo = (UserAddrInfo) data.getSerializableExtra("addrInfo");
				tvAddr.setText(addrInfo.city_name+" "+addrInfo.address);
				break;
			default:break;
			}
		}
	}
	
	/**
	 * 提交订单
	 */
	public void submit(){
		// initView always writes a default time, so this check only matters if that text was
		// cleared.
		if (TextUtils.isEmpty(tvDate.getText())) {
			T.showShort(this, "请选择服务时间");
		} else if (addrInfo == null) {
			T.showShort(this, "请选择联系人信息");
		} else {
			SubmitOrderRequest req = new SubmitOrderRequest();
			req.order_type = "4";
			req.user_id = UserInfoManager.getUserId(this) + "";
			req.user_name = UserInfoManager.getUserName(this);
			req.service_content = "洗衣洗鞋";
			// The time is sent as the visible text, in either the default or the picker format.
			req.service_time = tvDate.getText().toString();
			req.real_name = addrInfo.real_name;
			req.mobile = addrInfo.mobile;
			req.address = addrInfo.address;
			req.personal_need = needStr;
			// Both fees get the same value, in Java's double form, e.g. "25.0".
			req.order_all_fee = totalPrice + "";
			req.order_real_fee = totalPrice + "";
			req.order_details = new ArrayList<OrderDetail>();
			// Each selected product becomes one detail line. Id, count and price are turned into
			// strings.
			for (ProdInfo info: prodList) {
				OrderDetail item = new OrderDetail();
				item.product_id = info.id + "";
				item.product_name = info.product_name;
				item.product_count = info.prodCount + "";
				item.per_price = info.new_price + "";
				req.order_details.add(item);
			}
			
			submitOrder(req);
		}
	}
	
	/**
	 * 获取联系人信息
	 */
	public void getDefaultAddr() {
		UserAddrListRequest req = new UserAddrListRequest();
		req.user_id = UserInfoManager.getUserId(this) + "";
		
		RequestParams params = new RequestParams();
		// If encoding fails, the error is only logged and the request goes out without a body.
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpUtils http = HttpManager.getInstance().getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetConstants.URL_USER_ADDRESS, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only a 200 response with a body is parsed. Any other response leaves the address
				// unset.
				if (responseInfo.statusCode == 200 && responseInfo.result != null) {
					UserAddrListResponse bean = new Gson().fromJson(responseInfo.result, UserAddrListResponse.class);
					// The first address in the list is used as the default unless one is already
					// picked; result_code "0" means success.
					if ("0".equals(bean.result_code) && bean.data != null && bean.data.size() > 0 && addrInfo == null) {
						addrInfo = bean.data.get(0);
						tvAddr.setText(addrInfo.city_name+" "+addrInfo.address);
					}
				}
			}
		});
			
	}
}
