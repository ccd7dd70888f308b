/*
 * Divides two doubles using decimal arithmetic, rounding half up to 10 places.
 */
package com.beltevik.hdyl.utils;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算（按十进制计算，避免double的误差）
 */
public class Arith {

    private static final int DEF_DIV_SCALE = 10;

    /**
     * 除法，精确到小数点后10位，四舍五入
     */
    public static double div(double v1, double v2) {
        // Double.toString keeps the short decimal form, so 0.1 stays 0.1. For example, 1 divided
        // by 3 gives 0.3333333333.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
}
