/*
 * Shows a demo screen built around a QMUIPriorityLinearLayout. The fragment inflates that layout
 * and binds the top bar. It wires the bar's back button to pop this fragment and titles the bar
 * with the name QDDataManager holds for this class.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * QMUIPriorityLinearLayout 示例：空间不足时按优先级压缩子 View
 */
public class QDPriorityLinearLayoutFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_priority_linear_layout, null);
        // Binding has to run before mTopBar is touched, or the field is still null.
        ButterKnife.bind(this, root);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(QDDataManager.getInstance().getDescription(getClass()).getName());
        return root;
    }
}
