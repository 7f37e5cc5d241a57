/*
 * Groups ProdInfo lists under string keys; min_value is a double that sits beside the map, outside
 * data.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.ProdInfo;

import java.util.List;
import java.util.Map;

public class ProdListResponse extends BaseResponse{
	public Map<String,List<ProdInfo>> data;
	public double min_value;
}
