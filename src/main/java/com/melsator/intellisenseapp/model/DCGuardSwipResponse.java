package com.melsator.intellisenseapp.model;

import com.google.gson.JsonElement;

// 巡更打卡结果 (/community/patrol/swiping/{sn}) {status, item: PatrolRecordsItem}
public class DCGuardSwipResponse {
    private String status;
    private JsonElement item;

    public String getStatus() {
        return status;
    }

    // item 的 JSON 文本 (解析为 PatrolRecordsItem)；没有 item 时为 null
    public String getItem() {
        return DCResponse.jsonText(item);
    }
}
