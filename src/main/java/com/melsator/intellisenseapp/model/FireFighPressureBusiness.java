/*
 * One date bucket with a boxed Double pressure that may be null.
 */
package com.melsator.intellisenseapp.model;

// 水压统计 (/iot/logs/waterpressure/history)
public class FireFighPressureBusiness {
    private String date;
    private Double pressure;

    public String getDate() {
        return date;
    }

    public Double getPressure() {
        return pressure;
    }
}
