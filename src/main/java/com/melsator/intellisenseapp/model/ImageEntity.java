/*
 * One attachment with a boxed type code and its URL.
 */
package com.melsator.intellisenseapp.model;

// 工单附件：type 0=图片, 1=录音
public class ImageEntity {
    private Integer type;
    private String url;

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
