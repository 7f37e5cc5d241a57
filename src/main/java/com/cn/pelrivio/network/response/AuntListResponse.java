/*
 * Wraps a count and a list of AuntInfo in a nested payload; technician_count is a separate field
 * and is not derived from the list size.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.AuntInfo;

import java.util.List;

public class AuntListResponse extends BaseResponse{
	public AuntListBean data;
	/**
	 * This is a non-static inner class, so creating one needs an enclosing AuntListResponse
	 * instance.
	 */
	public class AuntListBean{
		public int technician_count;
		public List<AuntInfo> technician_list;
	}
}
