/*
 * Provides a base screen for service pages. onCreate reads a ServiceInfo from the launching Intent
 * and starts an ExitActivityWatcher, and onDestroy stops that watcher. Subclasses assign the
 * banner view and then call initBanner, which fills it from the comma-separated URLs in
 * serviceInfo.banner. onResume and onPause restart and stop the banner's rolling. submitOrder
 * overwrites a few request fields, posts the request as a UTF-8 JSON body, and on a successful
 * reply opens OrderActivity and sends the exit broadcast.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.LBSManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.SubmitOrderRequest;
import com.cn.pelrivio.network.response.OrderDetailReponse;
import com.cn.pelrivio.networkbean.ServiceInfo;
import com.cn.pelrivio.receiver.ExitActivityWatcher;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.widget.Banner;
import com.cn.pelrivio.widget.BannerViewPager;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 模板，提供横幅轮播与提交订单的通用操作
 */
public class TemplateActivity extends BaseTopActivity {

    /**
     * Read from the "serviceInfo" Intent extra; when that extra is absent it is null and
     * initBanner does nothing.
     */
    protected ServiceInfo serviceInfo;
    protected ExitActivityWatcher exitWatcher;
    /**
     * Never assigned here; subclasses must set it before calling initBanner, and every use checks
     * it for null.
     */
    protected BannerViewPager banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceInfo = (ServiceInfo) getIntent().getSerializableExtra("serviceInfo");
        exitWatcher = new ExitActivityWatcher(this);
        exitWatcher.startWatch();
    }

    protected void initBanner(){
        if(serviceInfo != null && !TextUtils.isEmpty(serviceInfo.banner) && banner != null){
            //里面有大图，则展示大图界面
            List<Banner> banners = new ArrayList<>();
            // Each comma-separated piece becomes one Banner, so "a.jpg,b.jpg" yields two entries
            // in the order given.
            String[] bannerString = serviceInfo.banner.split(",");
            for(String bannerUrl:bannerString){
                Banner b = new Banner();
                b.banner_imgurl = bannerUrl;
                banners.add(b);
            }
            banner.createView(banners);
            banner.startRoll();
        }
    }

    protected void submitOrder(SubmitOrderRequest submitOrderRequest){
        ProgressDialogUtil.showProgressDlg(this,"提交订单");
        // These three fields are overwritten whatever the caller set, so callers need not fill
        // them.
        submitOrderRequest.order_real_fee = "0";
        submitOrderRequest.pay_type = "3";
        submitOrderRequest.city_name = LBSManager.getLBSManager(this).getDefaultCityName();
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(submitOrderRequest.toJson(),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtil = HttpManager.getInstance().getHttpUtils();
        httpUtil.send(HttpRequest.HttpMethod.POST, NetConstants.URL_SUBMIT_ORDER,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtil.dismissProgressDlg();
                // A non-200 status or a null body only dismisses the dialog, with no toast shown.
                if(responseInfo.statusCode == 200 && responseInfo.result != null){
                    OrderDetailReponse orderDetailResponse = new Gson().fromJson(responseInfo.result, OrderDetailReponse.class);
                    // Success needs result_code "0" and non-null data; any other reply shows the
                    // failure toast.
                    if("0".equals(orderDetailResponse.result_code) && orderDetailResponse.data != null){
                        T.showShort(TemplateActivity.this,"提交成功");
                        startActivity(new Intent(TemplateActivity.this,OrderActivity.class));
                        // Sent after OrderActivity is started, carrying the ACT_EXIT action.
                        sendBroadcast(new Intent(ExitActivityWatcher.ACT_EXIT));
                    }else{
                        T.showShort(TemplateActivity.this,"提交失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                T.showShort(TemplateActivity.this,"服务器异常");
                ProgressDialogUtil.dismissProgressDlg();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(banner != null){
            banner.startRoll();
        }
    }

    @Override
    public void onPause() {
        if(banner != null){
            // Stopping here, paired with the restart in onResume, keeps the banner from rolling
            // while the screen is in the background.
            banner.stopRoll();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the startWatch call in onCreate.
        exitWatcher.stopWatch();
        super.onDestroy();
    }
}
