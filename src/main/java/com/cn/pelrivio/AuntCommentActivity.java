/*
 * Lists the comments for one aunt. onCreate reads the aunt id from the launching intent, binds the
 * list view and then posts a JSON request that carries that id as technician_id. The callback
 * parses the body with Gson, and when result_code is "0" it fills the list with a
 * CommentListAdapter over the returned data. A progress dialog covers the request and is dismissed
 * in both callbacks.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.widget.ListView;

import com.cn.pelrivio.adapter.CommentListAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.CommentListRequest;
import com.cn.pelrivio.network.response.CommentListResponse;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 阿姨评价: the comments of the aunt in the "auntId" extra.
 */
public class AuntCommentActivity extends BaseTopActivity {
	private ListView lvComment;
	private int auntId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aunt_comment);
		// A missing extra gives 0, and that 0 is still sent to the server.
		auntId = getIntent().getIntExtra("auntId", 0);
		// initView runs before the request so that lvComment is bound by the time the callback
		// sets its adapter.
		initView();
		getCommentList();
	}

	public void initView() {
		initTopBar("阿姨评价");
		lvComment = (ListView) findViewById(R.id.lvAuntComment);
	}

	public void getCommentList() {
		ProgressDialogUtil.showProgressDlg(this, "加载中");
		CommentListRequest req = new CommentListRequest();
		// The id travels as a string; for example 12 becomes "12".
		req.technician_id = auntId + "";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_COMMENT_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showShort(AuntCommentActivity.this, "服务器异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				// A non-200 status, a null body or a result_code other than "0" leaves the list
				// empty and shows no message, though the dialog has already been dismissed.
				if (resp.statusCode == 200 && resp.result != null) {
					CommentListResponse bean = new Gson().fromJson(resp.result, CommentListResponse.class);
					if ("0".equals(bean.result_code)) {
						lvComment.setAdapter(new CommentListAdapter(AuntCommentActivity.this, bean.data));
					}
				}
			}
		});
	}
}
