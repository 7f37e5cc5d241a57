/*
 * Carries a list of CommentInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.CommentInfo;

import java.util.List;

public class CommentListResponse extends BaseResponse{
	public List<CommentInfo> data;
}
