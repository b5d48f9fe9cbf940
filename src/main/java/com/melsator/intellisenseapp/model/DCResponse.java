package com.melsator.intellisenseapp.model;

import com.google.gson.JsonElement;

// 通用结果 {status: "Success"|"Failed", item, desc}；item 可以是对象、数组或 JSON 字符串
public class DCResponse {
    private String status;
    private JsonElement item;

    public String getStatus() {
        return status;
    }

    // item 的 JSON 文本，供 gson.fromJson(String, ...) 使用；没有 item 时为 null
    public String getItem() {
        return jsonText(item);
    }

    // JSON 字符串取其内容 (服务端把 item 编码成字符串时)，其他值取 JSON 文本
    static String jsonText(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return element.getAsString();
        }
        return element.toString();
    }
}
