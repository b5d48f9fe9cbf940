package com.melsator.intellisenseapp.model;

import com.google.gson.JsonElement;

// 设备详情结果 (/iot/sensor/{id}) {status: 数字码 (400 为错误), msg, item}
public class DCResponse2 {
    private Integer status;
    private String msg;
    private JsonElement item;

    public Integer getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    // item 的 JSON 文本；没有 item 时为 null
    public String getItem() {
        return DCResponse.jsonText(item);
    }
}
