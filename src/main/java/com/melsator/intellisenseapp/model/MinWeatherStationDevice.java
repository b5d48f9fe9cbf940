/*
 * Read-only weather station record with id, serial number, name, address, vendor and contacts. To
 * pair it with a MinWeatherStationStatus, compare that status's id with serialNo here, not with
 * id.
 */
package com.melsator.intellisenseapp.model;

// 小型气象站设备
public class MinWeatherStationDevice {
    private String id;
    private String serialNo;
    private String name;
    private String address;
    private String vendor;
    private String contact;
    private String contactPhone;

    public String getId() {
        return id;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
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
}
