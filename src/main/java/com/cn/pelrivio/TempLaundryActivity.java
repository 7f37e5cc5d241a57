/*
 * Runs the laundry ordering page. With a network connection it builds the layout, then loads the
 * banners and a product map keyed by column name; without one it shows the no-network view.
 * Columns are listed on the left and the selected column's products on the right. The product
 * adapter reports count changes through onCountChanged, which keeps the column badges, the total
 * count, the total price and prodList of chosen products in step. The settle button checks login,
 * that something is chosen and the minimum amount, then hands the chosen list and total to the
 * submit screen.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelrivio.adapter.ProdColumnListAdapter;
import com.cn.pelrivio.adapter.prodContentListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.response.BannerListResponse;
import com.cn.pelrivio.network.response.ProdListResponse;
import com.cn.pelrivio.networkbean.ProdColumnBean;
import com.cn.pelrivio.networkbean.ProdInfo;
import com.cn.pelrivio.util.Arith;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.util.TransferTempDataUtil;
import com.cn.pelrivio.util.Utility;
import com.cn.pelrivio.widget.BannerViewPager;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 临时洗衣洗鞋页面
 */
public class TempLaundryActivity extends TemplateActivity implements AdapterView.OnItemClickListener, View.OnClickListener, prodContentListAdapter.ProdCountChangeCallback {
	private ListView lvColumn;
	private TextView tvCategoryTitle;
	private ListView lvContent;
	private TextView tvCount;
	private TextView tvTotal;
	private Button btnSettle;
	private ProdColumnListAdapter columnAdapter;
	private prodContentListAdapter adapter;
	/**
	 * Holds the response map as given; columns is built from its keys, and showProdContent looks
	 * lists up in it by column name.
	 */
	private Map<String, List<ProdInfo>> data;
	private	List<ProdColumnBean> columns;
	private int selectedColumn;					// 选中栏目
	private int prodCount;						// 商品总数
	private double prodTotal;					// 商品总金额
	private List<ProdInfo> prodList;			// 商品列表
	/**
	 * Minimum order amount, taken from the product list response; settling is refused below it.
	 */
	private double minTotal;					// 最小下单金额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Utility.isNetworkConnected(this)){
			setNetContentView();
		} else {
			initNoNetContentView();
			// The title is set after the no-network layout is installed, so it applies to that
			// layout's top bar.
			initTopBar("洗衣洗鞋");
		}
	}
	
	public void initView() {
		initTopBar("洗衣洗鞋");
		super.banner = (BannerViewPager) findViewById(R.id.bannerTemplateLaundry);
		tvCategoryTitle = (TextView)findViewById(R.id.tvLaundryCategoryTitle);
		lvColumn = (ListView)findViewById(R.id.lvLaundryColumn);
		lvContent = (ListView)findViewById(R.id.lvLaundryContent);
		tvCount = (TextView) findViewById(R.id.tvLaundryCount);
		tvTotal = (TextView) findViewById(R.id.tvLaundryTotal);
		btnSettle = (Button) findViewById(R.id.btnLaundrySettle);
		lvColumn.setOnItemClickListener(this);
		btnSettle.setOnClickListener(this);
		// Text change handling in the product adapter is turned off while the list scrolls and
		// back on when it becomes idle. The null check covers scroll events that arrive before the
		// products have loaded.
		lvContent.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("user", "scroll" + scrollState);
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					adapter.DisableTextChanged(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(adapter != null){
					adapter.DisableTextChanged(true);
				}
			}
			
		});
		prodList = new ArrayList<ProdInfo>();
	}

	public void getProdList() {
		// The banner request runs alongside the product request; only the product request shows
		// the progress dialog.
		getBanners();
		ProgressDialogUtil.showProgressDlg(this, "加载中");
		HttpManager.getInstance().getHttpUtils().send
		(HttpRequest.HttpMethod.GET, NetConstants.URL_PROD_LIST,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showShort(TempLaundryActivity.this, "服务器异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						if (resp.result != null) {
							ProdListResponse res = new Gson().fromJson(resp.result, ProdListResponse.class);
							// An empty map is ignored, because updateView reads columns.get(0) and
							// needs at least one column.
							if ("0".equals(res.result_code) && res.data != null && !res.data.isEmpty()) {
								minTotal = res.min_value;
								updateView(res.data);
							}
						}
					}
				});
	}

	protected void updateView(Map<String, List<ProdInfo>> map) {
		data = map;
		columns = new ArrayList<ProdColumnBean>();
		// Column order follows the map's iteration order; only the name is copied, and counts
		// start at the bean's default.
		for (Map.Entry<String, List<ProdInfo>> entry : map.entrySet()) {
			ProdColumnBean bean = new ProdColumnBean();
			bean.columnName = entry.getKey();
			columns.add(bean);
		}
		// The first column is selected by default, and its title and products are shown at once.
		selectedColumn = 0;
		columns.get(0).isSelected = true;
		columnAdapter = new ProdColumnListAdapter(this, columns);
		lvColumn.setAdapter(columnAdapter);
		tvCategoryTitle.setText(columns.get(0).columnName);
		showProdContent(columns.get(0).columnName);
	}
	
	public void showProdContent(String column){
		// A new adapter is made on each switch, but it gets the lists held in data, so the same
		// ProdInfo objects are shown again.
		adapter = new prodContentListAdapter(this, data.get(column), this);
		lvContent.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 改变布局背景颜色
		columnAdapter.getItem(selectedColumn).isSelected = false;
		ProdColumnBean b = columnAdapter.getItem(position);
		b.isSelected = true;
		tvCategoryTitle.setText(b.columnName);
		selectedColumn = position;
		// 刷新左侧列表
		columnAdapter.notifyDataSetChanged();
		// 显示右侧列表
		showProdContent(b.columnName);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnLaundrySettle:
			if(!UserInfoManager.isLogin(this)){
				startActivity(new Intent(this, LoginActivity.class));
			} else if(prodList.isEmpty()){
				T.showShort(this, "请选择商品");
			} else if(prodTotal < minTotal){
				T.showShort(this, "满" + minTotal + "元起送");
			} else {
				settle();
			}
		}
	}
	
	@Override
	public void onCountChanged(ProdInfo prodInfo, boolean isAdd, int increment) {
		for(ProdColumnBean bean: columns){
			// The product is matched to its column by product_type, so that column's badge count
			// changes with it. With a total of 30 and two more of a 12.5 item, the total becomes
			// 55.
			if(bean.columnName.equals(prodInfo.product_type)){
				if(isAdd){
					// 数量加一，刷新这个item
					bean.prodCount += increment;
					// 总数加一，刷新总数显示
					prodCount += increment;
					// 总价上涨
					prodTotal = Arith.add(prodTotal, prodInfo.new_price * increment);
				} else {
					// 数量减一，刷新这个item
					bean.prodCount -= increment;
					// 总数减一，刷新总数显示
					prodCount -= increment;
					// 总价下降
					prodTotal = Arith.sub(prodTotal, prodInfo.new_price * increment);
				}
				break;
			}
		}
		// 刷新item
		columnAdapter.notifyDataSetChanged();
		// 刷新商品总数和总金额
		tvCount.setText(prodCount + "");
		tvCount.setVisibility(prodCount > 0 ? View.VISIBLE : View.GONE);
		tvTotal.setText("¥" + prodTotal);
		// Removing the product and adding it back keeps at most one entry per product, puts a
		// changed product at the end, and drops it once its count falls to 0.
		if(prodList.contains(prodInfo)){
			prodList.remove(prodInfo);
		}
		if(prodInfo.prodCount > 0){
			prodList.add(prodInfo);
		}
	}
	
	public void settle(){
		// The chosen products go through the shared TransferTempDataUtil holder, while the total
		// and serviceInfo go as intent extras.
		TransferTempDataUtil.getInstance().setData(prodList);
		Intent it = new Intent(this, LaundrySubmitActivity.class);
		it.putExtra("total", prodTotal);
		it.putExtra("serviceInfo", super.serviceInfo);
		startActivity(it);
	}

	@Override
	protected void setNetContentView() {
		super.setNetContentView();
		// The layout has to be set before initView looks up its views, and getProdList needs those
		// views bound.
		setContentView(R.layout.activity_temp_laundry);
		initView();
		getProdList();
	}
	
	private void getBanners() {
		HttpManager.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.GET, NetConstants.URL_BANNER_LIST, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// Any status below 300 with a body is parsed, and failures are ignored
						// without a message.
						if (resp.statusCode < 300 && resp.result != null) {
							BannerListResponse res = new Gson().fromJson(resp.result, BannerListResponse.class);
							if ("0".equals(res.result_code)) {
								banner.createView(res.data);
							}
						}
					}
				});
	}

}
