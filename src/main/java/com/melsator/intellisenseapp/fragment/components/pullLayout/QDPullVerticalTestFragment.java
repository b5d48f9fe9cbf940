package com.melsator.intellisenseapp.fragment.components.pullLayout;

/**
 * QMUIPullLayout 示例：纵向拉动：顶部刷新、底部加载(与 QDPullRefreshAndLoadMoreTestFragment 同一个页面)
 */
public class QDPullVerticalTestFragment extends QDPullRefreshAndLoadMoreTestFragment {
}
