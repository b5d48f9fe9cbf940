/*
 * Converts a WGS-84 point into GCJ-02 by adding latitude and longitude offsets.
 * transformFromWGSToGCJ first rejects points outside a rough bounding box. It then evaluates the
 * two offset polynomials on the point shifted to (105°E, 35°N). Finally it scales those offsets
 * from length into degrees using ellipsoid radii built from A and EE.
 */
package com.melsator.intellisenseapp.common.utils;

import com.amap.api.maps.model.LatLng;

/**
 * 坐标转换：GPS 的 WGS-84 坐标 → 高德地图使用的 GCJ-02(国测局)坐标。
 * 用公开的 GCJ-02 偏移公式(克拉索夫斯基椭球)；中国范围以外不偏移，原样返回。
 */
public class CoordinateUtil {
    // 克拉索夫斯基椭球长半轴与第一偏心率平方
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static LatLng transformFromWGSToGCJ(LatLng wgs) {
        double lat = wgs.latitude;
        double lng = wgs.longitude;
        // Points outside the box come back as the same LatLng object, not a copy; e.g. longitude
        // 2.35 is below 72.004, so it is returned untouched.
        if (outOfChina(lat, lng)) {
            return wgs;
        }
        double dLat = offsetLat(lng - 105.0, lat - 35.0);
        double dLng = offsetLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        // magic is 1 − e²·sin²φ. A(1−EE)/magic^1.5 is the meridian radius of curvature and
        // A/√magic·cos φ is the parallel radius, so dividing each offset by radius·π/180 turns it
        // into degrees.
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    // 粗略的中国经纬度范围
    private static boolean outOfChina(double lat, double lng) {
        // A rectangle test only, so every point inside it is shifted.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    // x = 经度 - 105, y = 纬度 - 35
    private static double offsetLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Mirrors offsetLat, but all of its periodic terms depend on x alone.
     */
    private static double offsetLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
