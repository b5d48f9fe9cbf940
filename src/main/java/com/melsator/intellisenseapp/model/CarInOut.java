/*
 * Read-only per-period vehicle count; totalIn and totalOut are boxed Integers, so unboxing a
 * missing count throws NullPointerException.
 */
package com.melsator.intellisenseapp.model;

// 车辆进出统计 (/iot/logs/carinout/history)，每个时间段一行
public class CarInOut {
    private String date;
    private Integer totalIn;
    private Integer totalOut;

    public String getDate() {
        return date;
    }

    public Integer getTotalIn() {
        return totalIn;
    }

    public Integer getTotalOut() {
        return totalOut;
    }
}
