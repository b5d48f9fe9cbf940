/*
 * Lists text rows where a left swipe reveals two actions, delete and pin to top. A tap on either
 * action goes to onAction, which removes the row and, for the pin action, inserts it again at the
 * front. onAction then toasts the action's text and the row, and the swipe state is cleared
 * afterwards. mDeleteAction is kept so the two actions can be told apart by identity.
 */
package com.melsator.intellisenseapp.fragment.components.swipeAction;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.QDTextAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * QMUIRVItemSwipeAction 示例：每行左滑露出多个操作(删除、置顶)
 */
public class QDRVSwipeMutiActionFragment extends BaseFragment {
    private QDTextAdapter mAdapter;
    /**
     * Compared by reference in onAction; every action other than this one is treated as pin to
     * top.
     */
    private QMUISwipeAction mDeleteAction;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pull_refresh_and_load_more_test_layout, null);
        QMUITopBarLayout topBar = root.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        topBar.setTitle(QDDataManager.getInstance().getDescription(getClass()).getName());

        mAdapter = new QDTextAdapter(QDTextAdapter.items("item", 1, 20));
        mDeleteAction = new QMUISwipeAction.ActionBuilder().text("删除").textColor(Color.WHITE)
                .backgroundColor(Color.RED).build();
        mAdapter.addSwipeAction(mDeleteAction);
        mAdapter.addSwipeAction(new QMUISwipeAction.ActionBuilder().text("置顶").textColor(Color.WHITE)
                .backgroundColor(Color.BLUE).build());

        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        QMUIRVItemSwipeAction swipeAction = new QMUIRVItemSwipeAction(true, new QMUIRVItemSwipeAction.Callback() {
            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return QMUIRVItemSwipeAction.SWIPE_LEFT;
            }

            @Override
            public void onClickAction(QMUIRVItemSwipeAction swipeAction, RecyclerView.ViewHolder selected, QMUISwipeAction action) {
                super.onClickAction(swipeAction, selected, action);
                onAction(selected.getAdapterPosition(), action);
                // Cleared after the data change so the open action menu does not stay on a row
                // that has moved.
                swipeAction.clear();
            }
        });
        swipeAction.attachToRecyclerView(recyclerView);
        return root;
    }

    void onAction(int position, QMUISwipeAction action) {
        // getAdapterPosition is negative when the holder has no current position, and the action
        // is ignored then.
        if (position < 0) return;
        String item = mAdapter.getData().remove(position);
        // For pin, the removed row goes back in at index 0. For example, pinning item 5 of 20
        // still leaves 20 rows, with item 5 first.
        if (action != mDeleteAction) {
            mAdapter.getData().add(0, item);
        }
        mAdapter.notifyDataSetChanged();
        ToastUtils.info(action.getText() + "：" + item);
    }
}
