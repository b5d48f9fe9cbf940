/*
 * Read-only elevator asset with identity, location, status, vendor and contacts; only
 * bindSensorSerialNo can be changed after creation, through its setter.
 */
package com.melsator.intellisenseapp.model;

// 电梯 (/asset/stat/list?type=电梯 的记录)；bindSensorSerialNo 由客户端填入
public class Elevator {
    private String id;
    private String name;
    private String address;
    private String statusDesc;
    /**
     * Numeric status kept beside statusDesc; nothing here keeps the two in step.
     */
    private Integer status;
    private String serialNo;
    private String vendor;
    private String contact;
    private String contactPhone;
    private String bindSensorSerialNo;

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

    public String getSerialNo() {
        return serialNo;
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

    public String getBindSensorSerialNo() {
        return bindSensorSerialNo;
    }

    /**
     * Stores the serial number of the linked sensor; until this is called, getBindSensorSerialNo
     * returns null. Nothing here checks the value against serialNo.
     */
    public void setBindSensorSerialNo(String bindSensorSerialNo) {
        this.bindSensorSerialNo = bindSensorSerialNo;
    }
}
