/*
 * Shows the logged-in user's recommendation income in a pull-to-refresh list. initView asks for
 * the first page, and each successful response hands its list to updateView, which builds a new
 * adapter on page 1 and otherwise appends, then advances pageNo. Mode.DISABLED turns the pull
 * gestures off, so the refresh callbacks run only if the mode is changed. The pageNo and pageSize
 * arguments do not go into the request, which carries only the user id and user type.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.cn.pelrivio.adapter.IncomeAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.IncomeListRequest;
import com.cn.pelrivio.network.response.IncomeListResponse;
import com.cn.pelrivio.networkbean.IncomeInfo;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class IncomeActivity extends BaseTopActivity implements
		OnRefreshListener2<ListView> {

	private PullToRefreshListView ptlv;
	private int pageSize = 10;

	/**
	 * Next page expected; starts at 1, reset to 1 by a pull-down and raised by every updateView
	 * call.
	 */
	private int pageNo;

	private IncomeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_income);
		initView();
	}

	private void initView() {
		initTopBar("推荐收入");
		pageNo = 1;
		getIncomeList(pageNo, pageSize);
		ptlv = (PullToRefreshListView) findViewById(R.id.ptlvIncome);
		ptlv.setMode(Mode.DISABLED);
		ptlv.setOnRefreshListener(this);
	}

	private void getIncomeList(int pageNo, int pageSize) {
		ProgressDialogUtil.showProgressDlg(IncomeActivity.this, "加载中");

		IncomeListRequest req = new IncomeListRequest();
		// The user id is joined to an empty string to send it as text.
		req.user_id = UserInfoManager.getUserId(IncomeActivity.this) + "";
		req.user_type = "1";

		RequestParams params = new RequestParams("UTF-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpManager
				.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST,
						NetConstants.QUERY_RECOMMEND_BYLIST,
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								T.showShort(IncomeActivity.this, "服务器异常");
								ProgressDialogUtil.dismissProgressDlg();
							}

							@Override
							public void onSuccess(ResponseInfo<String> resp) {
								ProgressDialogUtil.dismissProgressDlg();
								// On a non-200 status or null body only the dialog is closed and
								// the list stays as it was.
								if (resp.statusCode == 200
										&& resp.result != null) {

									// Logs the raw response body at error level under the tag
									// "user".
									Log.e("user", resp.result);

									IncomeListResponse bean = new Gson()
											.fromJson(resp.result,
													IncomeListResponse.class);
									updateView(bean.data);
								}
							}
						});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes updateView replace the adapter rather than append.
		pageNo = 1;
		getIncomeList(pageNo, pageSize);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		getIncomeList(pageNo, pageSize);
	}

	/**
	 * Page 1 builds a new adapter, for example with the first 10 rows, and pageNo becomes 2; the
	 * next response is added to the adapter's list and shown through notifyDataSetChanged, and
	 * pageNo becomes 3.
	 */
	public synchronized void updateView(List<IncomeInfo> data) {
		if (pageNo == 1 || adapter == null) {
			adapter = new IncomeAdapter(IncomeActivity.this, data);
			ptlv.setAdapter(adapter);
		}

		if (pageNo > 1) {
			adapter.getmData().addAll(data);
			adapter.notifyDataSetChanged();
		}

		pageNo++;
	}
}
