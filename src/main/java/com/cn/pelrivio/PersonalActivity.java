/*
 * Shows the signed-in user's profile screen, with name, avatar, balance and points read from
 * UserInfoManager and a set of entries that open other screens. Taps arrive in onClick, which
 * either starts an activity or runs one of the network flows. The avatar flow runs in order: the
 * photo window returns a picture to onActivityResult, upPhoto uploads it, and updateUserInfo
 * stores the returned path on the server and then locally. The sign-in button's state is fetched
 * on every resume and is switched off after a successful sign.
 */
package com.cn.pelrivio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.ImageLoadManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.CheckIsSignRequest;
import com.cn.pelrivio.network.request.UpdateUserInfoRequest;
import com.cn.pelrivio.network.response.BaseResponse;
import com.cn.pelrivio.network.response.FileUploadResponse;
import com.cn.pelrivio.network.response.UpdateUserInfoResponse;
import com.cn.pelrivio.networkbean.UserInfo;
import com.cn.pelrivio.util.BitmapTool;
import com.cn.pelrivio.util.FileUtil;
import com.cn.pelrivio.util.PictureUtil;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.widget.CircleImageView;
import com.cn.pelrivio.widget.window.PickPhotoWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * Acts as its own click listener, so every view registered in initView is routed through onClick.
 */
public class PersonalActivity extends Activity implements View.OnClickListener {


    private LinearLayout back;
    private TextView btnSign;
    private CircleImageView civAvatar;
    private TextView tvName;
    private TextView tvMoney;
    private TextView tvPoint;
    private LinearLayout llRecharge;
    private LinearLayout llShop;
    private LinearLayout llCoupon;
    private LinearLayout llAddress;
    private LinearLayout llShare;
    private LinearLayout llSetting;
    private Button btnLogout;
    /**
     * Popup offering album or camera; its picks come back through onActivityResult under REQ_ALBUM
     * or REQ_CAMERA, and it is dismissed only after the new avatar has been saved.
     */
    private PickPhotoWindow photoWindow;
    /**
     * Avatar path returned by the upload, held from the moment updateUserInfo sends the change
     * until its success callback shows and stores it.
     */
    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_personal);
        initView();
    }

    private LinearLayout llyaoyiyao, llMyorder, llPersonalrecommend;

    /**
     * Binds every view, registers this activity as their click listener, then fills the name and
     * avatar from the stored UserInfo; the avatar URL is NetConstants.HOST followed by the stored
     * user_photo path.
     */
    public void initView() {
        back = (LinearLayout) this.findViewById(R.id.llTopBack);
        btnSign = (TextView) this.findViewById(R.id.btnPersonalSign);
        civAvatar = (CircleImageView) this.findViewById(R.id.civPersonalAvatar);
        tvName = (TextView) this.findViewById(R.id.tvPersonalName);
        llPersonalrecommend = (LinearLayout) this.findViewById(R.id.llPersonalrecommend);
        tvMoney = (TextView) this.findViewById(R.id.tvPersonalMoney);
        tvPoint = (TextView) this.findViewById(R.id.tvPersonalPoint);
        llRecharge = (LinearLayout) this.findViewById(R.id.llPersonalRecharge);
        llShop = (LinearLayout) this.findViewById(R.id.llPersonalShop);
        llCoupon = (LinearLayout) this.findViewById(R.id.llPersonalCoupon);
        llAddress = (LinearLayout) this.findViewById(R.id.llPersonalAddress);
        llyaoyiyao = (LinearLayout) this.findViewById(R.id.yaoyiyao);
        llShare = (LinearLayout) this.findViewById(R.id.share);
        llSetting = (LinearLayout) this.findViewById(R.id.llPersonalSetting);
        llMyorder = (LinearLayout) this.findViewById(R.id.llmyorder);
        btnLogout = (Button) this.findViewById(R.id.btnLogout);
        btnSign.setOnClickListener(this);
        civAvatar.setOnClickListener(this);
        llRecharge.setOnClickListener(this);
        llShop.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llyaoyiyao.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        llMyorder.setOnClickListener(this);
        back.setOnClickListener(this);
        llPersonalrecommend.setOnClickListener(this);

        // Read without a null check, so stored UserInfo must already exist when this screen is
        // created or u.user_name throws.
        UserInfo u = UserInfoManager.getUserInfo(this);
        tvName.setText(u.user_name);
        ImageLoadManager.getInstance(this).displayImage(NetConstants.HOST + u.user_photo, civAvatar);

        // The window is given this activity as its context; its results return through
        // onActivityResult below.
        photoWindow = new PickPhotoWindow(this);
        photoWindow.setActivityContext(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.llTopBack:
                finish();
                break;

            case R.id.btnPersonalSign:
                sign();
                break;

            case R.id.civPersonalAvatar:
                photoWindow.showAtBottom();
                break;
            case R.id.llPersonalRecharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.llPersonalShop:
                startActivity(new Intent(this, ShopActivity.class));
                break;
            case R.id.llPersonalrecommend:
                startActivity(new Intent(this, IncomeActivity.class));
                break;
            case R.id.llPersonalCoupon:
                startActivity(new Intent(this, CouponActivity.class));
                break;
            case R.id.llmyorder:
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.llPersonalAddress:
                Intent intent = new Intent(this, ContactListActivity.class);
                intent.putExtra("isClickAble", false);
                startActivity(intent);
                break;
            case R.id.yaoyiyao:
                startActivity(new Intent(this, ShakeActivity.class));
                break;
            case R.id.share:
                // Opens the share dialog not silent and with no preselected platform, so the user
                // picks the target.
                showShare(false, null, false);
                break;
            case R.id.llPersonalSetting:
                startActivity(new Intent(this, SettingActivity.class));
                break;

            case R.id.btnLogout:
                logout();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo u = UserInfoManager.getUserInfo(this);
        if (u != null) {
            tvMoney.setText(u.money + "");
            tvPoint.setText(u.point + "");
        }

        // The sign state is asked from the server on each resume as well, so the button follows
        // the server rather than what was shown before.
        checkIsSign();

    }

    // 检查是否已签到
    public void checkIsSign() {
        CheckIsSignRequest req = new CheckIsSignRequest();
        req.user_id = UserInfoManager.getUserId(this) + "";
        RequestParams params = new RequestParams();
        try {
            // StringEntity without a charset uses the library default encoding; if it throws, the
            // exception is only printed and the request is still sent, with no body set.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
                NetConstants.URL_CHECK_ISSIGN, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        // Dismisses the shared progress dialog; this method shows none itself, so
                        // this closes any dialog another flow has open.
                        ProgressDialogUtil.dismissProgressDlg();
                        if (resp.statusCode == 200 && resp.result != null) {
                            BaseResponse bean = new Gson().fromJson(resp.result,
                                    BaseResponse.class);
                            if ("0".equals(bean.result_code)) {  //未签到
                                btnSign.setEnabled(true);
                                btnSign.setText("签到");
                                btnSign.setTextColor(getResources().getColor(R.color.black));
                            } else {  //已签到
                                btnSign.setEnabled(false);
                                btnSign.setText("已签到");
                                btnSign.setTextColor(getResources().getColor(R.color.gray_dark));
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        ProgressDialogUtil.dismissProgressDlg();
                    }
                });
    }

    // 签到
    public void sign() {
        ProgressDialogUtil.showProgressDlg(this, "");
        CheckIsSignRequest req = new CheckIsSignRequest();
        req.user_id = UserInfoManager.getUserId(this) + "";
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_SIGN, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        ProgressDialogUtil.dismissProgressDlg();
                        // A 200 response with result_code "0" marks the button as signed; any
                        // other code shows the server's message.
                        if (resp.statusCode == 200 && resp.result != null) {
                            BaseResponse bean = new Gson().fromJson(resp.result,
                                    BaseResponse.class);
                            Log.e("user", "signcode:" + bean.result_code);
                            if (!"0".equals(bean.result_code)) {
                                T.showShort(PersonalActivity.this, bean.result_desc);
                                return;
                            }
                            btnSign.setEnabled(false);
                            btnSign.setText("已签到");
                            btnSign.setTextColor(getResources().getColor(R.color.gray_dark));
                            Log.e("user", btnSign.getText().toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        ProgressDialogUtil.dismissProgressDlg();
                        T.showShort(PersonalActivity.this, "服务器异常");
                    }
                });
    }

    // 登出
    public void logout() {
        UserInfoManager.clearUserInfo(this);
        Intent it = new Intent(this, LoginActivity.class);
        it.putExtra("logout", true);
        startActivity(it);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes come from the photo picker window. Cancelled or empty results
        // are ignored.
        if (resultCode == RESULT_OK && data != null) {
            // results of the photo picker window
            if (requestCode == PickPhotoWindow.REQ_ALBUM
                    || requestCode == PickPhotoWindow.REQ_CAMERA) {
                // FileUtil.getPath turns the returned Uri into a file path; when it gives null,
                // the picture is taken from the bitmap in the "data" extra and written to a file
                // first. If neither a path nor that bitmap is present, nothing is uploaded.
                String path = FileUtil.getPath(this, data.getData());
                if (path == null) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        Bitmap bmp = (Bitmap) b.getParcelable("data");
                        if (bmp != null) {
                            File file = BitmapTool.Bitmap2File(this, bmp);
                            upPhoto(file);
                        }
                    }
                } else {
                    File file = new File(path);
                    upPhoto(file);
                }
            }
        }
    }

    /**
     * Compresses the picked file and uploads it as a multipart POST to URL_FILE_UPDATE; a null
     * file does nothing.
     */
    public void upPhoto(File file) {
        if (file != null) {
            try {
                // Passes 60 and the file name with ".jpg" appended to the compressor and uploads
                // the file at the path it returns; if it throws FileNotFoundException, the
                // uncompressed file is sent instead.
                String path=PictureUtil.compressImage(this,file.getPath(),file.getName()+".jpg",60);
                file=new File(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            ProgressDialogUtil.showProgressDlg(this, "上传头像");
            RequestParams params = new RequestParams();
            // The user id goes in the business_type field, and the image goes under the field name
            // "1".
            params.addBodyParameter("business_type", UserInfoManager.getUserId(this)
                    + "");
            params.addBodyParameter("1", file);
            // Uses a new HttpUtils for this request instead of the shared one from HttpManager.
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, NetConstants.URL_FILE_UPDATE, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String msg) {
                            ProgressDialogUtil.dismissProgressDlg();
                            T.showShort(PersonalActivity.this, msg);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> resp) {
                            ProgressDialogUtil.dismissProgressDlg();
                            if (resp.statusCode == 200 && resp.result != null) {
                                FileUploadResponse bean = new Gson().fromJson(
                                        resp.result, FileUploadResponse.class);
                                if ("0".equals(bean.result_code)) {
                                    T.showShort(PersonalActivity.this, "头像上传成功");
                                    // Only the first path in data is used; it is passed on to
                                    // record it as the user's avatar.
                                    updateUserInfo(bean.data.get(0));
                                } else {
                                    T.showShort(PersonalActivity.this,
                                            bean.result_desc);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Posts the user id and new photo path as UTF-8 JSON to URL_UPDATE_USER_INFO. On result_code
     * "0" it shows the new avatar, writes photoUrl into the stored UserInfo and closes the photo
     * window; any other code shows result_desc. Local data changes only after the server accepts.
     */
    protected void updateUserInfo(String url) {
        UpdateUserInfoRequest req = new UpdateUserInfoRequest();
        req.user_id = UserInfoManager.getUserId(this) + "";
        req.user_photo = url;
        photoUrl = url; // 临时保存头像路径，修改成功后再保存
        ProgressDialogUtil.showProgressDlg(this, "修改中");
        // Unlike the other requests here, the charset is set explicitly, so non-ASCII characters
        // in the JSON are sent as UTF-8.
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
                NetConstants.URL_UPDATE_USER_INFO, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                        ProgressDialogUtil.dismissProgressDlg();
                        T.showShort(PersonalActivity.this, "服务器异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        ProgressDialogUtil.dismissProgressDlg();
                        if (resp.statusCode == 200 && resp.result != null) {
                            UpdateUserInfoResponse bean = new Gson().fromJson(
                                    resp.result, UpdateUserInfoResponse.class);
                            if ("0".equals(bean.result_code)) {
                                T.showShort(PersonalActivity.this, "头像修改成功");
                                ImageLoadManager
                                        .getInstance(PersonalActivity.this)
                                        .displayImage(
                                                NetConstants.HOST + photoUrl,
                                                civAvatar);
                                // Reloads the stored UserInfo, changes only user_photo and saves
                                // it back, so the other stored fields keep their values.
                                UserInfo info = UserInfoManager
                                        .getUserInfo(PersonalActivity.this);
                                info.user_photo = photoUrl;
                                UserInfoManager.saveUserInfo(
                                        PersonalActivity.this, info);
                                photoWindow.dismiss();
                            } else {
                                T.showShort(PersonalActivity.this,
                                        bean.result_desc);
                            }
                        }
                    }
                });
    }


    /**
     * Builds a OnekeyShare dialog with fixed title, text, images and venue data plus a link
     * carrying the user's referral code, then shows it. A non-null platform preselects a target,
     * and silent is passed through to the share tool.
     */
    private void showShare(boolean silent, String platform, boolean captureView) {
        final Context context = getContext();


        final OnekeyShare oks = new OnekeyShare();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("好帮手是一款很不错的APP");
        // titleUrl QQ和QQ空间跳转链接
        String shareurl = "203.0.113.10/recommend.jsp?" + UserInfoManager.getUserInfo(this).referral_code;
        oks.setTitleUrl(shareurl);

        // text是分享文本，所有平台都需要这个字段
        String customText = "好帮手—新家政，新生活！好帮手免费帮您家庭清洗2小时，送您一个健康美丽的家！快来试试~";
        oks.setText(customText);
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        oks.setImagePath("/storage/emulated/0/ShareSDK/cn.sharesdk.demo/cache/pic_lovely_cats.jpg");
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间、
        // 邮箱、视频、印象笔记和Linked-In平台不支持此参数
        oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/05/21/oESpJ78_533x800.jpg");
        // url在微信（包括好友和朋友圈）中使用，否则可以不提供
        oks.setUrl(shareurl);

        oks.setVenueName("好帮手");
        oks.setVenueDescription("好帮手是一款很不错的APP!");
        oks.setLatitude(23.056082F);
        oks.setLongitude(113.38571F);
        oks.setSilent(silent);
        oks.setShareFromQQAuthSupport(false);

        // With theme fixed at "classic", the lower-cased name of SKYBLUE is compared against it,
        // and CLASSIC is chosen unless the two match.
        String theme = "classic";
        if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
            oks.setTheme(OnekeyShareTheme.SKYBLUE);
        } else {
            oks.setTheme(OnekeyShareTheme.CLASSIC);
        }

        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setDialogMode();
        // 令编辑页面显示为Dialog模式
        oks.disableSSOWhenAuthorize();
        // The sign button view is handed to the share tool as the edit page background.
        oks.setEditPageBackground(getPage());

        oks.show(context);


    }


    /**
     * Returns this activity; showShare uses it as the context for showing the dialog.
     */
    public Context getContext() {
        return this;
    }

    public View getPage() {
        return btnSign;
    }

}
