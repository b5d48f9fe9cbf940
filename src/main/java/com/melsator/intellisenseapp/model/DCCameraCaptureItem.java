/*
 * Read-only capture event with id, numeric status, devEui, address, timestamp and image address;
 * status and time are boxed, so a missing value is null rather than zero.
 */
package com.melsator.intellisenseapp.model;

// 电动车抓拍事件 (/iot/logs/list?sensorType=电动车 的记录)，time 为毫秒
public class DCCameraCaptureItem {
    private String id;
    private Integer status;
    private String devEui;
    private String address;
    private Long time;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getDevEui() {
        return devEui;
    }

    public String getAddress() {
        return address;
    }

    public Long getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
