/*
 * The payload is a plain list of strings rather than typed objects, beside BaseResponse's status
 * fields.
 */
package com.cn.pelrivio.network.response;

import java.util.List;

/** 
 * 文件上传
 */
public class FileUploadResponse extends BaseResponse{
	public List<String> data;
}
