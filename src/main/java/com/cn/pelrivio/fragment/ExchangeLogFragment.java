/*
 * Shows the logged-in user's gift exchange records in a list. onCreateView inflates the layout,
 * binds the list and starts the request. The response is parsed with Gson, and only a result_code
 * of "0" reaches updateView, which sets an ExchangeLogListAdapter. A failure or any other code
 * leaves the list empty and shows no message.
 */
package com.cn.pelrivio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cn.pelrivio.R;
import com.cn.pelrivio.adapter.ExchangeLogListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.PointLogRequest;
import com.cn.pelrivio.network.response.ExchangeLogResponse;
import com.cn.pelrivio.networkbean.ExchangeLogInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * The user's gift exchanges, fetched once per view creation. The request carries only the
 * user_id, as the point log's does, so it reuses PointLogRequest.
 */
public class ExchangeLogFragment extends Fragment {
	private ListView lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_exchange_log, container, false);
		// lv is bound before getExchangeLog is called because the callback writes into it.
		lv = (ListView) root.findViewById(R.id.lvExchangeLog);
		getExchangeLog();
		return root;
	}

	public void getExchangeLog() {
		PointLogRequest req = new PointLogRequest();
		// getUserId gives 0 when nobody is logged in, so the request then goes out with user_id
		// "0".
		req.user_id = UserInfoManager.getUserId(getActivity()) + "";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_EXCHANGE_LOGS, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				if (resp.statusCode == 200 && resp.result != null) {
					ExchangeLogResponse bean = new Gson().fromJson(resp.result, ExchangeLogResponse.class);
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

	protected void updateView(List<ExchangeLogInfo> data) {
		// The response can arrive after the fragment has been detached. Without an activity there
		// is no context for the adapter, so the data is dropped.
		if (getActivity() != null) {
			lv.setAdapter(new ExchangeLogListAdapter(getActivity(), data));
		}
	}
}
