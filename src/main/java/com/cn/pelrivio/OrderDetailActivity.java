/*
 * Shows one order in two tabs, 订单内容 and 订单状态, each backed by its own fragment inside a MyTabView.
 * The order id from the launching intent is kept in the public orderId field for those fragments
 * to read.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cn.pelrivio.fragment.OrderDetailContentFragment;
import com.cn.pelrivio.fragment.OrderDetailStatusFragment;
import com.cn.pelrivio.widget.MyTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情. The fragments read orderId from this activity, so it is set before they are created.
 */
public class OrderDetailActivity extends BaseTopActivity {
	public int orderId;
	private MyTabView tabOrderDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra yields 0, which the fragments then see as the order id.
		orderId = getIntent().getIntExtra("orderId", 0);
		setContentView(R.layout.activity_order_detail);
		initView();
	}

	public void initView() {
		initTopBar("订单详情");
		tabOrderDetail = (MyTabView) findViewById(R.id.tabOrderDetail);
		// Titles and fragments are matched by index: the content page is at 0 and the status page
		// at 1.
		List<Map<String, Integer>> titles = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("订单内容", null);
		titles.add(map);
		// A fresh map is made for the second title; putting it into the first map would give one
		// tab entry holding both titles.
		map = new HashMap<String, Integer>();
		map.put("订单状态", null);
		titles.add(map);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new OrderDetailContentFragment());
		fragments.add(new OrderDetailStatusFragment());
		tabOrderDetail.createView(titles, fragments, getSupportFragmentManager());
	}
}
