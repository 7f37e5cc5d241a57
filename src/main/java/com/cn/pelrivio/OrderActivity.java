/*
 * Shows the user's orders in a MyTabView that has a single tab, 全部订单, whose page is an
 * AllOrderFragment of type 0.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cn.pelrivio.fragment.AllOrderFragment;
import com.cn.pelrivio.widget.MyTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单: all of the user's orders (AllOrderFragment type 0, no filter).
 */
public class OrderActivity extends BaseTopActivity {
	private MyTabView tabOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initView();
	}

	public void initView() {
		initTopBar("我的订单");
		tabOrder = (MyTabView) findViewById(R.id.tabOrder);
		// createView pairs titles and fragments by index. Each title is a one-entry map whose key
		// is the tab text and whose value is left null.
		List<Map<String, Integer>> titles = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("全部订单", null);
		titles.add(map);
		List<Fragment> fragments = new ArrayList<Fragment>();
		AllOrderFragment f = new AllOrderFragment();
		// type is a plain field, so it is set here before the fragment is handed to the tab view.
		f.type = 0;
		fragments.add(f);
		tabOrder.createView(titles, fragments, getSupportFragmentManager());
	}
}
