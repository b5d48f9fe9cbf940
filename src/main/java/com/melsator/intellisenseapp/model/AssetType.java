/*
 * Read-only asset category: a numeric type code, its text description and an address, each
 * possibly null.
 */
package com.melsator.intellisenseapp.model;

// 资产类型
public class AssetType {
    private Integer type;
    private String type_desc;
    private String address;

    public Integer getType() {
        return type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public String getAddress() {
        return address;
    }
}
