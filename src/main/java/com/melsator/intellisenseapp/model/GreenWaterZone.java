/*
 * One irrigation zone with id, name, status code and status text; address is its only mutable
 * field.
 */
package com.melsator.intellisenseapp.model;

// 灌溉分区：status 1=运行中；address 由客户端填入
public class GreenWaterZone {
    private String zoneId;
    private String name;
    private Integer status;
    private String statusDesc;
    private String address;

    public String getZoneId() {
        return zoneId;
    }

    public String getName() {
        return name;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Overwrites any earlier address; getAddress returns null until a value is set.
     */
    public void setAddress(String address) {
        this.address = address;
    }
}
