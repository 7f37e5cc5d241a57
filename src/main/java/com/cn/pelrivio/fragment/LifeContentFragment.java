/*
 * Lists informational items for one label, fetched from the life-info endpoint, and opens
 * WebLoadActivity with an item's url when it is tapped. The label field is sent in the request
 * made from onCreateView, so it must be set before the view is created. The Context used for the
 * adapter and the Intent comes from an onGetContextListener. setOnGetContextListener must
 * therefore be called before a response arrives or an item is clicked.
 */
package com.cn.pelrivio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cn.pelrivio.R;
import com.cn.pelrivio.WebLoadActivity;
import com.cn.pelrivio.adapter.LifeListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.LifeInfoRequest;
import com.cn.pelrivio.network.response.LifeInfoResponse;
import com.cn.pelrivio.networkbean.LifeInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class LifeContentFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private ListView lvLife;
	/**
	 * Sent as a string in the request body, for example 3 becomes "3".
	 */
	public int label;
	private onGetContextListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_life_content, container,
				false);
		initView(root);
		getLifeInfo();
		return root;
	}

	private void initView(View root) {
		lvLife = (ListView) root.findViewById(R.id.lvLife);
		lvLife.setOnItemClickListener(this);
	}

	public void getLifeInfo() {
		LifeInfoRequest req = new LifeInfoRequest();
		req.label = "" + label;
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, NetConstants.URL_LIFE_INFO, params, new RequestCallBack<String>() {

					// Failures are ignored: no message is shown and the list keeps whatever
					// adapter it had, which is none on first load.
					@Override
					public void onFailure(HttpException e, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						if (resp.statusCode == 200 && resp.result != null) {
							LifeInfoResponse bean = new Gson().fromJson(resp.result, LifeInfoResponse.class);
							if ("0".equals(bean.result_code)) {
								// A null data list is dropped here, so updateView never receives
								// null from this path.
								if (bean.data != null) {
									updateView(bean.data);
								}
							}
						}
					}
				});
	}

	/**
	 * Replaces the adapter on each call, so the list shows only the latest response's items.
	 */
	protected void updateView(List<LifeInfo> data) {
		lvLife.setAdapter(new LifeListAdapter(listener.onGetContext(), data));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the item through the list's adapter by position and passes its url under the "url"
		// extra key.
		LifeInfo item = (LifeInfo) parent.getItemAtPosition(position);
		Intent it = new Intent(listener.onGetContext(), WebLoadActivity.class);
		it.putExtra("url", item.url);
		startActivity(it);
	}

	public void setOnGetContextListener(onGetContextListener contextListener) {
		listener = contextListener;
	}

	/**
	 * Supplies the Context this fragment uses for its adapter and Intent in place of its own
	 * activity.
	 */
	public interface onGetContextListener {
		Context onGetContext();
	}
}
