/*
 * Read-only irrigation controller record: identity, location, status code and text, vendor,
 * contacts, serial number and one extra String.
 */
package com.melsator.intellisenseapp.model;

// 绿化灌溉控制器 (appType=6)；extraProperties 为温湿度传感器序列号
public class GreenWater {
    private String id;
    private String name;
    private String address;
    private String statusDesc;
    /**
     * Boxed numeric status kept beside statusDesc; code reading it must handle null before
     * unboxing.
     */
    private Integer status;
    private String vendor;
    private String contact;
    private String contactPhone;
    private String serialNo;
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

    public Integer getStatus() {
        return status;
    }

    public String getVendor() {
        return vendor;
    }

    public String getContact() {
        return contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getExtraProperties() {
        return extraProperties;
    }
}
