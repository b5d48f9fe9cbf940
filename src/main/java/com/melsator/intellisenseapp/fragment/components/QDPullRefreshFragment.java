/*
 * Shows a vertical list of text rows inside a QMUIPullRefreshLayout. Pulling down calls onRefresh,
 * which waits one second and then replaces the adapter's list with the same rows starting at 1. It
 * then redraws the list and ends the refresh. The adapter's data list is edited in place, so the
 * adapter is notified after each change.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.QDTextAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

/**
 * QMUIPullRefreshLayout 示例：下拉刷新后列表重新从 1 开始
 */
public class QDPullRefreshFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_to_refresh)
    QMUIPullRefreshLayout mPullRefreshLayout;
    @BindView(R.id.listview)
    RecyclerView mListView;

    /**
     * Kept as a field so the delayed refresh can reach the same list the RecyclerView shows.
     */
    private QDTextAdapter mAdapter;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qd_pull_refresh, null);
        ButterKnife.bind(this, root);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(QDDataManager.getInstance().getDescription(getClass()).getName());
        mAdapter = new QDTextAdapter(QDTextAdapter.items("item", 1, 20));
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(mAdapter);
        mPullRefreshLayout.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            // Pull offsets are ignored; only the refresh callback acts.
            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }

            @Override
            public void onRefresh() {
                // The one-second delay keeps the refresh indicator on screen before the list is
                // rebuilt.
                mPullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.getData().clear();
                        mAdapter.getData().addAll(QDTextAdapter.items("item", 1, 20));
                        mAdapter.notifyDataSetChanged();
                        // Called after the data update; without it the layout would stay in its
                        // refreshing state.
                        mPullRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });
        return root;
    }
}
