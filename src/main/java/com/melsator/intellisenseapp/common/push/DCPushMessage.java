/*
 * Plain holder for one stored push message, filled by DCPushService from a row or by callers
 * before insertMessage. The fields are boxed so null can mean "not set": insertMessage replaces a
 * null readFlag or createTime, and id stays null until insertMessage sets the new row id.
 */
package com.melsator.intellisenseapp.common.push;

// 推送消息(本地 SQLite 保存)；type 1 系统消息，2 告警消息；readFlag 0 未读，1 已读
public class DCPushMessage {
    private Long id;
    private String userId;
    private String title;
    private String subTitle;
    private String url;
    private Integer type;
    private Integer readFlag;
    private Long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Takes a primitive, so getType returns null only when this was never called.
     */
    public void setType(int type) {
        this.type = type;
    }

    public Integer getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
