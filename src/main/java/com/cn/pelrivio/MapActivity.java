/*
 * Shows a map centred on the device's location, labels the map centre with a reverse-geocoded
 * address, and passes each new centre to BaiduMapManager.getAuntLocationListNet. On creation it
 * also posts a version check, and it opens a dismissible or a forced update dialog when the server
 * reports a higher version code than the installed one. Two tabs decide which service screen the
 * rlNowService button opens, and a switch icon swaps the bottom bar for a top menu with a shade
 * behind it. The state the callbacks share is the current centre lngMain, the location marker
 * mMarker and the tab flag isClothHighLight.
 */
package com.cn.pelrivio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.cn.pelrivio.manager.BaiduMapManager;
import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.LBSManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.UpdateRequest;
import com.cn.pelrivio.network.response.UpdateResponse;
import com.cn.pelrivio.networkbean.ServiceInfo;
import com.cn.pelrivio.util.BaiduMapUtilByRacer;
import com.cn.pelrivio.util.IntentUtils;
import com.cn.pelrivio.util.LocationBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class MapActivity extends BaseMapActivity implements View.OnClickListener {

    private ImageView                     ivHomeSwitch;
    private LinearLayout                  llBottom;
    private LinearLayout                  llMainTop;
    private TextView                      tvShade;
    private RelativeLayout                rl_xiyixixie;
    private RelativeLayout                rl_jiazhengbaojie;
    private RelativeLayout                rl_shenghuofuwu;
    private RelativeLayout                rl_gerenzhongxin;

    private TextView                      tvCleanClothe;
    private TextView                      tvCleanHome;
    private ImageView                     ivCleanHome;
    private ImageView                     ivCleanClothe;
    /**
     * True while the rlCleanClothe tab is highlighted. clotheEvent sets it, homeEvent clears it,
     * and the rlNowService click reads it. It starts false, so that button first opens the
     * rl_jiazhengbaojie screen.
     */
    private boolean                       isClothHighLight = false;

    private RelativeLayout                rlNowService;
    /**
     * Time in ms of the last Back press that only showed the message. It starts at 0, so the first
     * Back press always shows the message instead of exiting.
     */
    private long                          mExitTime;

    private LinearLayout                  rlCleanClothe;
    private LinearLayout                  rlCleanHome;

    private TextView                      tvLocationName;
    private TextView                      tvLocationTips;

    /**
     * Hidden while the map is moving and shown again when the movement finishes.
     */
    private LinearLayout                  llCenterInfoWindow;
    private BaiduMapManager               manager;

    /**
     * The marker drawn at the located position. locate removes it before drawing a new one, so
     * only one such marker is kept.
     */
    private Marker                        mMarker                     = null;

    /**
     * The centre last used for geocoding and the list request. It is set by a successful locate
     * and by each finished map move except the first.
     */
    private LatLng                        lngMain;
    private LatLng                        lngAddress;

    private UpdateResponse                updateResponse;

    private AlertDialog                   alertDialog;

    /**
     * True until the first onMapStatusChangeFinish, which it swallows. That first event then
     * triggers neither a geocode nor a list request.
     */
    private boolean isLocationCenter = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The version request goes out before the layout is set. Its reply arrives later on the
        // callback, by which time the dialogs can be built on the created activity.
        super.onCreate(savedInstanceState);
        getUpdate();
        setContentView(R.layout.activity_location);
        initMap();
        initView();
        // initListeners has to follow initView, because it registers listeners on the views that
        // initView looks up.
        initListeners();
        // manager must be assigned before locate, because locate's success callback calls
        // manager.getAuntLocationListNet.
        manager = new BaiduMapManager(this);
        this.locate();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
                if (mBaiduMap != null) {
                    // Clearing removes every overlay while the user drags, including the location
                    // marker drawn by locate. The marker reference itself is kept.
                    mBaiduMap.clear();
                }
                llCenterInfoWindow.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                llCenterInfoWindow.setVisibility(View.VISIBLE);
                // the first status change after start-up is skipped
                if (isLocationCenter) {
                	isLocationCenter = false;
				} else if (status != null) {
                    // A finished move makes the new target the current centre, refreshes the
                    // address labels and requests the list for that point.
                    lngMain = status.target;
                    reverseGeoCode(status.target);
                    manager.getAuntLocationListNet(mBaiduMap, status.target);
                }
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {

            }
        });
    }

    /**
     * Posts a JSON UpdateRequest to NetConstants.UPDATE_APP_VERSIONS and parses a 200 reply with a
     * non-null body into updateResponse with Gson. A failed request does nothing, so no dialog
     * appears.
     */
    private void getUpdate() {
        UpdateRequest req = new UpdateRequest();
        req.appType = "Android";
        req.appTip = "user_versions";
        RequestParams params = new RequestParams();
        try {
            // If the body cannot be encoded, the exception is only printed and the request is
            // still sent without a body.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.UPDATE_APP_VERSIONS, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                if (resp.statusCode == 200) {
                    if (resp.result != null) {
                        updateResponse = new Gson().fromJson(resp.result, UpdateResponse.class);
                        Log.e("user", resp.result);
                        // The dialog shows only if the server code is higher than the installed
                        // one. Example: installed 5, server 6, coerce 0 gives the dismissible
                        // dialog, and any other coerce gives the forced one. If getAppInfo returns
                        // -1, any server code of 0 or more triggers the dialog.
                        if ((updateResponse.data != null) && (updateResponse.data.version_code > getAppInfo())) {
                            if (updateResponse.data.coerce == 0) {
                                showUpdateDialog(updateResponse.data.description, updateResponse.data.url);

                            }
                            else {
                                showForceUpdateDialog(updateResponse.data.description, updateResponse.data.url);
                            }

                        }

                    }
                }
            }
        });
    }
    
    /**
     * The forced dialog has no cancel button and ignores Back and touches outside it, and its OK
     * button opens the link without dismissing it.
     */
    private void showForceUpdateDialog(String message, final String url) {
        // The dialog is stored in alertDialog so that onDestroy can dismiss it.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The custom layout is set on the window only after show(). An AlertDialog installs its
        // own content when it is first shown, which would replace content set earlier.
        window.setContentView(R.layout.dialog_view);
        TextView dialog_textView = (TextView) window.findViewById(R.id.tvUpdateContent);
        dialog_textView.setText(message);
        Button btnOk = (Button) window.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                // A chooser with a null title makes the user pick an app to open the URL each
                // time.
                intent = Intent.createChooser(intent, null);
                startActivity(intent);
            }
        });
    }

    /**
     * The dismissible variant. Back and outside touches close it. OK dismisses the dialog before
     * opening the link, and Cancel only dismisses it.
     */
    private void showUpdateDialog(String message, final String url) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_view2);
        TextView dialog_textView = (TextView) window.findViewById(R.id.tvUpdateContent);
        dialog_textView.setText(message);
        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
        Button btnOk = (Button) window.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent = Intent.createChooser(intent, null);
                startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * One handler, this activity's onClick, serves every view here and tells them apart by view
     * id.
     */
    private void initListeners() {
        ivHomeSwitch.setOnClickListener(this);
        tvShade.setOnClickListener(this);
        rl_xiyixixie.setOnClickListener(this);
        rl_jiazhengbaojie.setOnClickListener(this);
        rl_shenghuofuwu.setOnClickListener(this);
        rl_gerenzhongxin.setOnClickListener(this);
        rlCleanClothe.setOnClickListener(this);
        rlCleanHome.setOnClickListener(this);
        rlNowService.setOnClickListener(this);
        // llBackToLocation is declared further down but is assigned in initView, so it is non-null
        // here.
        llBackToLocation.setOnClickListener(this);
    }

    /**
     * Casts each view to the type the layout is expected to give it. A view missing from the
     * layout leaves its field null, and the later setOnClickListener call fails.
     */
    private void initView() {
        ivHomeSwitch = (ImageView) MapActivity.this.findViewById(R.id.iv_home_switch);
        llBottom = (LinearLayout) MapActivity.this.findViewById(R.id.ll_bottom);
        llMainTop = (LinearLayout) MapActivity.this.findViewById(R.id.main_top_view);
        tvShade = (TextView) MapActivity.this.findViewById(R.id.tv_shade);

        rl_xiyixixie = (RelativeLayout) MapActivity.this.findViewById(R.id.ac_main_menu_xiyixixie);
        rl_jiazhengbaojie = (RelativeLayout) MapActivity.this.findViewById(R.id.ac_main_menu_jiazhengbaojie);
        rl_shenghuofuwu = (RelativeLayout) MapActivity.this.findViewById(R.id.ac_main_menu_shenghuofuwu);
        rl_gerenzhongxin = (RelativeLayout) MapActivity.this.findViewById(R.id.ac_main_menu_gerenzhongxin);
        rlCleanClothe = (LinearLayout) MapActivity.this.findViewById(R.id.rlCleanClothe);
        rlCleanHome = (LinearLayout) MapActivity.this.findViewById(R.id.rlCleanHome);

        tvCleanHome = (TextView) MapActivity.this.findViewById(R.id.tvCleanHome);

        tvLocationName = (TextView) MapActivity.this.findViewById(R.id.locationName);
        tvLocationTips = (TextView) MapActivity.this.findViewById(R.id.locationTips);

        llCenterInfoWindow = (LinearLayout) MapActivity.this.findViewById(R.id.pop_home_layout);
        tvCleanClothe = (TextView) MapActivity.this.findViewById(R.id.tvCleanClothe);
        ivCleanHome = (ImageView) MapActivity.this.findViewById(R.id.ivCleanHome);
        ivCleanClothe = (ImageView) MapActivity.this.findViewById(R.id.ivCleanClothe);
        llBackToLocation = (LinearLayout) MapActivity.this.findViewById(R.id.llBackToLocation);

        rlNowService = (RelativeLayout) MapActivity.this.findViewById(R.id.rlNowService);
    }

    /**
     * Restores the default state: the switch icon and the bottom bar are shown, and the top menu
     * and shade are hidden.
     */
    private void switchToDefaultMain() {
        ivHomeSwitch.setVisibility(View.VISIBLE);
        llMainTop.setVisibility(View.GONE);
        tvShade.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
    }

    private void switchToMainTop() {
        ivHomeSwitch.setVisibility(View.GONE);
        llMainTop.setVisibility(View.VISIBLE);
        tvShade.setVisibility(View.VISIBLE);
        // An alpha of 122 out of 255 makes the shade background roughly half transparent. Tapping
        // the shade returns to the default state.
        tvShade.getBackground().setAlpha(122);
        llBottom.setVisibility(View.GONE);
    }

    private Activity getContext() {
        return MapActivity.this;
    }

    private LinearLayout llBackToLocation;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.llBackToLocation:
            locate();
            break;
        case R.id.rlCleanClothe:
            clotheEvent();
            break;
        case R.id.rlCleanHome:
            homeEvent();
            break;
        case R.id.rlNowService:
            // performClick reuses the menu item's own case below, so the "now" button opens
            // exactly what tapping that menu item opens.
            if (this.isClothHighLight) {
                rl_xiyixixie.performClick();
            }
            else {
                rl_jiazhengbaojie.performClick();
            }
            break;
        case R.id.iv_home_switch:
            switchToMainTop();
            break;
        case R.id.tv_shade:
            switchToDefaultMain();
            break;
        case R.id.ac_main_menu_xiyixixie:
            Intent laundryIntent = new Intent(getContext(), TempLaundryActivity.class);
            // The laundry and cleaning screens both receive a freshly constructed ServiceInfo
            // under the key "serviceInfo".
            laundryIntent.putExtra("serviceInfo", new ServiceInfo());
            startActivity(laundryIntent);
            break;
        case R.id.ac_main_menu_jiazhengbaojie:
            Intent cleanIntent = new Intent(getContext(), TemplateCleanActivity.class);
            cleanIntent.putExtra("serviceInfo", new ServiceInfo());
            startActivity(cleanIntent);
            break;
        case R.id.ac_main_menu_shenghuofuwu:
            IntentUtils.startActivity(getContext(), LifeServiceActivity.class);
            break;
        case R.id.ac_main_menu_gerenzhongxin:

            // A user who is not logged in is sent to LoginActivity with "logout" set to true.
            // Otherwise PersonalActivity opens and the user info is refreshed.
            if (!UserInfoManager.isLogin(MapActivity.this)) {
                Intent it = new Intent(getContext(), LoginActivity.class);
                it.putExtra("logout", true);
                startActivity(it);
            }
            else {
                IntentUtils.startActivity(getContext(), PersonalActivity.class);
                UserInfoManager.updateUserInfo(MapActivity.this);
            }

            break;
        default:
            break;
        }
    }

    /**
     * Highlights the clothes tab and greys out the home tab. Both drawables are loaded on every
     * call, but the views change only when the clothes tab is not already active, so repeated taps
     * do nothing.
     */
    private void clotheEvent() {
        Drawable clothPressDrawable = getContext().getResources().getDrawable(R.drawable.yifu);
        Drawable homeDefaultDrawable = getContext().getResources().getDrawable(R.drawable.ren_huiser);

        if (false == this.isClothHighLight) {
            this.tvCleanClothe.setTextColor(getContext().getResources().getColor(R.color.text_press));
            this.ivCleanClothe.setImageDrawable(clothPressDrawable);

            this.tvCleanHome.setTextColor(getContext().getResources().getColor(R.color.text_default));
            this.ivCleanHome.setImageDrawable(homeDefaultDrawable);

            this.isClothHighLight = true;
        }
    }

    /**
     * The mirror of clotheEvent. It acts only when the clothes tab is active, then highlights the
     * home tab and clears isClothHighLight.
     */
    private void homeEvent() {

        Drawable clothDefaultDrawable = getContext().getResources().getDrawable(R.drawable.yifu_huise);
        Drawable homePressDrawable = getContext().getResources().getDrawable(R.drawable.ren);

        if (true == this.isClothHighLight) {
            this.tvCleanClothe.setTextColor(getContext().getResources().getColor(R.color.text_default));
            this.ivCleanClothe.setImageDrawable(clothDefaultDrawable);

            this.tvCleanHome.setTextColor(getContext().getResources().getColor(R.color.text_press));
            this.ivCleanHome.setImageDrawable(homePressDrawable);

            this.isClothHighLight = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 is handled. Missing coordinate extras default to
        // 0. The animated move then fires onMapStatusChangeFinish, which geocodes the new centre
        // and requests its list.
        if (requestCode == 1 && resultCode == 2) {

            lngAddress = new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));

            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(lngAddress));
        }
    }

    /**
     * Looks up the address for a point and fills the two labels on success. On failure the labels
     * keep their previous text.
     */
    public void reverseGeoCode(LatLng ll) {
        BaiduMapUtilByRacer.getPoisByGeoCode(ll.latitude, ll.longitude, new BaiduMapUtilByRacer.GeoCodePoiListener() {

            @Override
            public void onGetSucceed(LocationBean locationBean, List<PoiInfo> pois) {
                LocationBean mLocationBean = (LocationBean) (locationBean.clone());
                // The parts are joined with no separators, for example city "A", district "B",
                // street "C" and number "1" give "ABC1". They come from a clone of the bean, while
                // the name below is read from the original.
                tvLocationTips.setText(
                        mLocationBean.getCity() + mLocationBean.getDistrict() + mLocationBean.getStreet() + mLocationBean.getStreetNum());

                tvLocationName.setText(locationBean.getLocName());

            }

            @Override
            public void onGetFailed() {

            }
        });
    }

    @SuppressWarnings("deprecation")
	public void locate() {
        // Each callback runs once per locate call. Only onLocateSucceed acts, so a failed location
        // leaves the map and labels unchanged.
        BaiduMapUtilByRacer.locateByBaiduMap(this, 2000, new BaiduMapUtilByRacer.LocateListener() {

            @Override
            public void onLocating() {

            }

            @Override
            @SuppressWarnings("deprecation")
			public void onLocateSucceed(LocationBean locationBean) {
                // An existing marker is removed on its own. Without one, the whole map is cleared
                // instead, which also drops any other overlays.
                if (mMarker != null) {
                    if (mMarker != null) {
                        mMarker.remove();
                    }
                }
                else {
                    if (mBaiduMap != null) {
                        mBaiduMap.clear();
                    }
                }

                // Stores the located city as the default city name in LBSManager.
                LBSManager.getLBSManager(MapActivity.this).setDefaultCityName(locationBean.getCity());

                // Draws the point marker at the located position and keeps it in mMarker, so the
                // next locate can remove it.
                mMarker = BaiduMapUtilByRacer.showMarkerByResource(locationBean.getLatitude(), locationBean.getLongitude(), R.drawable.point, mBaiduMap, 0, true);

                lngMain = new LatLng(locationBean.getLatitude(), locationBean.getLongitude());

                reverseGeoCode(lngMain);

                manager.getAuntLocationListNet(mBaiduMap, lngMain);
            }

            @Override
            public void onLocateFailed() {

            }
        });
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy closes an update dialog, turns off the my-location layer and drops the map
        // reference. The status listener checks mBaiduMap for null before clearing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (mBaiduMap != null) {
            if (mBaiduMap.isMyLocationEnabled()) {
                mBaiduMap.setMyLocationEnabled(false);
            }
            mBaiduMap = null;
        }
        mMarker = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches, so the system never handles it, while other keys go
        // to the superclass. Example: mExitTime 0 and a press at 10000 ms gives a gap over 2000,
        // so the message shows and mExitTime becomes 10000. A press at 11500 ms gives a gap of
        // 1500, so the activity finishes and the process exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                com.cn.pelrivio.util.T.showLong(this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            }
            else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the installed versionCode from PackageManager, or -1 if the lookup throws. The
     * caller compares this value with the server's version code.
     */
    private int getAppInfo() {
        int versionCode = -1;
        try {
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            return versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

}
