/*
 * Read-only payer entry whose only fields are name, phone and address.
 */
package com.melsator.intellisenseapp.model;

// 缴费记录 (/community/parkingfee, /community/propertyfee 的记录)
public class DCFee {
    private String name;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
