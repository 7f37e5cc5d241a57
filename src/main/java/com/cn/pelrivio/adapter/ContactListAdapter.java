/*
 * Lists saved contacts and addresses. Each row has edit and delete buttons, and in pick mode the
 * whole row can be tapped to choose it. mContext is always cast to Activity, so the adapter must
 * be built with an Activity. Picking returns the address to the caller under "addrInfo" and closes
 * the screen. Edit opens EditAddressActivity, whose result reaches the hosting activity. Delete
 * posts the id to the server and removes the row only after a success code.
 */
package com.cn.pelrivio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cn.pelrivio.ContactListActivity;
import com.cn.pelrivio.EditAddressActivity;
import com.cn.pelrivio.R;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.DelAddrRequest;
import com.cn.pelrivio.network.response.BaseResponse;
import com.cn.pelrivio.networkbean.UserAddrInfo;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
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
* @Description: 联系人列表适配器
*/
public class ContactListAdapter extends CommonAdapter<UserAddrInfo> {

	/**
	 * Fixed for the adapter's lifetime. When false, rows ignore taps, but edit and delete still
	 * work.
	 */
	private boolean isClickAble;

	public ContactListAdapter(Context context, List<UserAddrInfo> arrayList, boolean isClickAble) {
		super(context, arrayList, R.layout.view_item_contact);
		this.isClickAble = isClickAble;
	}

	@Override
	public void convert(ViewHolder holder, final UserAddrInfo info, int position) {
		holder.setText(R.id.tvContactItemName, info.real_name);
		holder.setText(R.id.tvContactItemMobile, info.mobile);
		holder.setText(R.id.tvContactItemAddr, info.city_name + " " + info.address);

		// Listeners are set again on each convert using the current item, so a recycled row never
		// acts on the address it showed before.
		if (isClickAble) {
			holder.getView(R.id.llContactItem).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					// The key "addrInfo" must match what the caller reads; TemplateOtherActivity
					// reads it with getSerializableExtra.
					data.putExtra("addrInfo", info);
					((Activity) mContext).setResult(Activity.RESULT_OK, data);
					((Activity) mContext).finish();
				}
			});
		}

		holder.getView(R.id.btnContactItemEdit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, EditAddressActivity.class);
				// Started from the hosting activity with REQ_UPDATE_CONTACT, so the edit result
				// lands in that activity's onActivityResult, not in this adapter.
				it.putExtra("info", info);
				((Activity) mContext).startActivityForResult(it, ContactListActivity.REQ_UPDATE_CONTACT);
			}
		});
		holder.getView(R.id.btnContactItemDel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				del(info);
			}
		});
	}

	/** 
	* @Description: 删除地址
	* @param info    
	*/
	private void del(final UserAddrInfo info) {

		// The dialog is dismissed in both callbacks, so it cannot stay up after the request ends.
		ProgressDialogUtil.showProgressDlg(mContext, "删除中");
		DelAddrRequest req = new DelAddrRequest();
		req.user_address_id = info.id + "";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, NetConstants.URL_DEL_ADDR, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showShort(mContext, "服务器异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						ProgressDialogUtil.dismissProgressDlg();
						if (res.statusCode == 200 && res.result != null) {
							BaseResponse bse = new Gson().fromJson(res.result, BaseResponse.class);
							if ("0".equals(bse.result_code)) {
								// The row leaves the list only after result_code "0". Other codes
								// and non-200 replies leave the list unchanged and show no
								// message.
								mData.remove(info);
								ContactListAdapter.this.notifyDataSetChanged();
							}
						}
					}
				});
	}
}
