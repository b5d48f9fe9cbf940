package com.melsator.intellisenseapp.model;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

// 巡更记录 (/community/patrol/record/list 的记录，也是开始/打卡接口的结果)
public class PatrolRecordsItem {
    private String id;
    private String name;
    private Boolean done;
    private Long startTime;
    private Long endTime;
    private ArrayList<String> userIds;
    // 巡更点 key -> PatrolAnchorStatusItem (JSON 对象，或编码成字符串的 JSON)
    private Map<String, JsonElement> patrolAnchorStatusMap;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getDone() {
        return done;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public ArrayList<String> getUserIds() {
        return userIds;
    }

    // 值的 toString() 为巡更点的 JSON 文本，可用 gson.fromJson(value.toString(), PatrolAnchorStatusItem.class) 解析
    public Map<String, Object> getPatrolAnchorStatusMap() {
        // A record without the map yields null, not an empty map, so callers must check before
        // iterating.
        if (patrolAnchorStatusMap == null) {
            return null;
        }
        // A new LinkedHashMap is built on each call and keeps the order in which the parsed map
        // iterates its entries.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : patrolAnchorStatusMap.entrySet()) {
            map.put(entry.getKey(), DCResponse.jsonText(entry.getValue()));
        }
        return map;
    }
}
