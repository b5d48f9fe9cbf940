/*
 * Demonstrates QMUIPopup: eight buttons, bound through @OnClick, each open a popup numbered 1 to 8
 * under the button that was pressed. Each click builds a new TextView and popup.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

/**
 * QMUIPopup 示例：每个按钮在自己下方弹出一个气泡
 */
public class QDPopupFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qd_popup, null);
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

    /**
     * Builds a padded text view each time and shows it in a popup 200dp wide anchored to the
     * clicked view, preferring to open below it.
     */
    private void showPopup(View anchor, int index) {
        TextView textView = new TextView(getContext());
        int padding = QMUIDisplayHelper.dp2px(getContext(), 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("弹出框 " + index);
        // The popup width is given in px, converted from 200dp.
        QMUIPopups.popup(getContext(), QMUIDisplayHelper.dp2px(getContext(), 200))
                .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                .view(textView)
                .show(anchor);
    }

    @OnClick(R.id.actionBtn1)
    void onClickBtn1(View v) {
        // Each button handler passes itself as the anchor and its own number as the label.
        showPopup(v, 1);
    }

    @OnClick(R.id.actionBtn2)
    void onClickBtn2(View v) {
        showPopup(v, 2);
    }

    @OnClick(R.id.actionBtn3)
    void onClickBtn3(View v) {
        showPopup(v, 3);
    }

    @OnClick(R.id.actionBtn4)
    void onClickBtn4(View v) {
        showPopup(v, 4);
    }

    @OnClick(R.id.actionBtn5)
    void onClickBtn5(View v) {
        showPopup(v, 5);
    }

    @OnClick(R.id.actionBtn6)
    void onClickBtn6(View v) {
        showPopup(v, 6);
    }

    @OnClick(R.id.actionBtn7)
    void onClickBtn7(View v) {
        showPopup(v, 7);
    }

    @OnClick(R.id.actionBtn8)
    void onClickBtn8(View v) {
        showPopup(v, 8);
    }
}
