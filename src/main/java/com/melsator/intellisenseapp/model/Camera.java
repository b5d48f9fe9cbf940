/*
 * Read-only camera record; besides identity, location and status text it carries srcUrl and
 * extraProperties, both plain Strings that callers must parse or null-check themselves.
 */
package com.melsator.intellisenseapp.model;

// 摄像头 (/iot/sensor/list?type=摄像头 的记录)；extraProperties 为 RTSP 地址
public class Camera {
    private String id;
    private String name;
    private String address;
    private String statusDesc;
    private String srcUrl;
    private String extraProperties;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public String getExtraProperties() {
        return extraProperties;
    }
}
