/*
 * Pairs a paged DataObject with a raw JsonArray of status entries; either may be null if absent.
 */
package com.melsator.intellisenseapp.model;

import com.google.gson.JsonArray;

// 设备状态列表 {"object":{total, records}, "status":[...]}
public class DCSensorStatusResponse {
    private DataObject object;
    private JsonArray status;

    public DataObject getObject() {
        return object;
    }

    public JsonArray getStatus() {
        return status;
    }
}
