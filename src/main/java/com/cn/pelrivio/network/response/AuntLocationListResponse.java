/*
 * Holds a list of TechnicianTrajectory points and, unlike its siblings, does not extend
 * BaseResponse, so it carries no result fields.
 */
package com.cn.pelrivio.network.response;

import java.util.List;

public class AuntLocationListResponse {
	public List<TechnicianTrajectory> data;
}
