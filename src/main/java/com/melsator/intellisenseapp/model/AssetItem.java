/*
 * Read-only asset record with name, location, contact person, phone and picture address; every
 * field is a String with a getter and no setter, so an absent value stays null.
 */
package com.melsator.intellisenseapp.model;

// 资产 (/asset/list//type/{type} 的记录)
public class AssetItem {
    private String name;
    private String address;
    private String contact;
    private String mobile;
    private String pictureUrl;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
