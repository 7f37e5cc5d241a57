/*
 * Builds a screen with a banner pager and five tabs, each backed by a LifeContentFragment.
 * initTabView pairs each tab's title and drawable map with the colour at the same index and gives
 * fragments labels 1 to 5 in the same order. It then hands titles and fragments to MyTabView with
 * the support fragment manager. getBanners fetches the banner list while a progress dialog is
 * shown, and fills the pager only on success. Each time the screen resumes, the first tab is shown
 * again.
 */
package com.cn.pelrivio;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.pelrivio.fragment.LifeContentFragment;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.response.BannerListResponse;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.widget.Banner;
import com.cn.pelrivio.widget.BannerViewPager;
import com.cn.pelrivio.widget.MyTabView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeServiceActivity extends FragmentActivity {
	private MyTabView tabLife;
	/**
	 * Both are looked up in initView, and the banner must exist before the request's callback
	 * fills it.
	 */
	private LinearLayout ll_back;private BannerViewPager<Banner> banner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(this, R.layout.activity_lifeservice, null);
		setContentView(root);
		
		initView(root);
	}
	
	private void initView(View root){
		initTabView(root);
		ll_back = (LinearLayout)findViewById(R.id.llTopBack);
		banner = (BannerViewPager<Banner>)root.findViewById(R.id.bannerLife);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LifeServiceActivity.this.finish();
			}
		});
		// Called last, so the banner view is already assigned when the response arrives.
		getBanners();
	}
	
	
	public void initTabView(View root) {
		tabLife = (MyTabView) root.findViewById(R.id.tabLife);

		// Each map holds a single title-to-drawable entry. The list order is the tab order.
		List<Map<String, Integer>> titles = new ArrayList<Map<String,Integer>>(); //title项。其中包含标题的名称和样式
		Map<String, Integer> map1 = new HashMap<String, Integer>();
		map1.put("住房", R.drawable.selector_tab_recomm);
		titles.add(map1);
		
		Map<String, Integer> map2 = new HashMap<String, Integer>();
		map2.put("美食", R.drawable.selector_tab_menu);
		titles.add(map2);
		
		Map<String, Integer> map3 = new HashMap<String, Integer>();
		map3.put("游玩", R.drawable.selector_tab_lose);
		titles.add(map3);

		Map<String, Integer> map4 = new HashMap<String, Integer>();
		map4.put("宠物", R.drawable.selector_tab_coup);
		titles.add(map4);
		
		Map<String, Integer> map5 = new HashMap<String, Integer>();
		map5.put("拼团", R.drawable.selector_tab_health);
		titles.add(map5);
		
		// Colours line up with the titles by index, so the first tab gets lifeline_blue.
		List<Integer> titleColors = new ArrayList<Integer>();
		titleColors.add(R.color.lifeline_blue);
		titleColors.add(R.color.tab_menu);
		titleColors.add(R.color.tab_lose);
		titleColors.add(R.color.tab_coup);
		titleColors.add(R.color.tab_health);

		// Set before createView so the tabs can use it when they are built.
		tabLife.titleColorList = titleColors;
		
		List<Fragment> fragments = new ArrayList<Fragment>();
		/* 返回上下文信息 */
		for(int i = 1; i<6; i++) {
			LifeContentFragment f = new LifeContentFragment();
			f.setOnGetContextListener(new LifeContentFragment.onGetContextListener() {
				@Override
				public Context onGetContext() {
					// Each fragment gets the activity as its context through this callback.
					return LifeServiceActivity.this;
				}
			});
			f.label = i;
			fragments.add(f);
		}
		
		tabLife.createView(titles, fragments, getSupportFragmentManager());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning from another screen resets the view to the first tab, whichever tab was last
		// chosen.
		tabLife.showPageContent(0);
	}
	
	private void getBanners() {
		// Closed in both the failure and the success callbacks.
		ProgressDialogUtil.showProgressDlg(this, "");
		HttpUtils http = HttpManager.getInstance().getHttpUtils();
		
		http.send(HttpRequest.HttpMethod.GET, NetConstants.URL_BANNER_LIST,new RequestCallBack<String>() {
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
			};
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtil.dismissProgressDlg();
				String objectStr = responseInfo.result;
				// Any status below 300 with a body is parsed.
				if (responseInfo.statusCode < 300 && objectStr != null) {
					BannerListResponse bean = new Gson().fromJson(objectStr, BannerListResponse.class);
					// Only result_code "0" fills the pager. Otherwise the banner stays empty.
					if ("0".equals(bean.result_code))
						banner.createView(bean.data);
				}
			}
		});
	}
}
