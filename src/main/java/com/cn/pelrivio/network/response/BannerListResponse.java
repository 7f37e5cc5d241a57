/*
 * Carries a list of Banner objects from the widget package as the payload over BaseResponse's
 * status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.widget.Banner;

import java.util.List;

public class BannerListResponse extends BaseResponse{
	public List<Banner> data;
}
