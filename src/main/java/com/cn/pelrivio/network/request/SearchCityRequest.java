/*
 * LBSManager.searchCity fills search_str from the last located city name.
 */
package com.cn.pelrivio.network.request;

public class SearchCityRequest extends BaseRequest {
    public String search_str;
}
