/*
 * Drives a cleaning-service order screen: a map centred on the user's position, plus form controls
 * for date, time span, contact address, consumables and personal needs, ending in an order POST.
 * Service times are kept as minutes since midnight in startTime and endTime. The date picker
 * callback seeds them, and the add and minus buttons move only the end, one hour per press.
 * judgeAddMax and judgeMinusMax refresh the button icons and guard the span. The contact comes
 * from the user's first stored address unless one has already been picked, and locating or
 * dragging the map re-runs reverse geocoding and reloads the nearby list.
 */
package com.cn.pelrivio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.cn.pelrivio.manager.BaiduMapManager;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.LBSManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.SubmitOrderRequest;
import com.cn.pelrivio.network.request.UserAddrListRequest;
import com.cn.pelrivio.network.response.OrderDetailReponse;
import com.cn.pelrivio.network.response.UserAddrListResponse;
import com.cn.pelrivio.networkbean.UserAddrInfo;
import com.cn.pelrivio.receiver.ExitActivityWatcher;
import com.cn.pelrivio.util.BaiduMapUtilByRacer;
import com.cn.pelrivio.util.DateUtil;
import com.cn.pelrivio.util.LocationBean;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.cn.pelrivio.widget.window.PickTimeWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 家政保洁下单界面
 */
public class TemplateCleanActivity extends HasTopBaseMapActivity implements View.OnClickListener {


    // 以小时为单位 (8:00 - 21:00)
    private static final int EARLY_START_TIME = 8;//最早开始时间
    private static final int LAST_END_TIME = 21;//最迟结束时间
    /**
     * Evaluates to 19. MIN_SERVICE_TIME is a compile-time constant, so this qualified forward
     * reference reads 2 rather than a default 0. A start after 19:00 leaves no room for the
     * two-hour minimum before 21:00.
     */
    private static final int LAST_START_TIME = LAST_END_TIME - TemplateCleanActivity.MIN_SERVICE_TIME;//最迟开始时间
    private static final int MAX_SERVICE_TIME = 5;//最长时间
    private static final int MIN_SERVICE_TIME = 2;//最短时间



    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the needs
     * screen from the contact screen.
     */
    private static final int REQ_NEED = 3;
    private static final int REQ_ADDRESS_CHANGE = 6;



    private LinearLayout llBackToLocation;
    private TextView tvDate,tvChooseTime,tvAdd,tvMinus;
    private RelativeLayout rlContact;
    private LinearLayout llConsumables,llNeed;
    private TextView btnSubmit;
    private LinearLayout llCenterInfoWindow;
    private TextView tvLocationName, tvLocationTips;


    /**
     * Minutes since midnight, so 9:30 is 570. endTime minus startTime is the span that is checked
     * against MIN_SERVICE_TIME and MAX_SERVICE_TIME.
     */
    private int startTime; // 开始服务的时间
    private int endTime;//结束服务的时间
    private int startHour;//服务开始时间 时
    /**
     * startMin and endMin hold entries taken from mins rather than numbers, so they can be pasted
     * straight into the shown and submitted time text.
     */
    private String startMin;//服务开始时间 分
    private int endHour;//服务结束时间 时
    private String endMin ;//服务结束时间 分

    private String showDate;    //服务时间
    private String [] mins  ;//分钟的空间数组
    private TextView tvContact;//服务联系人
    private String   needStr;
    /**
     * Step in minutes for each add or minus press. The end always moves by a whole hour, so a
     * half-past start keeps a half-past end.
     */
    private int percentTime = 60;//加减按钮的系数

    private Marker mMarker;//当前位置的图标
    private LatLng lngMain; // 当前位置对应的经纬度
    /**
     * True only until the first map-status-finish callback, which it makes skip the reload;
     * nothing here sets it back to true.
     */
    private boolean isLocationCenter = true;

    private BaiduMapManager manager; //百度地图的系列方法


    /**
     * Sent as the order's consumable field: "5" after one click on the consumables box, "0" after
     * the next click, and so on.
     */
    private String consumableStr="0";


    /**
     * Both flags start true and flip on each click of their box, and they choose which branch the
     * next click takes.
     */
    private boolean isNeedConsume=true,isNeedPrepare=true;

    private PickTimeWindow timeWindow;
    /**
     * Contact used by submit, which refuses to proceed while it is null. It is filled by the
     * default-address reply only while still null, or by a pick from the contact screen.
     */
    private UserAddrInfo addrInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start-up order: the map first, then the views and default times, then the
        // default-address request and a first location fix. The map listener is attached last.
        setContentView(R.layout.activity_homeclean);
        manager = new BaiduMapManager(TemplateCleanActivity.this);
        initMap();
        initView();
        getDefaultAddr();
        locate();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                if (mBaiduMap != null) {
                    // All overlays, including the location marker, are cleared as soon as a drag
                    // starts; the finish callback reloads the nearby list for the new centre.
                    mBaiduMap.clear();
                }
                llCenterInfoWindow.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onMapStatusChange(MapStatus status) {
            }
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                llCenterInfoWindow.setVisibility(View.VISIBLE);
                if (isLocationCenter) {// 定位后的第一次回调忽略
                    isLocationCenter = false;
                } else if (status != null) {// 移动地图 ，重新地址逆转，请求服务列表
                    // The new centre becomes lngMain, the point that the address bubble and the
                    // nearby list now describe.
                    lngMain = status.target;
                    reverseGeoCode(status.target);
                    manager.getAuntLocationListNet(mBaiduMap,status.target);
                }
            }
        });

    }

    public void initView() {
        initTopBar("家政保洁");

        tvChooseTime = (TextView) findViewById(R.id.tvCleanChooseTime);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        tvMinus = (TextView) findViewById(R.id.tvMinus);
        tvDate = (TextView) findViewById(R.id.tvCleanDate);
        rlContact = (RelativeLayout) findViewById(R.id.rlCleanContact);
        tvContact = (TextView) findViewById(R.id.tvCleanContact);
        llConsumables = (LinearLayout) findViewById(R.id.llCleanConsumables);
        llNeed = (LinearLayout) findViewById(R.id.llCleanNeed);
        btnSubmit = (TextView) findViewById(R.id.btnCleanSubmit);

        tvLocationName = (TextView) findViewById(R.id.locationName);//所在位置
        tvLocationTips = (TextView) findViewById(R.id.locationTips);//中间气泡地址展示
        llCenterInfoWindow = (LinearLayout) findViewById(R.id.pop_home_layout);//中间气泡展示
        llBackToLocation = (LinearLayout) findViewById(R.id.llBackToLocation);//根据当前位置定位

        tvDate.setOnClickListener(this);
        tvChooseTime.setOnClickListener(this);
        rlContact.setOnClickListener(this);
        llConsumables.setOnClickListener(this);
        llNeed.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvMinus.setOnClickListener(this);
        llBackToLocation.setOnClickListener(this);

        timeWindow = new PickTimeWindow(this);
        // Used to tell whole-hour minutes from half-hour ones; the code below treats index 0 as
        // the whole-hour entry.
        mins = timeWindow.getMinArray();

        PickTimeWindow.OnDatePickCallback onPickCallback = new PickTimeWindow.OnDatePickCallback() {
			@Override
			public void onPickDate(String date, String hour, String min) {
               startHour = Integer.valueOf(hour);
               endMin = min;
               startMin = min;
				// Takes the whole hour when min is the mins[0] string itself and half past
				// otherwise, so hour "9" gives 540 or 570.
				if(min ==mins[0]){
				    startTime= startHour *60;
                }else{
                    startTime= startHour*60+30;
                }
                // Each pick resets the span to the two-hour minimum, for example 540 to 660.
                endTime= startTime +MIN_SERVICE_TIME*60;//结束时间
				endHour = startHour+MIN_SERVICE_TIME;

				 // showDate is set before judgeMinusMax, which may roll it to tomorrow and reset
				 // the hours to 8:00-10:00. The texts below are therefore written only after those
				 // checks.
				 showDate = date;
				// Both checks refresh the add and minus icons for the new span, and judgeMinusMax
				// also pulls an out-of-range start back to 8:00.
				judgeMinusMax();//判断加减号的状态
				judgeAddMax();

				tvDate.setText(showDate + " ");
				tvChooseTime.setText(startHour + ":" + startMin + "-"  + endHour+":" + endMin+"(" + (endHour-startHour) + "小时)");


			}
		};
		timeWindow.setOnDatePickCallback(onPickCallback);

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());

		// Seeds the form with today and the next whole hour. At 20:15 the hour is 21 and startTime
		// 1260 exceeds 1140, so judgeMinusMax moves the date to tomorrow at 8:00-10:00. At 6:40
		// the hour is 7, below 480, so the time becomes 8:00-10:00 today.
		onPickCallback.onPickDate(DateUtil.getDateStr(calendar.getTime(), "yyyy-MM-dd"),(calendar.getTime().getHours()+1)+"", "00");

		LinearLayout ll_back = (LinearLayout) this.findViewById(R.id.llTopBack);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TemplateCleanActivity.this.finish();
			}
		});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAdd:// 增加服务时间
                // judgeAddMax returns true when adding is blocked, so timeAdd runs only while the
                // end is before 21:00 and the span is under five hours.
                if (!judgeAddMax()) {
                    timeAdd();
                }
                break;
            case R.id.tvMinus:// 减少服务时间
                // judgeMinusMax returns false only while the span is over two hours, so a press
                // here never takes the span below the minimum.
                if (!judgeMinusMax()) {
                    timeMinus();
                }
                break;
            case R.id.tvCleanDate:// 服务时间弹出window
                timeWindow.showAtBottom();
                break;
            case R.id.tvCleanChooseTime:// 服务时间弹出window
                timeWindow.showAtBottom();
                break;
            case R.id.rlCleanContact:
                Intent cIntent = new Intent(TemplateCleanActivity.this,ContactListActivity.class);
                cIntent.putExtra("isClickAble",true);
                // The chosen address comes back in onActivityResult under REQ_ADDRESS_CHANGE.
                startActivityForResult(cIntent,REQ_ADDRESS_CHANGE);
                break;
            case R.id.llCleanConsumables:
                if(isNeedConsume){
                    llConsumables.setBackgroundResource(R.drawable.cleangou);
                    isNeedConsume=false;
                    consumableStr="5";
                }else{
                    llConsumables.setBackgroundResource(R.drawable.cleanweigou);
                    isNeedConsume=true;
                    consumableStr="0";
                }
                break;
            case R.id.llCleanNeed:
                // Checking this opens the needs screen, whose result comes back under REQ_NEED
                // into needStr. Unchecking clears needStr and changes the flag and the background.
                if(isNeedPrepare){
                    llNeed.setBackgroundResource(R.drawable.cleangou);
                    isNeedPrepare=false;
                    Intent nIntent = new Intent(TemplateCleanActivity.this,IndividualNeedsActivity.class);
                    startActivityForResult(nIntent, REQ_NEED);
                }else{
                    llNeed.setBackgroundResource(R.drawable.cleanweigou);
                    isNeedPrepare=true;
                    needStr=null;

                }
                break;
            case R.id.btnCleanSubmit:// 提交template订单
                // When the user is not logged in, the login screen opens and the form is left as
                // it is; nothing is submitted until the button is pressed again.
                if(!UserInfoManager.isLogin(this)){
                    startActivity(new Intent(TemplateCleanActivity.this,LoginActivity.class));
                }else{
                    submit();
                }
                break;
            case R.id.llBackToLocation:
                // 定位并把地图移到定位中心
                locate();
              break;


            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Results other than RESULT_OK are ignored, so the previous contact and needStr stay in
        // place.
        if(resCode == RESULT_OK){
            switch (reqCode) {
                // A picked address is handled exactly like an address change.
                case ContactListActivity.REQ_PICK_ADDR:
                case REQ_ADDRESS_CHANGE:
                    // Expects a UserAddrInfo under "addrInfo" and shows it as city plus address,
                    // in the same form as the default address.
                    addrInfo = (UserAddrInfo) data.getSerializableExtra("addrInfo");
                    tvContact.setText( addrInfo.city_name+" "+addrInfo.address);
                    break;
                case REQ_NEED:
                    needStr =data.getStringExtra("params");
                    break;

                default:
                    break;
            }          
        }
    }

    public void submit() {
    	// The date text is set at start-up by the seeding pick in initView, with a trailing space
    	// after the date.
    	if(TextUtils.isEmpty(tvDate.getText())){
    		T.showShort(this, "请选择服务时间");
    	}
    	else if(addrInfo ==null){
    		T.showShort(this, "请选择联系人信息");
    	}
    	else{
    		
    		 SubmitOrderRequest req = new SubmitOrderRequest();
	            req.order_type = "1";
	            req.user_id=UserInfoManager.getUserId(this)+"";
	            req.user_name=UserInfoManager.getUserName(this);
	            req.service_content="家政保洁";
	            // Built from the date text, which keeps its trailing space, then the start and end
	            // times: the date, then "9:" + startMin + "-11:" + endMin.
	            req.service_time=tvDate.getText().toString()+ startHour+":"+startMin+"-"+ endHour+":"+endMin;
	            req.real_name=addrInfo.real_name;
	            req.mobile=addrInfo.mobile;
	            req.address=addrInfo.address;
	            req.personal_need=needStr;
	            // Both fees are sent as "0". submitOrder sets order_real_fee to "0" again and adds
	            // the pay type and the city.
	            req.order_all_fee="0";
	            req.order_real_fee="0";
	            req.consumable=consumableStr;
	            submitOrder(req);
    	}
       
    }

    /**
     * Lets the anonymous callbacks below reach this activity as a Context.
     */
    private Context getContext(){
    	return this;
    }
    
    

    protected void submitOrder(SubmitOrderRequest req) {
        ProgressDialogUtil.showProgressDlg(this, "提交订单");
        req.order_real_fee = "0";
        req.pay_type = "3";
        // The city name comes from the last successful locate(); before any fix it is whatever
        // LBSManager already holds.
        req.city_name = LBSManager.getLBSManager(TemplateCleanActivity.this).getDefaultCityName();
        
        RequestParams params = new RequestParams("utf-8");
        try {
            // The body is the request's JSON encoded as UTF-8. If an encoding error occurs, the
            // request is still sent, without a body.
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_SUBMIT_ORDER, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                // A non-200 status or an empty result closes the dialog without showing any
                // message.
                if (resp.statusCode == 200 && resp.result != null) {
                    OrderDetailReponse bean = new Gson().fromJson(resp.result, OrderDetailReponse.class);
                    // Success needs result code "0" and a data object: the order list opens and
                    // the exit broadcast is sent. Any other reply shows the server's result_desc.
                    if ("0".equals(bean.result_code) && bean.data != null) {
                    	T.showShort(getContext(), "提交成功");
                        startActivity(new Intent(TemplateCleanActivity.this, OrderActivity.class));
                        sendBroadcast(new Intent(ExitActivityWatcher.ACT_EXIT));
                    } else {
                        T.showShort(getContext(), bean.result_desc);
                    }
                }
            }

			@Override
			public void onFailure(HttpException e, String msg) {
				T.showShort(TemplateCleanActivity.this, "服务器异常");
				ProgressDialogUtil.dismissProgressDlg();
			}
        });
    }
  
    // 获取联系人默认的地址
    public void getDefaultAddr() {
        UserAddrListRequest req = new UserAddrListRequest();
        req.user_id = UserInfoManager.getUserId(this)+"";
        RequestParams params = new RequestParams();
        try {
            // The body holds only the user id as JSON, and the entity is built without a charset
            // argument.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_USER_ADDRESS, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                // Failures and non-200 replies are ignored, which leaves the contact empty until
                // the user picks one.
                if (resp.statusCode == 200 && resp.result != null) {
                    UserAddrListResponse bean = new Gson().fromJson(resp.result, UserAddrListResponse.class);
                    if ("0".equals(bean.result_code) && bean.data != null && bean.data.size() > 0 && addrInfo == null) {
                    	// The first address in the list becomes the default, unless the user has
                    	// already picked a contact.
                    	addrInfo = bean.data.get(0);
                    	tvContact.setText( addrInfo.city_name+" "+addrInfo.address);
                    }
                }
            }
            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
    }

    /**
     * 定位并标识在百度地图上
     * @category 更新位置
     */
    public void locate() {
        // On success the old marker is replaced, the city is stored for submitOrder, and the
        // address and nearby list are refreshed. A failed fix leaves the map as it was.
        BaiduMapUtilByRacer.locateByBaiduMap(TemplateCleanActivity.this, 500, new BaiduMapUtilByRacer.LocateListener() {
            @Override
            public void onLocating() {
            }

            @Override
            public void onLocateFailed() {
            }

            @Override
            public void onLocateSucceed(LocationBean locationBean) {
                // When a marker exists, only that marker is removed and other overlays are kept;
                // otherwise the whole map is cleared.
                if (mMarker != null) {
                    mMarker.remove();
                } else if (mBaiduMap != null) {
                    mBaiduMap.clear();
                }
                LBSManager.getLBSManager(TemplateCleanActivity.this).setDefaultCityName(locationBean.getCity());
                mMarker = BaiduMapUtilByRacer.showMarkerByResource(locationBean.getLatitude(), locationBean.getLongitude(), R.drawable.point, mBaiduMap, 0,true);
                lngMain = new LatLng(locationBean.getLatitude(), locationBean.getLongitude());

                reverseGeoCode(lngMain);
                manager.getAuntLocationListNet(mBaiduMap,lngMain);
            }
        });
    }
    
    /**
     * 获取中心点经纬度以及周围相邻的poi点集合 
     * @category 更新中心点
     */
    public void reverseGeoCode(LatLng ll) {
        BaiduMapUtilByRacer.getPoisByGeoCode(ll.latitude, ll.longitude, new BaiduMapUtilByRacer.GeoCodePoiListener() {
            @Override
            public void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList) {
                // The clone is read for the bubble text, which joins city, district, street and
                // number with no separators; the name comes from the original bean.
                LocationBean mLocationBean = (LocationBean) locationBean.clone();
                tvLocationTips.setText(mLocationBean.getCity() + mLocationBean.getDistrict() + mLocationBean.getStreet() + mLocationBean.getStreetNum());
                tvLocationName.setText(locationBean.getLocName());
            }
            @Override
            public void onGetFailed() {
            }
        });
    }
    // 增加时间
    public void timeAdd() {
        // For start 540 and end 660, an add gives 720, endHour 12, endMin mins[0] and a span of
        // "3.0", since the float division prints one decimal. The two checks run after the change
        // so the icons match the new span; their return values are unused here.
        endTime += percentTime;
        judgeAddMax();
        judgeMinusMax();
        endHour= endTime/60;
        endMin = endTime %60 ==0 ? mins[0]:mins[1];
        float hours = ((float) (endTime - startTime)) / 60;
        tvChooseTime.setText(startHour + ":" + startMin + "-" + endHour+":" + endMin+"(" + hours + "小时)");
    }
    private boolean judgeAddMax() {
        boolean flag = true;
        // Adding is blocked at or past 21:00 (1260), or once the span reaches five hours. Start
        // 540 with end 840 greys the button and returns true.
        if (endTime >= LAST_END_TIME*60) {
            tvAdd.setBackgroundResource(R.drawable.gary_add);
        } else if (endTime - startTime < MAX_SERVICE_TIME*60) {
            tvAdd.setBackgroundResource(R.drawable.time_add);
            flag = false;
        } else {
            tvAdd.setBackgroundResource(R.drawable.gary_add);
        }
        return flag;
    }
    // 减少时间
    public void timeMinus() {
        // Mirror of timeAdd. For start 540 and end 720, a minus gives 660, endHour 11 and a span
        // of "2.0", after which the minus icon greys.
        endTime -= percentTime;
        judgeAddMax();
        judgeMinusMax();
        endHour= endTime/60;
        endMin = endTime %60 ==0 ? mins[0]:mins[1];
        float hours = ((float) (endTime - startTime)) / 60;
        tvChooseTime.setText(startHour + ":" + startMin + "-" + endHour+":" + endMin+"(" + hours + "小时)");
    }
    private boolean judgeMinusMax() {
        boolean flag = false;
        // The allowed start range is 480 to 1140. setDate may roll the date forward first, then
        // start and end reset to 8:00-10:00 and minus is disabled.
        if (startTime < EARLY_START_TIME*60 || startTime > LAST_START_TIME*60) { // 开始时间早于8点或晚于19点
            setDate();
           
        	startTime = EARLY_START_TIME*60;
            endTime = startTime + MIN_SERVICE_TIME*60;
            startHour = EARLY_START_TIME;//8点
            startMin =mins[0]; 
            endHour = startHour + MIN_SERVICE_TIME;//10点
            endMin =mins[0];
            tvMinus.setBackgroundResource(R.drawable.gary_sub);
            flag = true;

        } else if (endTime - startTime > MIN_SERVICE_TIME*60) {
            // 服务时长大于最短时间，可以减少
            tvMinus.setBackgroundResource(R.drawable.time_sub);
        } else { // 已是最短服务时长，不能再减少
            tvMinus.setBackgroundResource(R.drawable.gary_sub);
            flag = true;
        }
        return flag;
    }
    private void setDate() {
        // The next day is counted from now, not from the picked date. A start before 8:00 falls
        // outside this test, so it keeps its date.
        if (startTime > LAST_START_TIME*60) {// 开始时间晚于19点，服务日期改为明天

            Date date = new Date();
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1); // 把日期往后增加一天,整数往后推,负数往前移动
            date = calendar.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            showDate = formatter.format(date);
        }
    }
    
}
