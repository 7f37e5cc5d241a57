/*
 * Shows the logged-in user's point records in a list. onCreateView inflates the layout, binds the
 * list and starts the request. The response is parsed with Gson, and only a result_code of "0"
 * reaches updateView, which sets a PointLogListAdapter. A failure or any other code leaves the
 * list empty and shows no message.
 */
package com.cn.pelrivio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cn.pelrivio.R;
import com.cn.pelrivio.adapter.PointLogListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.PointLogRequest;
import com.cn.pelrivio.network.response.PointLogResponse;
import com.cn.pelrivio.networkbean.PointLogInfo;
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
 * The user's point log, fetched once per view creation.
 */
public class PointLogFragment extends Fragment {
	private ListView lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_point_log, container, false);
		// lv is bound before getPointLog is called because the callback writes into it.
		lv = (ListView) root.findViewById(R.id.lvPointLog);
		getPointLog();
		return root;
	}

	public void getPointLog() {
		PointLogRequest req = new PointLogRequest();
		// With nobody logged in, getUserId gives 0 and "0" is sent as user_id.
		req.user_id = UserInfoManager.getUserId(getActivity()) + "";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_POINT_LOGS, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				if (resp.statusCode == 200 && resp.result != null) {
					PointLogResponse bean = new Gson().fromJson(resp.result, PointLogResponse.class);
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

	protected void updateView(List<PointLogInfo> data) {
		// A response that arrives after the fragment has been detached has no activity to build
		// the adapter with, so it is dropped.
		if (getActivity() != null) {
			lv.setAdapter(new PointLogListAdapter(getActivity(), data));
		}
	}
}
