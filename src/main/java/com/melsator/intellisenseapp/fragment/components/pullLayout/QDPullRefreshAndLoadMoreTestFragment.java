/*
 * Shows text rows in a QMUIPullLayout and reacts to pulls on two edges. The refresh edge rebuilds
 * the list from item 1, and the load-more edge appends rows numbered after the current count. Each
 * pull waits one second, updates the adapter through onPulled, then finishes the action.
 * Subclasses change the layout, orientation and edges through the protected constructor. Any
 * layout passed must contain views with the ids topbar, recyclerView and pull_layout.
 */
package com.melsator.intellisenseapp.fragment.components.pullLayout;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.QDTextAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

/**
 * QMUIPullLayout 示例：纵向列表，顶部下拉刷新、底部上拉加载更多
 */
public class QDPullRefreshAndLoadMoreTestFragment extends BaseFragment {
    private final int mLayoutId;
    private final int mOrientation;
    private final int mRefreshEdge;
    private final int mLoadMoreEdge;
    /**
     * Created in onCreateView; onPulled edits its data list in place.
     */
    private QDTextAdapter mAdapter;

    public QDPullRefreshAndLoadMoreTestFragment() {
        this(R.layout.fragment_pull_refresh_and_load_more_test_layout, RecyclerView.VERTICAL,
                QMUIPullLayout.PULL_EDGE_TOP, QMUIPullLayout.PULL_EDGE_BOTTOM);
    }

    /** The same screen with another layout, list orientation and the edges that refresh and load more. */
    protected QDPullRefreshAndLoadMoreTestFragment(int layoutId, int orientation, int refreshEdge, int loadMoreEdge) {
        mLayoutId = layoutId;
        mOrientation = orientation;
        mRefreshEdge = refreshEdge;
        mLoadMoreEdge = loadMoreEdge;
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(mLayoutId, null);
        QMUITopBarLayout topBar = root.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        topBar.setTitle(QDDataManager.getInstance().getDescription(getClass()).getName());
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        // The stored orientation keeps the list direction in line with the pull edges; false keeps
        // items in normal, not reversed, order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), mOrientation, false));
        mAdapter = new QDTextAdapter(QDTextAdapter.items("item", 1, 20));
        recyclerView.setAdapter(mAdapter);
        final QMUIPullLayout pullLayout = root.findViewById(R.id.pull_layout);
        pullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction action) {
                pullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPulled(action.getPullEdge());
                        // finishActionRun follows the data change, so the pulled edge returns with
                        // the new rows already in place.
                        pullLayout.finishActionRun(action);
                    }
                }, 1000);
            }
        });
        return root;
    }

    private void onPulled(int edge) {
        // size is read before the list changes, so with 20 rows a load-more pull passes 21 as the
        // starting number.
        int size = mAdapter.getData().size();
        if (edge == mRefreshEdge) {
            mAdapter.getData().clear();
            mAdapter.getData().addAll(QDTextAdapter.items("item", 1, 20));
        } else if (edge == mLoadMoreEdge) {
            mAdapter.getData().addAll(QDTextAdapter.items("item", size + 1, 10));
        }
        mAdapter.notifyDataSetChanged();
    }
}
