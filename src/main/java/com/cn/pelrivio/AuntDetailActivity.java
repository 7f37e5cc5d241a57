/*
 * Shows one aunt's profile and her free service times, and lets the user pick her as the result
 * for the calling screen. When online, setNetContentView runs in a fixed order: it reads the
 * intent extras, fills the views from the AuntInfo, then POSTs a reserve-time request whose reply
 * becomes one row per date. Offline, the no-network page from BaseTopActivity is shown, and its
 * reload tap re-enters the same path. The profile comes only from the intent; only the time table
 * is fetched from the server.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.pelrivio.adapter.ReserveTimeGridAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.ImageLoadManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.ReserveTimeRequest;
import com.cn.pelrivio.network.response.ReserveTimeResponse;
import com.cn.pelrivio.networkbean.AuntInfo;
import com.cn.pelrivio.networkbean.ReserveTimeInfo;
import com.cn.pelrivio.util.DateUtil;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.util.Utility;
import com.cn.pelrivio.widget.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.entity.StringEntity;

public class AuntDetailActivity extends BaseTopActivity implements OnClickListener{
	
	private AuntInfo auntInfo;
	private String serviceDate;
	private CircleImageView civAvatar;
	private TextView tvName;
	private TextView tvCity;
	private TextView tvAge;
	private TextView tvServiceCount;
	private TextView tvRange;
	private TextView tvIDCard;
	private LinearLayout llComment;
	private RatingBar rtScore;
	private TextView tvRate;
	
	private LinearLayout llReserveTime;
	
	private Button btnChoose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initTopBar must come after initNoNetContentView because it looks up the title bar views
		// in the content view just set.
		if (!Utility.isNetworkConnected(this)) {
			initNoNetContentView();
			initTopBar("阿姨详情");
			return;
		}
		
		setNetContentView();
	}
	
	/**
	 * Title bar setup is here because this runs right after setContentView in setNetContentView.
	 * The "auntInfo" extra must be present, because initView dereferences it at once.
	 */
	public void getIntentData(){
		initTopBar("阿姨详情");
		auntInfo = (AuntInfo) getIntent().getSerializableExtra("auntInfo");
		serviceDate = getIntent().getStringExtra("serviceDate");
	}
	
	/**
	 * Binds the views and fills them from auntInfo, so getIntentData has to run first. The avatar
	 * URL is NetConstants.HOST with personal_photo appended.
	 */
	public void initView(){
		civAvatar = (CircleImageView) findViewById(R.id.civAuntDetailAvatar);
		tvName = (TextView) findViewById(R.id.tvAuntDetailName);
		tvCity = (TextView) findViewById(R.id.tvAuntDetailCity);
		tvAge = (TextView) findViewById(R.id.tvAuntDetailAge);
		tvServiceCount = (TextView) findViewById(R.id.tvAuntDetailServiceCount);
		tvRange = (TextView) findViewById(R.id.tvAuntDetailRange);
		tvIDCard = (TextView) findViewById(R.id.tvAuntDetailIDCard);
		llComment = (LinearLayout) findViewById(R.id.llAuntDetailComment);
		rtScore = (RatingBar) findViewById(R.id.rtAuntDetailScore);
		tvRate = (TextView) findViewById(R.id.tvAuntDetailRate);
		llReserveTime = (LinearLayout) findViewById(R.id.llAuntDetailReserveTime);
		btnChoose = (Button) findViewById(R.id.btnAuntDetailChoose);
		
		ImageLoadManager.getInstance(this).displayImage(NetConstants.HOST + auntInfo.personal_photo, civAvatar);
		tvName.setText(auntInfo.technician_name);
		tvCity.setText(auntInfo.address);
		tvAge.setText(auntInfo.age + "岁");
		tvServiceCount.setText("服务：" + auntInfo.order_count + "次");
		tvRange.setText(auntInfo.range + "km");
		tvIDCard.setText(Utility.replaceString(auntInfo.personal_no, "*", 8, 13));
		// The average score is set as the bar's progress value, not as a rating, so how many stars
		// it fills depends on the bar's max in the layout.
		rtScore.setProgress(auntInfo.avg_score_value);
		tvRate.setText(auntInfo.good_comment_rate + "%");
		llComment.setOnClickListener(this);
		btnChoose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llAuntDetailComment:
			Intent intent = new Intent(this, AuntCommentActivity.class);
			intent.putExtra("auntId", auntInfo.id);
			startActivity(intent);
			break;
		// Hands the shown AuntInfo back with RESULT_OK; AuntListActivity then forwards it to its
		// own caller.
		case R.id.btnAuntDetailChoose:
			Intent data = new Intent();
			data.putExtra("auntInfo", auntInfo);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks the server for this aunt's free times on serviceDate, or on DateUtil.getCurrDate() when
	 * the intent carried no date. The body is the request bean serialized as UTF-8 JSON.
	 */
	public void getAuntServiceTime() {
		ReserveTimeRequest bean = new ReserveTimeRequest();
		bean.date = (serviceDate == null ? DateUtil.getCurrDate() : serviceDate);
		bean.technician_id = auntInfo.id + "";
		
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(bean.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
        HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_RESERVE_TIME, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
            	T.showShort(AuntDetailActivity.this, "服务器异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	// Only a 200 reply with a body and result_code "0" changes the screen; any other
            	// reply is dropped without a message.
            	if (responseInfo.statusCode == 200) {
            		if (responseInfo.result != null) {
    					ReserveTimeResponse bean = new Gson().fromJson(responseInfo.result, ReserveTimeResponse.class);
    					if ("0".equals(bean.result_code)) {
    						updateView(bean.data);
    					}
            		}
				}
            }
        });
	}

	/**
	 * A null or empty map leaves the current rows in place. Otherwise every row is cleared first,
	 * so a repeat call does not stack duplicates, and one row is added per date key in the map's
	 * iteration order; for example, two dates give two rows.
	 */
	public void updateView(Map<String, List<ReserveTimeInfo>> map){
		if (map != null && map.size() > 0) {
			llReserveTime.removeAllViews();
			Set<Entry<String, List<ReserveTimeInfo>>> set = map.entrySet();
			for (Entry<String, List<ReserveTimeInfo>> entry : set) {
				updateReserveTimeRow(entry.getKey(), entry.getValue());
			}
		}
	}
	
	public void updateReserveTimeRow(String date, List<ReserveTimeInfo> list){
		// Inflated without a parent, so the row gets its layout params from addView on
		// llReserveTime. Each row has its own grid adapter over that date's list.
		View v = LayoutInflater.from(this).inflate(R.layout.layout_reserve_time_row, null);
		TextView tvReserveDay = (TextView) v.findViewById(R.id.tvReserveTime);
		tvReserveDay.setText(date);
		GridView gv = (GridView) v.findViewById(R.id.gvReserveTime);
		gv.setAdapter(new ReserveTimeGridAdapter(this, list));
		llReserveTime.addView(v);
	}
	
	@Override
	protected void setNetContentView() {
		super.setNetContentView();
		setContentView(R.layout.activity_aunt_detail);
		
		getIntentData();
		initView();
		getAuntServiceTime();
	}
}
