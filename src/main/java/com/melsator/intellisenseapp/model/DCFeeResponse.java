package com.melsator.intellisenseapp.model;

// 缴费列表 {status, item:{total, records}}
public class DCFeeResponse {
    private DataObject item;

    public DataObject getItem() {
        return item;
    }
}
