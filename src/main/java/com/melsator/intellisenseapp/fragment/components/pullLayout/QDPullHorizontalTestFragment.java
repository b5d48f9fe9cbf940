/*
 * Reuses the pull refresh and load-more screen with a horizontal layout and list. Pulling the left
 * edge rebuilds the list, and pulling the right edge appends rows.
 */
package com.melsator.intellisenseapp.fragment.components.pullLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

/**
 * QMUIPullLayout 示例：横向列表，左侧拉动刷新、右侧拉动加载更多
 */
public class QDPullHorizontalTestFragment extends QDPullRefreshAndLoadMoreTestFragment {
    public QDPullHorizontalTestFragment() {
        super(R.layout.fragment_pull_horizontal_test_layout, RecyclerView.HORIZONTAL,
                QMUIPullLayout.PULL_EDGE_LEFT, QMUIPullLayout.PULL_EDGE_RIGHT);
    }
}
