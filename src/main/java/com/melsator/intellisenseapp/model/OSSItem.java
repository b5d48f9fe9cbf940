/*
 * Holds the upload credentials parsed from JSON; nothing in the class sets the fields, and
 * AddDeviceDialogBuilder joins dir with an image name to form an object key.
 */
package com.melsator.intellisenseapp.model;

// 阿里云 OSS PostPolicy 签名：host 为 https://bucket.endpoint，dir 为对象前缀
public class OSSItem {
    private String host;
    private String dir;
    private String accessid;
    private String signature;
    private String policy;

    public String getHost() {
        return host;
    }

    public String getDir() {
        return dir;
    }

    public String getAccessid() {
        return accessid;
    }

    public String getSignature() {
        return signature;
    }

    public String getPolicy() {
        return policy;
    }
}
