/*
 * Builds the point shop screen: a top bar, a three-tab view that pairs each title with a fragment,
 * and a label showing the user's cached point balance.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cn.pelrivio.fragment.ExchangeLogFragment;
import com.cn.pelrivio.fragment.PointExchangeFragment;
import com.cn.pelrivio.fragment.PointLogFragment;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.widget.MyTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BaseTopActivity{
	private MyTabView tabPoint;
	private TextView tvPoint;	// 顶部显示积分

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		initView();
	}
	
	public void initView() {
		initTopBar("积分商城");
		initTabView();
		tvPoint = (TextView) findViewById(R.id.tvShopPoint);
		updatePointView();
	}

	public void initTabView() {
		tabPoint = (MyTabView) findViewById(R.id.tabPoint);
		// Each title is a one-entry map with a null value. The titles and fragments lists are
		// filled in the same order, so index 0 is the exchange tab, 1 the point log and 2 the
		// exchange history.
		List<Map<String, Integer>> titles = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("积分兑换", null);
		titles.add(map);
		map = new HashMap<String, Integer>();
		map.put("积分记录", null);
		titles.add(map);
		map = new HashMap<String, Integer>();
		map.put("兑换历史", null);
		titles.add(map);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new PointExchangeFragment());
		fragments.add(new PointLogFragment());
		fragments.add(new ExchangeLogFragment());
		tabPoint.createView(titles, fragments, getSupportFragmentManager());
	}
	
	public void updatePointView(){
		// The balance comes from the locally saved user info, so it reflects local changes such as
		// a shake deduction, not a fresh server value.
		tvPoint.setText(UserInfoManager.getUserInfo(this).point + "分");
	}

}
