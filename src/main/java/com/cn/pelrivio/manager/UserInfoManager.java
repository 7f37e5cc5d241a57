/*
 * Each getter reads and parses the stored record again, so there is no in-memory copy to keep in
 * sync. Login state is simply whether the key holds a value. refreshUserMoney edits the stored
 * balance locally. updateUserInfo posts the stored user id and, when result_code is "0" and the
 * user is still logged in, overwrites the stored record with the server's.
 */
package com.cn.pelrivio.manager;

import android.content.Context;

import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.UpdateUserInfoRequest;
import com.cn.pelrivio.network.response.UpdateUserInfoResponse;
import com.cn.pelrivio.networkbean.UserInfo;
import com.cn.pelrivio.util.Arith;
import com.cn.pelrivio.util.PreferenceUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 当前登录用户，以 JSON 保存在应用的 SharedPreferences 中
 */
public class UserInfoManager {
	private static final String KEY_USER_INFO = "user_info";

	public static UserInfo getUserInfo(Context context) {
		String json = PreferenceUtils.getPrefString(context, KEY_USER_INFO, null);
		// A null string means logged out and yields null without parsing.
		return json == null ? null : new Gson().fromJson(json, UserInfo.class);
	}

	public static void saveUserInfo(Context context, UserInfo info) {
		PreferenceUtils.setPrefString(context, KEY_USER_INFO, new Gson().toJson(info));
	}

	public static void clearUserInfo(Context context) {
		// Logout writes null under the same key that getUserInfo reads.
		PreferenceUtils.setPrefString(context, KEY_USER_INFO, null);
	}

	public static boolean isLogin(Context context) {
		return getUserInfo(context) != null;
	}

	/**
	 * 服务器的用户 id，未登录时为 0
	 */
	public static int getUserId(Context context) {
		UserInfo u = getUserInfo(context);
		return u == null ? 0 : u.id;
	}

	public static String getUserName(Context context) {
		UserInfo u = getUserInfo(context);
		return u == null ? null : u.user_name;
	}

	/**
	 * 余额加上（add 为 true）或减去 fee 后保存
	 */
	public static void refreshUserMoney(Context context, double fee, boolean add) {
		UserInfo u = getUserInfo(context);
		// Arith works through BigDecimal, so adding 0.2 to 0.1 stores 0.3 rather than
		// 0.30000000000000004.
		u.money = add ? Arith.add(u.money, fee) : Arith.sub(u.money, fee);
		// The whole record is serialized again, so every other field is written back as it was
		// read.
		saveUserInfo(context, u);
	}

	/**
	 * 从服务器取回当前用户的最新信息并保存
	 */
	public static void updateUserInfo(final Context context) {
		UpdateUserInfoRequest req = new UpdateUserInfoRequest();
		// With no stored user, getUserId gives 0 and this sends "0" as user_id.
		req.user_id = getUserId(context) + "";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
				NetConstants.URL_UPDATE_USER_INFO, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						if (resp.statusCode == 200 && resp.result != null) {
							UpdateUserInfoResponse bean = new Gson().fromJson(resp.result,
									UpdateUserInfoResponse.class);
							// A logout while the request was on its way must not log the user in
							// again.
							if ("0".equals(bean.result_code) && isLogin(context)) {
								saveUserInfo(context, bean.data);
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
					}
				});
	}
}
