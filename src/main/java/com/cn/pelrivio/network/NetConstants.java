/*
 * Builds every server endpoint URL once, when the class is first initialized, by appending a
 * method name to BASE_URL, which is HOST plus a fixed service path. The fields are plain static
 * Strings computed at that moment, so reassigning HOST later does not change BASE_URL or any URL
 * built from it.
 */
package com.cn.pelrivio.network;

public class NetConstants {
    /**
     * Read once from the pelrivio.host system property, so the property must be set before this
     * class is first used. It must end with a slash because no separator is added: if HOST is H/,
     * URL_LOGIN becomes H/home_interface/user/service/userLogin.
     */
    public static String HOST = System.getProperty("pelrivio.host", "http://203.0.113.10:8080/");
    /**
     * Every URL below except URL_WX_PAY_PARAMS derives from this prefix, so changing it moves them
     * all together.
     */
    public static String BASE_URL = HOST + "home_interface/user/service/";
    
    public static String URL_OTHER_INFO = BASE_URL + "getOtherInfo";
    public static String URL_BANNER_LIST = BASE_URL + "getBannerList";
    public static String URL_FILE_UPDATE = BASE_URL + "fileUpload";
    public static String URL_UPDATE_USER_INFO = BASE_URL+"updateUserInfo";
    public static String URL_VCODE = BASE_URL + "sendSMSVerification";
    public static String URL_REGISTER = BASE_URL + "userRegister";
    public static String URL_LOGIN = BASE_URL + "userLogin";
    public static String URL_RESET_PWD = BASE_URL + "forgetPassword";
    public static String URL_CITY_LIST = BASE_URL + "getCityList";
    /**
     * LBSManager.searchCity posts SearchCityRequest JSON here and parses the reply as
     * CityListResponse.
     */
    public static String URL_SEARCH_CITY = BASE_URL + "searchCityList";
    public static String URL_SERVICE_LIST = BASE_URL + "getServiceList";
    public static String URL_USER_ADDRESS = BASE_URL + "getUserAddressList";
    public static String URL_ADD_ADDR = BASE_URL + "addUserAddress";
    public static String URL_UPDATE_ADDR = BASE_URL + "updateUserAddress";
    public static String URL_DEL_ADDR = BASE_URL + "delUserAddress";
    public static String URL_SERVICE_DETAIL = BASE_URL + "getServiceDetails";
    public static String URL_NEAR_AUNT_LIST = BASE_URL + "getTechnicianInfoList";
    public static String URL_MY_AUNT_LIST = BASE_URL + "getMyTechnicianInfoList";
    public static String URL_RESERVE_TIME = BASE_URL + "reservationTime";
    public static String URL_CLEAN_KIT_LIST = BASE_URL + "getCleanPackageList";
    public static String URL_SUBMIT_ORDER = BASE_URL + "addOrder";
    public static String URL_ORDER_LIST = BASE_URL + "getOrderListByUser";
    public static String URL_ORDER_DETAIL = BASE_URL + "getOrderDetails";
    public static String URL_ORDER_STATUS = BASE_URL + "getOrderHistoryList";
    public static String URL_UPDATE_ORDER_STATUS = BASE_URL + "updateOrder";
    public static String URL_PAY_ORDER = BASE_URL + "updateOrderByPay";
    public static String URL_PROD_LIST = BASE_URL + "getProductList";
    public static String URL_AREA_LIST = BASE_URL + "getAreaList";
    public static String URL_COMMENT_LIST = BASE_URL + "getUserCommentList";
    public static String URL_LIFE_INFO = BASE_URL + "getInfoList";
    public static String URL_CHECK_ISSIGN = BASE_URL + "IsSign";
    public static String URL_SIGN = BASE_URL + "signPoint";
    public static String URL_GIFT_LIST = BASE_URL + "getGiftList";
    public static String URL_EXCHANGE_GIFT = BASE_URL + "exchangeGift";
    public static String URL_POINT_LOGS = BASE_URL + "getUserPointLogList";
    public static String URL_EXCHANGE_LOGS = BASE_URL + "getMyExchangeGift";
    public static String URL_SHAKE_FREE_COUNT = BASE_URL + "getCountByUserId";
    public static String URL_SHAKE = BASE_URL + "YaoYiYao";
    public static String URL_COMMENT_SERVICE = BASE_URL + "addUserComment";
    public static String URL_COUPON_LIST = BASE_URL + "getCouponList";
    public static String URL_COUPON_EXCHANGE = BASE_URL + "exchangeCoupon";
    public static String URL_TSUKKOMI = BASE_URL + "feedback";
    public static String URL_RECHARGE = BASE_URL + "addUserPayLog";
    public static String URL_RECHARGE_LOG = BASE_URL + "getUserPayList";
    /**
     * An absolute address that ignores HOST and BASE_URL, so the pelrivio.host property has no
     * effect on it.
     */
    public static String URL_WX_PAY_PARAMS = "http://pay-api.example/chef-api-client-interface/chef/service/getWinxinPayParam";
    public static String URL_GET_AUNT_LOCATION = BASE_URL + "technicianTrajectoryList";
    public static String URL_WX_CHAT_PAY_PARAMS   = BASE_URL + "wechatPay";
    public static String UPDATE_APP_VERSIONS   = BASE_URL + "updateAppVersions";
    public static String QUERY_RECOMMEND_BYLIST   = BASE_URL + "queryRecommendByList";
    public static String QUERY_RECOMMEND_DETAIL   = BASE_URL + "queryRecommendDetail";
    
}
