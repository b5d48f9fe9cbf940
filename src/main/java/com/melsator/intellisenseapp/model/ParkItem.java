/*
 * Parking record filled by Gson: plate, car type, entry and exit times, entry channel and device
 * id. Any field the JSON omits stays null.
 */
package com.melsator.intellisenseapp.model;

// 停车记录 (/iot/logs/list?sensorType=停车 的记录)，inTime/outTime 为秒
public class ParkItem {
    private String carNumber;
    private String carType;
    /**
     * Seconds, so multiply by 1000 before building a Date.
     */
    private Long inTime;
    private Long outTime;
    private String inChannelId;
    private String devEui;

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public Long getInTime() {
        return inTime;
    }

    public Long getOutTime() {
        return outTime;
    }

    public String getInChannelId() {
        return inChannelId;
    }

    public String getDevEui() {
        return devEui;
    }
}
