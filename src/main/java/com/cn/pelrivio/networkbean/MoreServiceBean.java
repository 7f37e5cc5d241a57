/*
 * Groups a list of ServiceInfo under one serviceType name, using camelCase fields unlike the
 * snake_case beans around it.
 */
package com.cn.pelrivio.networkbean;

import java.util.List;

public class MoreServiceBean {
	public String serviceType; //当前服务分类名字
	public List<ServiceInfo> serviceList; //当前服务下的所有服务
}
