/*
 * Read-only fire-safety device record: identity, location, status code and text, type code and
 * text, last update time, serial number, vendor, service company, phone and pressure.
 */
package com.melsator.intellisenseapp.model;

// 消防设备 (appType=3)：status 0/5 正常, 1 报警；type 6 为压力设备
public class FireDevice {
    private String id;
    private String name;
    private String address;
    private String statusDesc;
    /**
     * Boxed code that may be null; a check for the normal state must accept more than one value,
     * so test each one and do not compare with a single code.
     */
    private Integer status;
    private String typeDesc;
    private Integer type;
    /**
     * Boxed Long timestamp; null when the record has none.
     */
    private Long updateTime;
    private String serialNo;
    private String vendor;
    private String serviceCompany;
    private String contactPhone;
    /**
     * Pressure is kept as a String, so numeric use needs parsing, which throws
     * NumberFormatException on non-numeric text.
     */
    private String pressure;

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

    public String getTypeDesc() {
        return typeDesc;
    }

    public Integer getType() {
        return type;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getVendor() {
        return vendor;
    }

    public String getServiceCompany() {
        return serviceCompany;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getPressure() {
        return pressure;
    }
}
