/*
 * Maps string keys to lists of ReserveTimeInfo; a lookup for a missing key returns null, not an
 * empty list.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.ReserveTimeInfo;

import java.util.List;
import java.util.Map;

public class ReserveTimeResponse extends BaseResponse{
	public Map<String,List<ReserveTimeInfo>> data;
}
