/*
 * Read-only falling-object event with id, status, devEui, brainSerialNo, address, timestamp and
 * media. videoList and pictureList are single Strings, not Java lists, so callers must split or
 * parse them and handle null.
 */
package com.melsator.intellisenseapp.model;

// 高空抛物事件 (/iot/logs/list?sensorType=高空抛物 的记录)，time 为毫秒
public class HighParabolaItem {
    private String id;
    private Integer status;
    private String devEui;
    private String brainSerialNo;
    private String address;
    private Long time;
    private String videoList;
    private String pictureList;

    public String getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getDevEui() {
        return devEui;
    }

    public String getBrainSerialNo() {
        return brainSerialNo;
    }

    public String getAddress() {
        return address;
    }

    public Long getTime() {
        return time;
    }

    public String getVideoList() {
        return videoList;
    }

    public String getPictureList() {
        return pictureList;
    }
}
