// Stand-in for Matisse (com.zhihu.android:matisse, not served), written for this project: only the members the app calls.
package com.zhihu.matisse.engine.impl;

/** 选择器的图片加载引擎；选择界面由设备提供，这里只作为参数传入。 */
public class GlideEngine {
}
