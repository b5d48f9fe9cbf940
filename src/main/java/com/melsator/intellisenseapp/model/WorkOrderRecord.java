/*
 * One handling step of a work order: status text, update time, executor, scene description and
 * attached images.
 */
package com.melsator.intellisenseapp.model;

import java.util.List;

// 工单处理记录 (/workorder/{id}/record)
public class WorkOrderRecord {
    private String statusDesc;
    private Long updateTime;
    private String executor;
    private String sceneDesc;
    /**
     * Null when the JSON has no list, not an empty list.
     */
    private List<ImageEntity> imageEntityList;

    public String getStatusDesc() {
        return statusDesc;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getExecutor() {
        return executor;
    }

    public String getSceneDesc() {
        return sceneDesc;
    }

    public List<ImageEntity> getImageEntityList() {
        return imageEntityList;
    }
}
