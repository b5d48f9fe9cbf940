package com.melsator.intellisenseapp.base;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;

// 专为 QMUIFragment 页面服务的 activity
public abstract class BaseFragmentActivity extends QMUIFragmentActivity {
}
