/*
 * Offers cleaning-kit choices in a grid and returns the tapped one to the caller. Two local
 * choices, with ids -1 and -2, show at once. The kits fetched by a GET are appended after them, so
 * the local pair stays first. The chosen CleanKitInfo goes back as the "params" extra with
 * RESULT_OK.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.cn.pelrivio.adapter.CleanKitGridAdapter;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.response.CleanKitListResponse;
import com.cn.pelrivio.networkbean.CleanKitInfo;
import com.cn.pelrivio.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CleanKitActivity extends BaseTopActivity implements OnItemClickListener{

	private GridView gv;
	private List<CleanKitInfo> kitList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_kit);
		
		initView();
		getCleanKit();
	}
	
	public void initView() {
		initTopBar("保洁布");
		
		gv = (GridView) findViewById(R.id.gvCleanKit);
		
		kitList = new ArrayList<CleanKitInfo>();
		CleanKitInfo kit = new CleanKitInfo();
		kit.id = -1;
		kit.package_name = "用我家的";
		kitList.add(kit);
		kit = new CleanKitInfo();
		kit.id = -2;
		kit.package_name = "用阿姨的";
		kitList.add(kit);
		
		gv.setAdapter(new CleanKitGridAdapter(this, kitList));
		gv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The caller reads the choice from the "params" extra; the two local entries come back
		// with their negative ids.
		CleanKitInfo info = (CleanKitInfo) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("params", info);
		setResult(RESULT_OK, data);
		finish();
	}
	
	public void getCleanKit(){
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, NetConstants.URL_CLEAN_KIT_LIST, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				T.showShort(CleanKitActivity.this, "服务器异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Unlike the other screens, this callback does not check the status code, only a
				// non-null body and result_code "0". On success the server kits go after the local
				// ones and a new adapter is set. On failure the local pair stays usable.
				if (responseInfo.result != null) {
					CleanKitListResponse re = new Gson().fromJson(responseInfo.result, CleanKitListResponse.class);
					if ("0".equals(re.result_code)) {
						kitList.addAll(re.data);
						gv.setAdapter(new CleanKitGridAdapter(CleanKitActivity.this, kitList));
					}
				}
			}
		});
	}
}
