/*
 * Loads and shows the list of exchangeable gifts. onCreateView inflates the layout, keeps the
 * ListView and at once sends an asynchronous GET for the gift list. The success callback parses
 * the JSON with Gson and passes the data to updateView, which binds a new adapter.
 */
package com.cn.pelrivio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cn.pelrivio.R;
import com.cn.pelrivio.adapter.ExchangeGiftListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.response.GiftListResponse;
import com.cn.pelrivio.networkbean.GiftInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class PointExchangeFragment extends Fragment {
	/**
	 * Assigned in onCreateView before the request is sent, so it is set by the time the callback
	 * reaches updateView.
	 */
	private ListView lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_point_exchange, container, false);
		lv = (ListView) root.findViewById(R.id.lvPointExchange);
		getGiftList();
		return root;
	}
	
	public void getGiftList() {
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, NetConstants.URL_GIFT_LIST, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				// Status 200 or 0 with a non-null body counts as usable; any other response leaves
				// the list as it was.
				if ((resp.statusCode == 200 || resp.statusCode == 0) && resp.result != null) {
					GiftListResponse bean = new Gson().fromJson(resp.result, GiftListResponse.class);
					// Only result_code "0" updates the view; with the literal on the left, a null
					// result_code simply fails the check.
					if ("0".equals(bean.result_code)) {
						updateView(bean.data);
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	
	protected void updateView(List<GiftInfo> data) {
		// The response can arrive after the fragment has left its activity; getActivity() is then
		// null and no adapter is built.
		if (getActivity() != null) {
			lv.setAdapter(new ExchangeGiftListAdapter(this.getActivity(), data));
		}
	}
}
