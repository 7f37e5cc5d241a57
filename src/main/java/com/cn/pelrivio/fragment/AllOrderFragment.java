/*
 * Shows the user's orders in a pull-to-refresh list that loads pages of ten from the order-list
 * endpoint. onCreateView builds the list and fetches page 1. Pulling down, or receiving an
 * ACT_ORDER_STATUS_CHANGE broadcast, resets pageNo to 1 and refetches. Pulling up asks for the
 * current pageNo. Each successful response with result_code "0" goes to updateView, which either
 * rebuilds the adapter on page 1 or appends to it, and then advances pageNo. The public type field
 * is sent only when it is nonzero.
 */
package com.cn.pelrivio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cn.pelrivio.R;
import com.cn.pelrivio.adapter.OrderListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.OrderListRequest;
import com.cn.pelrivio.network.response.OrderListResponse;
import com.cn.pelrivio.networkbean.OrderInfo;
import com.cn.pelrivio.util.T;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class AllOrderFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * The receiver's IntentFilter and its onReceive check both use this action, so sending a
	 * broadcast with it reloads the list from page 1.
	 */
	public static String ACT_ORDER_STATUS_CHANGE = "com.cdh.user.shirleyaunt.fragment.AllOrderFragment";

	private PullToRefreshListView ptlv;
	private OrderListAdapter adapter;
	/**
	 * The next page to request. It is set to 1 by onCreateView, pull-down and the broadcast, and
	 * only updateView increments it.
	 */
	private int pageNo;
	private int pageSize = 10;
	/**
	 * When this is 0, the request carries no type field at all.
	 */
	public int type;
	private LinearLayout llNoData;
	private UpdateViewReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_all_order, container,
				false);
		initView(root);
		pageNo = 1;
		getOrderList(pageNo, pageSize);
		// 注册广播 监听订单状态改变
		receiver = new UpdateViewReceiver();
		// The receiver is registered on the activity and unregistered in onDestroyView, so a view made
		// again registers one receiver only. If registering moves elsewhere, unregistering must move
		// with it, or the activity leaks the receiver.
		getActivity().registerReceiver(receiver,
				new IntentFilter(ACT_ORDER_STATUS_CHANGE));
		return root;
	}

	public void initView(View root) {
		llNoData = (LinearLayout) root.findViewById(R.id.llAllOrderNoData);
		ptlv = (PullToRefreshListView) root.findViewById(R.id.ptlvOrder);
		ptlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptlv.setOnRefreshListener(this);
	}

	/**
	 * Builds a JSON POST body with user id, page number and page size, all as strings. The pageNo
	 * parameter shadows the field, so this method does not move paging itself. If building the
	 * entity fails, the exception is only printed and the request is still sent without a body.
	 */
	public synchronized void getOrderList(int pageNo, int pageSize) {
		OrderListRequest req = new OrderListRequest();
		req.user_id = "" + UserInfoManager.getUserId(getActivity());
		req.page_no = "" + pageNo;
		req.page_size = "" + pageSize;
		if (type != 0) {
			req.type = "" + type;
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, NetConstants.URL_ORDER_LIST, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> resp) {
								// The spinner stops on every HTTP success. A null body or a
								// result_code other than "0" leaves the list and pageNo unchanged.
								ptlv.onRefreshComplete();
								if (resp.statusCode == 200 && resp.result != null) {
									OrderListResponse bean = new Gson()
											.fromJson(resp.result,
													OrderListResponse.class);
									if ("0".equals(bean.result_code)) {
										updateView(bean.data);
									}
								}
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								ptlv.onRefreshComplete();
								// On failure pageNo is not advanced, so the next pull-up asks for
								// the same page again.
								T.showShort(getActivity(), "服务器异常");
							}
						});
	}

	/**
	 * Does nothing once the fragment is detached. Example: after onCreateView pageNo is 1, so the
	 * first response builds a new adapter and pageNo becomes 2. A pull-up then appends page 2 to
	 * the adapter's list, and pageNo becomes 3.
	 */
	public synchronized void updateView(List<OrderInfo> data) {
		if (getActivity() != null) {
			if (data == null) {
				data = new ArrayList<OrderInfo>();
			}
			if (data.size() > 0) {
				llNoData.setVisibility(View.GONE);
			}
			if (pageNo == 1 || adapter == null) {
				adapter = new OrderListAdapter(getActivity(), data);
				ptlv.setAdapter(adapter);
			}
			// A page without a list counts as empty. An empty page still increments pageNo.
			if (pageNo > 1) {
				adapter.getmData().addAll(data);
				adapter.notifyDataSetChanged();
			}
			pageNo++;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		getOrderList(pageNo, pageSize);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getOrderList(pageNo, pageSize);
	}

	public class UpdateViewReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the registered action reloads the list. Any other action reaching this receiver
			// is ignored.
			if (ACT_ORDER_STATUS_CHANGE.equals(intent.getAction())) {
				pageNo = 1;
				getOrderList(pageNo, pageSize);
			}
		}
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}
}
