package com.melsator.intellisenseapp.model;

// OSS 签名 (/oss/signature) {status, item}
public class DCOSSResponse {
    private OSSItem item;

    public OSSItem getItem() {
        return item;
    }
}
