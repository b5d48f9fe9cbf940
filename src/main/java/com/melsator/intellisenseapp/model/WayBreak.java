/*
 * Barrier gate entry with name, address, status text and serial number; each field is a String,
 * null when absent.
 */
package com.melsator.intellisenseapp.model;

// 道闸 (appType=8)
public class WayBreak {
    private String name;
    private String address;
    private String statusDesc;
    private String serialNo;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getSerialNo() {
        return serialNo;
    }
}
