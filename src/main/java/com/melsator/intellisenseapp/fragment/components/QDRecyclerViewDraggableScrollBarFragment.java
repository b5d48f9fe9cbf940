/*
 * Shows text rows in a vertical RecyclerView inside a QMUIPullLayout and attaches a draggable
 * scroll bar to the list. The bar fades in and out with scrolling. Any pull action on the layout
 * is finished at once without touching the data, so pulls only play their animation.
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
import com.qmuiteam.qmui.recyclerView.QMUIRVDraggableScrollBar;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

/**
 * QMUIRVDraggableScrollBar 示例：长列表右侧可拖动的滚动条
 */
public class QDRecyclerViewDraggableScrollBarFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pull_refresh_and_load_more_test_layout, null);
        ButterKnife.bind(this, root);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(QDDataManager.getInstance().getDescription(getClass()).getName());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 200 rows make the list long enough for dragging the scroll bar to matter.
        mRecyclerView.setAdapter(new QDTextAdapter(QDTextAdapter.items("item", 1, 200)));
        QMUIRVDraggableScrollBar scrollBar = new QMUIRVDraggableScrollBar(0, 0, QMUIDisplayHelper.dp2px(getContext(), 4));
        scrollBar.setEnableScrollBarFadeInOut(true);
        // Attaching comes after the fade setting, so the bar is configured before it starts
        // tracking the list.
        scrollBar.attachToRecyclerView(mRecyclerView);
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(QMUIPullLayout.PullAction action) {
                // Finishing right away lets the pulled edge spring back with no data change.
                mPullLayout.finishActionRun(action);
            }
        });
        return root;
    }
}
