/*
 * Holds app-wide lookups: the server base address, read from preferences on each call with a
 * string resource as fallback, and the upload policy that DCMainActivity sets after fetching it.
 */
package com.melsator.intellisenseapp.common.utils;

import com.melsator.intellisenseapp.DCApplication;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.model.OSSItem;

public class AppUtils {
    public static final String KEY_SERVER_ADDRESS = "serverAddress";
    // OSS 上传策略，登录后由 DCMainActivity 从 /oss/signature 取得
    private static OSSItem mOSSItem;

    /** 服务器地址(无结尾斜杠)：设置项 serverAddress，未设置时取 R.string.server_address */
    public static String getServerAddress() {
        return PreferenceUtils.getString(KEY_SERVER_ADDRESS, DCApplication.getContext().getString(R.string.server_address));
    }

    /**
     * Null until the policy request succeeds, so upload code must check for it.
     */
    public static OSSItem getmOSSItem() {
        return mOSSItem;
    }

    public static void setmOSSItem(OSSItem ossItem) {
        mOSSItem = ossItem;
    }
}
