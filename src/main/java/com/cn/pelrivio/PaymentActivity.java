/*
 * Lets the user pay for an order that arrives in the launching Intent under "orderInfo". The page
 * shows the total, the coupon discount, the amount due and the account balance, and lets the user
 * pick a coupon and one of three pay methods. initData must run before initView, because the views
 * print totalFee and realFee. The pay button goes to payOrder when the order status is 11 and to
 * payByStatusUpdate otherwise. Both post the order and coupon fields as JSON and then, by pay
 * method, either charge the balance and close or hand off to WeChat or Alipay. Finished payments
 * are announced by broadcasting AllOrderFragment.ACT_ORDER_STATUS_CHANGE.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cn.alipay.AliPayHelper;
import com.cn.pelrivio.fragment.AllOrderFragment;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.PayOrderRequest;
import com.cn.pelrivio.network.request.UpdateOrderStatusRequest;
import com.cn.pelrivio.network.response.UpdateOrderStatusResponse;
import com.cn.pelrivio.networkbean.CouponInfo;
import com.cn.pelrivio.networkbean.OrderInfo;
import com.cn.pelrivio.util.Arith;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.widget.window.CouponWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import net.sourceforge.simcpux.WxUtils;

import org.apache.http.entity.StringEntity;

/**
 * 支付页
 *
 */
public class PaymentActivity extends BaseTopActivity  implements View.OnClickListener,
        CouponWindow.PickCouponCallback,AliPayHelper.PayCompleteCallback {

    private Button btnPayment;
    private TextView tvTotal, tvCouponFee, tvRealFee;
    private TextView tvCouponName, tvBalance;
    private LinearLayout llCoupon;
    private RadioButton rbBalance, rbAli, rbWX;

    private CouponWindow couponWindow;  //选择优惠券弹窗
    /**
     * totalFee stays at the order's full fee; realFee is the amount due, lowered by any picked
     * coupon and sent to the server and the pay helpers.
     */
    private double totalFee,realFee;
    private OrderInfo orderInfo;
    /**
     * 1 is balance, 2 is WeChat and 3 is Alipay; it stays 1 until a pay-method radio button is
     * tapped.
     */
    private int payType = 1;
    /**
     * Stays null until onPickCoupon runs; while null, no coupon fields are sent.
     */
    private CouponInfo couponInfo;
    private AliPayHelper aliPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initData();
        initView();
    }

    public void initData() {
        // The order must be present in the Intent, because the next lines read its fields
        // directly.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        totalFee = orderInfo.order_all_fee;
        // Subtracting zero through Arith gives the same base that onPickCoupon starts from.
        realFee = Arith.sub(orderInfo.order_real_fee, 0);
        // The window is built with the full fee, and it reports the chosen coupon back through
        // onPickCoupon.
        couponWindow = new CouponWindow(this, totalFee);
        couponWindow.setPickCouponCallback(this);
        
        // Alipay results come back through paySuccess and payFailure below.
        aliPay = new AliPayHelper(this);
        aliPay.setPayCallback(this);
    }

    public void initView() {
        initTopBar("付款");
        tvTotal = (TextView) findViewById(R.id.tvPaymentTotal);
        tvCouponFee = (TextView) findViewById(R.id.tvPaymentCouponFee);
        tvRealFee = (TextView) findViewById(R.id.tvPaymentRealFee);
        llCoupon = (LinearLayout) findViewById(R.id.llPaymentCoupon);
        tvCouponName = (TextView) findViewById(R.id.tvPaymentCouponName);
        tvBalance = (TextView) findViewById(R.id.tvPaymentBalance);
        rbBalance = (RadioButton) findViewById(R.id.rbPaymentBalance);
        rbWX = (RadioButton) findViewById(R.id.rbPaymentWX);
        rbAli = (RadioButton) findViewById(R.id.rbPaymentAli);
        btnPayment = (Button) findViewById(R.id.btnPayment);

        // Amounts print as Java double strings plus the yuan sign, for example 12.5 becomes
        // "12.5元".
        tvTotal.setText(totalFee + "元");
        tvCouponFee.setText("0元");
        tvRealFee.setText(realFee + "元");
        tvBalance.setText(UserInfoManager.getUserInfo(this).money + "元");

        llCoupon.setOnClickListener(this);
        btnPayment.setOnClickListener(this);

        rbBalance.setOnClickListener(this);
        rbWX.setOnClickListener(this);
        rbAli.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The radio buttons are kept exclusive by hand: each tap unchecks the other two and sets
        // payType to match.
        switch (v.getId()) {
            case R.id.llPaymentCoupon:
                couponWindow.showAtBottom();
                break;
            case R.id.rbPaymentBalance:
                rbWX.setChecked(false);
                rbAli.setChecked(false);
                payType = 1;
                break;
            case R.id.rbPaymentWX:
                rbBalance.setChecked(false);
                rbAli.setChecked(false);
                payType = 2;
                break;
            case R.id.rbPaymentAli:
                rbWX.setChecked(false);
                rbBalance.setChecked(false);
                payType = 3;
                break;
            case R.id.btnPayment:
                pay();
                break;
        }
    }

    /**
     * 付款
     */
    public void pay() {
        // The check uses the balance button's checked state, not payType. For example, a balance
        // of 10 against a realFee of 12.5 stops here with a toast and sends nothing.
        if(rbBalance.isChecked() && UserInfoManager.getUserInfo(this).money < realFee) {
            com.cn.pelrivio.util.T.showShort(this, "余额不足,请充值足够,再进行支付");
            return;
        }
        // Orders with status 11 use the pay-order endpoint; every other status goes through the
        // status update, which also asks for status 6.
        if(orderInfo.status == 11) {
            payOrder();
            return;
        }
        payByStatusUpdate();
    }

    private void payByStatusUpdate() {
        // Both callbacks below dismiss this dialog.
        ProgressDialogUtil.showProgressDlg(this, "");
        UpdateOrderStatusRequest req = new UpdateOrderStatusRequest();
        req.order_id = orderInfo.id + "";
        req.pay_type = payType + "";
        req.order_all_fee = totalFee + "";
        req.order_real_fee = realFee + "";
        req.status = "6";

        // A picked entry whose name contains "不使用优惠券" counts as no coupon, so no coupon fields are
        // sent for it.
        if (couponInfo != null && !couponInfo.coupon_name.contains("不使用优惠券")) {
            req.coupon_id = couponInfo.id+"";
            req.coupon_code = couponInfo.coupon_code;
            req.coupon_fee = couponInfo.coupon_fee+"";
        }

        RequestParams params = new RequestParams();
        try {
            // The body is the request's JSON; unlike payOrder, no charset is given here, so
            // StringEntity's default applies.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpManager.getInstance().getHttpUtils()
                .send(HttpRequest.HttpMethod.POST, NetConstants.URL_UPDATE_ORDER_STATUS, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        ProgressDialogUtil.dismissProgressDlg();
                        // A non-200 status or an empty body only closes the dialog and shows
                        // nothing.
                        if (resp.statusCode == 200 && resp.result != null) {
                            UpdateOrderStatusResponse bean = new Gson().fromJson(resp.result, UpdateOrderStatusResponse.class);
                            // A result_code of "0" means the server accepted the payment; any
                            // other code shows result_desc and leaves the page open.
                            if ("0".equals(bean.result_code)) {
                                if (payType == 1) {
                                    // A balance payment is complete at this point: the stored
                                    // balance is refreshed with realFee, order lists are told to
                                    // reload, and the page closes.
                                    UserInfoManager.refreshUserMoney(PaymentActivity.this, realFee, false);
                                    sendBroadcast(new Intent(AllOrderFragment.ACT_ORDER_STATUS_CHANGE));
                                    PaymentActivity.this.finish();
                                } else if (payType == 2) {
                                    // WeChat takes the amount in fen: realFee times 100, cast to
                                    // int, which truncates toward zero. For example, 12.5 becomes
                                    // 1250.
                                    WxUtils wx = new WxUtils(PaymentActivity.this, (int)(realFee*100), orderInfo.service_content, orderInfo.order_no);
                                    wx.payWx();

                                } else if(payType == 3) {
                                    // Alipay gets its notify URL from the server reply; its result
                                    // comes back through paySuccess or payFailure.
                                    aliPay.pay(bean.data.alipay_notify_url, orderInfo.order_no, orderInfo.service_content, 
                                            orderInfo.service_content, realFee);

                                } else {
                                    com.cn.pelrivio.util.T.showShort(PaymentActivity.this, "支付成功");
                                    sendBroadcast(new Intent(AllOrderFragment.ACT_ORDER_STATUS_CHANGE));
                                    PaymentActivity.this.finish();
                                }
                            } else {
                                com.cn.pelrivio.util.T.showShort(PaymentActivity.this, bean.result_desc);
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ProgressDialogUtil.dismissProgressDlg();
                        com.cn.pelrivio.util.T.showShort(PaymentActivity.this, "服务器异常");

                    }
                });
    }

    /**
     * Works like payByStatusUpdate but posts to the pay-order endpoint, sends no total fee or
     * status, and encodes the body as UTF-8.
     */
    private void payOrder() {
        ProgressDialogUtil.showProgressDlg(PaymentActivity.this, "");
        PayOrderRequest req = new PayOrderRequest();
        req.order_id = orderInfo.id + "";
        req.pay_type = payType+"";
        req.order_real_fee = realFee+"";
        if(couponInfo != null && !couponInfo.coupon_name.contains("不使用优惠券")) {
            req.coupon_id = couponInfo.id +"";
            req.coupon_code = couponInfo.coupon_code;
            req.coupon_fee = couponInfo.coupon_fee +"";
        } 
        // Both the params and the entity use UTF-8, so non-ASCII fields such as coupon codes keep
        // their bytes.
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpManager.getInstance().getHttpUtils()
                .send(HttpRequest.HttpMethod.POST, NetConstants.URL_PAY_ORDER, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        ProgressDialogUtil.dismissProgressDlg();
                        if (resp.statusCode == 200 && resp.result != null) {
                            // The reply is read into the same response type and handled branch by
                            // branch as in payByStatusUpdate.
                            UpdateOrderStatusResponse bean = new Gson().fromJson(resp.result, UpdateOrderStatusResponse.class);
                            if ("0".equals(bean.result_code)) {
                                if (payType == 1) {
                                    UserInfoManager.refreshUserMoney(PaymentActivity.this, realFee, false);
                                    sendBroadcast(new Intent(AllOrderFragment.ACT_ORDER_STATUS_CHANGE));
                                    PaymentActivity.this.finish();
                                } else if (payType == 2) {
                                    WxUtils wx = new WxUtils(PaymentActivity.this, (int)(realFee*100), orderInfo.service_content, orderInfo.order_no);
                                    wx.payWx();

                                } else if(payType == 3) {
                                    aliPay.pay(bean.data.alipay_notify_url, orderInfo.order_no, orderInfo.service_content,
                                            orderInfo.service_content, realFee);

                                } else {
                                    com.cn.pelrivio.util.T.showShort(PaymentActivity.this, "支付成功");
                                    sendBroadcast(new Intent(AllOrderFragment.ACT_ORDER_STATUS_CHANGE));
                                    PaymentActivity.this.finish();
                                }
                            } else {
                                com.cn.pelrivio.util.T.showShort(PaymentActivity.this, bean.result_desc);
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ProgressDialogUtil.dismissProgressDlg();
                        com.cn.pelrivio.util.T.showShort(PaymentActivity.this, "服务器异常");

                    }
                });
    }

    //获取到选择的优惠券
    @Override
    public void onPickCoupon(CouponInfo couponInfo) {
        tvCouponFee.setText(couponInfo.coupon_fee+"元");
        // realFee is recomputed from the order's real fee each time, not from the current realFee,
        // so a new pick replaces the old discount. For example, a real fee of 50 with a 10 coupon
        // gives 40, and then picking a 5 coupon gives 45.
        realFee =  Arith.sub(Arith.sub(orderInfo.order_real_fee, 0), couponInfo.coupon_fee);
        tvCouponName.setText(couponInfo.coupon_name);
        tvRealFee.setText(realFee+"元");
        // Kept so that either pay path can add the coupon id, code and fee to its request.
        this.couponInfo = couponInfo;
    }

    @Override
    public void paySuccess() {
        // Alipay success marks the order as changed for listeners and closes the page.
        sendBroadcast(new Intent(AllOrderFragment.ACT_ORDER_STATUS_CHANGE));
        finish();
    }

    @Override
    public void payFailure() {

    }
}
