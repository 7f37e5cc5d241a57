/*
 * Lets the user rate a finished service order for one worker and posts the rating to the server.
 * onCreate calls initData before initView because initView uses the photo and name that initData
 * reads from the launching Intent. Each of the four preset phrase rows appends its label to the
 * text box. The top-right button runs comment(), which builds a CommentServiceRequest and posts it
 * as a UTF-8 JSON body. When the reply has result_code "0", it broadcasts an order status change
 * and closes the screen.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.pelrivio.fragment.AllOrderFragment;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.ImageLoadManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.CommentServiceRequest;
import com.cn.pelrivio.network.response.CommentServiceResponse;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.widget.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class CommentServiceActivity extends BaseTopActivity implements
		View.OnClickListener {

	/**
	 * orderId and auntId default to 0 when the Intent lacks the extra, and comment() sends both as
	 * decimal strings.
	 */
	private int orderId;
	private int auntId;
	private String auntPhoto;
	private String auntName;

	private CircleImageView civAvatar;
	private TextView tvName;
	private LinearLayout[] llItems;
	private TextView[] tvItems;
	private EditText edContent;
	private RatingBar rtScore;

	/**
	 * Sizes both view arrays and bounds the listener loop, so it must equal the four row and label
	 * ids that initView looks up.
	 */
	private int itemCount = 4;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_service);
		// Order matters: initView reads auntPhoto and auntName, which initData fills.
		initData();
		initView();
	}

	public void initData() {
		Intent data = getIntent();
		orderId = data.getIntExtra("orderId", 0);
		auntId = data.getIntExtra("auntId", 0);
		auntPhoto = data.getStringExtra("auntPhoto");
		auntName = data.getStringExtra("auntName");
	}

	public void initView() {
		initTopBar("评价");
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("发表");
		btnTopRight1.setOnClickListener(this);

		civAvatar = (CircleImageView) findViewById(R.id.civCommentServiceAvatar);
		tvName = (TextView) findViewById(R.id.tvCommentServiceName);
		rtScore = (RatingBar) findViewById(R.id.rtCommentServiceScore);
		edContent = (EditText) findViewById(R.id.edCommentServiceContent);

		// The photo extra is appended to NetConstants.HOST, so it is treated as a path on that
		// host.
		ImageLoadManager.getInstance(this).displayImage(
				NetConstants.HOST + auntPhoto, civAvatar);
		tvName.setText(auntName);

		llItems = new LinearLayout[itemCount];
		llItems[0] = (LinearLayout) findViewById(R.id.llcomment1);
		llItems[1] = (LinearLayout) findViewById(R.id.llcomment2);
		llItems[2] = (LinearLayout) findViewById(R.id.llcomment3);
		llItems[3] = (LinearLayout) findViewById(R.id.llcomment4);

		tvItems = new TextView[itemCount];
		tvItems[0] = (TextView) findViewById(R.id.tvcomment1);
		tvItems[1] = (TextView) findViewById(R.id.tvcomment2);
		tvItems[2] = (TextView) findViewById(R.id.tvcomment3);
		tvItems[3] = (TextView) findViewById(R.id.tvcomment4);

		// Each quick-comment item appends its label to the content
		for (int i = 0; i < itemCount; i++) {
			// Each row's label is read once, here, and stored in its listener, so later changes to
			// the label text have no effect on what gets appended.
			llItems[i]
					.setOnClickListener(new OnItemClickListener(tvItems[i]
							.getText().toString()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTopRight1:
			comment();
			break;

		default:
			break;
		}
	}

	/**
	 * Holds one fixed phrase and appends it to the comment box on each tap, so tapping a row twice
	 * adds the phrase twice.
	 */
	private class OnItemClickListener implements View.OnClickListener {

		private String text;

		public OnItemClickListener(String text) {
			this.text = text;
		}

		@Override
		public void onClick(View v) {
			// Appends with no separator, so "Good" followed by a tap on a row labelled "Punctual"
			// gives "GoodPunctual". Moving the cursor to the end keeps further typing after the
			// inserted phrase.
			edContent.setText(edContent.getText().append(text));
			edContent.setSelection(edContent.getText().length());
		}
	}

	public void comment() {
		// An empty box is filled with a default phrase, so the request never carries empty
		// content; the phrase also shows in the box.
		if (TextUtils.isEmpty(edContent.getText())) {
			edContent.setText("该用户很懒，什么都没评论..");
		}
		ProgressDialogUtil.showProgressDlg(this, "提交中");

		CommentServiceRequest req = new CommentServiceRequest();
		req.order_id = orderId + "";
		req.user_id = UserInfoManager.getUserId(this) + "";
		req.user_name = UserInfoManager.getUserName(this);
		req.content = edContent.getText().toString();
		req.technician_id = auntId + "";
		// Sends the bar's progress value rather than getRating(), so the scale depends on the
		// bar's max and step size set in the layout.
		req.score_value = rtScore.getProgress() + "";
		req.user_photo = UserInfoManager.getUserInfo(this).user_photo;

		// UTF-8 is set on both the params and the entity so Chinese comment text keeps its
		// encoding in the JSON body.
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST,
						NetConstants.URL_COMMENT_SERVICE,
						params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> resp) {
								// The dialog is dismissed before the status check, so it closes
								// even when a non-200 or empty reply leaves the user with no
								// message.
								ProgressDialogUtil.dismissProgressDlg();
								if (resp.statusCode == 200
										&& resp.result != null) {
									CommentServiceResponse bean = new Gson()
											.fromJson(resp.result,
													CommentServiceResponse.class);
									// Any code other than "0" keeps the screen open and shows the
									// server's data field as the message.
									if ("0".equals(bean.result_code)) {
										// The broadcast action is defined by AllOrderFragment, so
										// screens listening for it can react to this order's
										// changed status.
										sendBroadcast(new Intent(
												AllOrderFragment.ACT_ORDER_STATUS_CHANGE));
										finish();
										T.showShort(CommentServiceActivity.this,
												"评价成功");
									} else {
										T.showShort(CommentServiceActivity.this,
												bean.data);
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								ProgressDialogUtil.dismissProgressDlg();
								T.showShort(CommentServiceActivity.this,
										"服务器异常");
							}
						});
	}
}
