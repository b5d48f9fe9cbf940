/*
 * Read-only environmental device record with identity, location, status text, vendor, contacts,
 * serial number and a numeric type code. type is a boxed Integer, so comparing it with a literal
 * such as 36 unboxes it and throws NullPointerException when it is null.
 */
package com.melsator.intellisenseapp.model;

// 环境监测设备 (appType=7)：type 36=气象站, 29=水质
public class Environment {
    private String id;
    private String name;
    private String address;
    private String statusDesc;
    private String vendor;
    private String contact;
    private String contactPhone;
    private String serialNo;
    private Integer type;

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

    public Integer getType() {
        return type;
    }
}
