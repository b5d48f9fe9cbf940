/*
 * Read-only single entry or exit record; inTime stays a String and must be parsed by the caller.
 */
package com.melsator.intellisenseapp.model;

// 车辆进出记录 (/iot/logs/carinout)，inTime 格式 yyyy-MM-dd HH:mm
public class CarInOutHis {
    private Integer status;
    private String inTime;

    public Integer getStatus() {
        return status;
    }

    public String getInTime() {
        return inTime;
    }
}
