/*
 * Keeps one location client and the last fix it reported, and turns that fix into a service city.
 * The listener registered in the constructor copies latitude, longitude and city name into public
 * fields. requestLocation starts the client, and searchCity later posts the stored city name to
 * the city-search endpoint. It hands the first match, or null, to the single registered callback.
 * The default city id and name are stored through PreferenceUtils under fixed keys. searchCity
 * relies on a fix having arrived first, because it reads locCity as it stands at call time.
 */
package com.cn.pelrivio.manager;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cn.pelrivio.app.AuntApp;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.SearchCityRequest;
import com.cn.pelrivio.network.response.CityListResponse;
import com.cn.pelrivio.networkbean.ServiceCityInfo;
import com.cn.pelrivio.util.PreferenceUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class LBSManager {
    /**
     * Created lazily by getInstance and then reused on every later call.
     */
    private static LBSManager instance;
    private Context context;
    private LocationClient locClient;
    /**
     * Holds one callback only: addSwitchCityCallback overwrites it, and the searchCity handlers
     * skip the call while it is null.
     */
    private SwitchCityCallback callback;
    /**
     * Written by the location listener and read directly by callers; these fields stay at 0 and
     * null until the first non-null fix.
     */
    public double longitude;
    public double latitude;
    public String locCity;
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_CITY_NAME = "city_name";

    public interface SwitchCityCallback {
        void switchedCity(ServiceCityInfo city);
    }

    /**
     * The context passed on the first call is the one kept, and contexts passed later are ignored.
     * synchronized stops two threads from each building a client.
     */
    public static synchronized LBSManager getInstance(Context context) {
        if (instance == null) {
            instance = new LBSManager(context);
        }

        return instance;
    }

    /**
     * Reads the instance held in the application object, not the static one from getInstance; the
     * cast throws ClassCastException if the application is not an AuntApp.
     */
    public static synchronized LBSManager getLBSManager(Activity context) {
        return ((AuntApp) context.getApplication()).lbsManager;
    }

    private LBSManager(Context context) {
        this.context = context;
        LocationClientOption option = new LocationClientOption();
        // Asks for address data so that getCity in the listener has a city name to report.
        option.setIsNeedAddress(true);
        locClient = new LocationClient(context, option);
        locClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix leaves the previous coordinates and city unchanged.
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    locCity = location.getCity();
                }
            }
        });
    }

    /**
     * Starts the client on every call before asking for a fix, and passes the SDK's int result
     * straight through; the fix itself arrives later through the listener.
     */
    public int requestLocation() {
        locClient.start();

        return locClient.requestLocation();
    }

    public void stopLocation() {
        locClient.stop();
    }

    public void searchCity() {
        SearchCityRequest req = new SearchCityRequest();
        // locCity is null until a fix arrives; the default Gson then leaves search_str out of the
        // JSON entirely.
        req.search_str = locCity;

        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpManager.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, NetConstants.URL_SEARCH_CITY, params, new RequestCallBack<String>(){

            @Override
            public void onFailure(HttpException error, String msg) {
                if (callback != null) {
                    callback.switchedCity(null);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                // Success needs HTTP 200, a body, result_code "0" and at least one city; every
                // other outcome falls through to the null callback below.
                if (resp.statusCode == 200 && resp.result != null) {
                    CityListResponse bean = new Gson().fromJson(resp.result, CityListResponse.class);
                    if ("0".equals(bean.result_code) && bean.data != null && bean.data.size() > 0) {
                        // Only the first city in the list is used, and any further matches are
                        // ignored.
                        ServiceCityInfo city = bean.data.get(0);
                        if (callback != null) {
                            callback.switchedCity(city);
                        }
                        return;
                    }
                }

                if (callback != null) {
                    callback.switchedCity(null);
                }
            }

        });
    }

    public void setDefaultCityId(int cityId) {
        PreferenceUtils.setPrefInt(context, KEY_CITY_ID, cityId);
    }

    public int getDefaultCityId() {
        // Falls back to id 1 when nothing has been stored yet.
        return PreferenceUtils.getPrefInt(context, KEY_CITY_ID, 1);
    }

    public void setDefaultCityName(String cityName) {
        PreferenceUtils.setPrefString(context, KEY_CITY_NAME, cityName);
    }

    public String getDefaultCityName() {
        // Falls back to a built-in city name when nothing has been stored yet.
        return PreferenceUtils.getPrefString(context, KEY_CITY_NAME, "福州市");
    }

    public void addSwitchCityCallback(SwitchCityCallback callback) {
        this.callback = callback;
    }
}
