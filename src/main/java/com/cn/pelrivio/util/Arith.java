/*
 * Adds, subtracts and multiplies doubles through BigDecimals built from each value's decimal
 * string, so results follow decimal arithmetic.
 */
package com.cn.pelrivio.util;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算，按十进制计算避免 double 误差
 */
public class Arith {

	public static double add(double v1, double v2) {
		// Double.toString gives the short decimal form: 0.1 becomes exactly 0.1, not the long
		// binary expansion that new BigDecimal(0.1) would hold.
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
