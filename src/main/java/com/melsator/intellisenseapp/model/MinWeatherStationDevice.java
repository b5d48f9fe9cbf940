package com.melsator.intellisenseapp.model;

// 小型气象站设备
public class MinWeatherStationDevice {
    private String serialNo;
    private String name;

    public String getSerialNo() {
        return serialNo;
    }

    public String getName() {
        return name;
    }
}
