package com.melsator.intellisenseapp.model;

import java.util.List;

// 工单 (/workorder/list 的记录)：status 1新建 2处理中 3完成 4待评价 5已评价 6超时；category 0/1/2
public class WorkOrderItem {
    private String id;
    private String serialNo;
    private String typeDesc;
    private String subTypeDesc;
    private String createUser;
    private String executor;
    private String address;
    private String sceneDesc;
    private String urgentLevelDesc;
    private String patrolRecordId;
    private String taskProgress;
    private Long createTime;
    private Long updateTime;
    /**
     * Status and category are boxed Integers and may be null; comparing two Integer objects with
     * == compares references outside the cached range -128 to 127, so use equals.
     */
    private Integer status;
    private Integer category;
    private Integer grade;
    private Integer taskCount;
    private Integer timeout;
    /**
     * The getter returns this stored list itself, not a copy, and it is null when the JSON has no
     * images.
     */
    private List<ImageEntity> imageEntityList;

    public String getId() {
        return id;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getSubTypeDesc() {
        return subTypeDesc;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getExecutor() {
        return executor;
    }

    public String getAddress() {
        return address;
    }

    public String getSceneDesc() {
        return sceneDesc;
    }

    public String getUrgentLevelDesc() {
        return urgentLevelDesc;
    }

    public String getPatrolRecordId() {
        return patrolRecordId;
    }

    public String getTaskProgress() {
        return taskProgress;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getCategory() {
        return category;
    }

    public Integer getGrade() {
        return grade;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    public Integer getTimeout() {
        return timeout;
    }

    /**
     * Changes only this local object; nothing here sends the new value to the server.
     */
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public List<ImageEntity> getImageEntityList() {
        return imageEntityList;
    }
}
