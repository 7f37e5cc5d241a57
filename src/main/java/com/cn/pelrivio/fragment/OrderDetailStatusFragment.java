/*
 * Shows the status history of the order whose id the host OrderDetailActivity holds. onCreateView
 * finds the list and requests the statuses at once, showing a "加载中" progress dialog that both
 * callbacks dismiss. A response with result_code "0" replaces the list's adapter with a new
 * OrderStatusListAdapter.
 */
package com.cn.pelrivio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cn.pelrivio.OrderDetailActivity;
import com.cn.pelrivio.R;
import com.cn.pelrivio.adapter.OrderStatusListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.OrderStatusRequest;
import com.cn.pelrivio.network.response.OrderStatusResponse;
import com.cn.pelrivio.networkbean.OrderStatusInfo;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class OrderDetailStatusFragment extends Fragment {

	private ListView lvStatus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_order_detail_status,
				container, false);
		initView(root);
		getOrderStatus();
		return root;
	}

	public void initView(View root) {
		lvStatus = (ListView) root.findViewById(R.id.lvOrderDetailStatus);
	}

	public void getOrderStatus() {
		// Shown before the request is built, so every path afterwards must dismiss it. Both the
		// success and failure callbacks do.
		ProgressDialogUtil.showProgressDlg(getActivity(), "加载中");
		OrderStatusRequest req = new OrderStatusRequest();
		// Casts the host to OrderDetailActivity to read orderId. Any other host throws
		// ClassCastException here.
		req.order_id = ""
				+ ((OrderDetailActivity) getActivity()).orderId;
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, NetConstants.URL_ORDER_STATUS, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException e,
									String msg) {
								// Failure only closes the dialog. No message is shown, and the
								// list keeps whatever adapter it had.
								ProgressDialogUtil.dismissProgressDlg();
							}

							@Override
							public void onSuccess(ResponseInfo<String> resp) {
								ProgressDialogUtil.dismissProgressDlg();
								if (resp.statusCode == 200
										&& resp.result != null) {
									OrderStatusResponse bean = new Gson()
											.fromJson(resp.result,
													OrderStatusResponse.class);
									if ("0".equals(bean.result_code)) {
										updateView(bean.data);
									}
								}
							}
						});
	}

	public void updateView(List<OrderStatusInfo> data) {
		// Skips the update if the fragment was detached before the response arrived. data is
		// passed to the adapter as is, including when it is null.
		if(getActivity() != null){
			lvStatus.setAdapter(new OrderStatusListAdapter(getActivity(), data));
		}
	}
}
