/*
 * Computes the haversine distance between two longitude/latitude points and returns it as a
 * kilometre string.
 */
package com.garrafen.recharge.util;

/**
 * 计算两经纬度之间的距离
 */
public class DistanceUtil {
    /**
     * 地球半径
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 转化为弧度(rad)
     */
    private static double getRad(double d) {
        return d * Math.PI / 180.0d;
    }

    /**
     * 基于半正矢公式求两经纬度距离
     *
     * @param lng1 第一点的经度
     * @param lat1 第一点的纬度
     * @param lng2 第二点的经度
     * @param lat2 第二点的纬度
     * @return 距离字符串，单位km；任一坐标为0时返回"未知"
     */
    public static String getDistanceStr(double lng1, double lat1, double lng2, double lat2) {
        // Any coordinate of exactly 0 counts as unset, so even a real point on the equator or
        // prime meridian yields 未知.
        if (lng1 == 0 || lat1 == 0 || lng2 == 0 || lat2 == 0) {
            return "未知";
        }

        double radLat1 = getRad(lat1);
        double radLat2 = getRad(lat2);

        //纬差
        double a = radLat1 - radLat2;

        //经差
        double b = getRad(lng1) - getRad(lng2);

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Central angle times the radius gives metres, hence the later division by 1000.
        s = s * EARTH_RADIUS;

        s = Math.round(s * 10000) / 10000;

        //距离单位 换算成千米
        double distance = s / 1000;
        return roundToTwoDecimals(distance) + "km";
    }

    /**
     * Rounds half up at hundredths, e.g. 1.234 → 123.4 → 123 → 1.23; string concatenation then
     * drops trailing zeros, so 1.5 prints as 1.5km.
     */
    private static double roundToTwoDecimals(double d) {
        return (double) Math.round(d * 100) / 100;
    }
}
