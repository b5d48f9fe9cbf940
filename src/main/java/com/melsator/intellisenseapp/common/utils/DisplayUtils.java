/*
 * Scales a length from a 750-px-wide design to the device's screen width.
 */
package com.melsator.intellisenseapp.common.utils;

import com.melsator.intellisenseapp.DCApplication;

public class DisplayUtils {

    /** 750px 宽设计稿上的长度换算成本机屏幕的像素 */
    public static int px7502px(int designPx) {
        // Example: 100 design px on a 1080-px-wide screen gives 100 × 1080 / 750 = 144.
        return Math.round(designPx * DCApplication.getContext().getResources().getDisplayMetrics().widthPixels / 750f);
    }
}
