/*
 * Compares link taps in plain TextViews and in QMUISpanTouchFixTextViews. Every view gets the same
 * kind of text, with a touchable link span that shows a toast. The first view of each pair also
 * has a click handler through onClickTv, and two surrounding areas have their own handler. The
 * toasts therefore show whether the link, the view or the area received a tap.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

/**
 * QMUISpanTouchFixTextView 示例：系统 TextView 点了链接也会触发自身点击，修复后的只触发链接
 */
public class QDSpanTouchFixTextViewFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.sysytem_tv_1)
    TextView mSystemTv1;
    @BindView(R.id.sysytem_tv_2)
    TextView mSystemTv2;
    @BindView(R.id.touch_fix_tv_1)
    QMUISpanTouchFixTextView mSpanTouchFixTextView1;
    @BindView(R.id.touch_fix_tv_2)
    QMUISpanTouchFixTextView mSpanTouchFixTextView2;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qd_span_touch_fix, null);
        ButterKnife.bind(this, root);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(QDDataManager.getInstance().getDescription(getClass()).getName());
        // LinkMovementMethod is what lets a plain TextView pass taps on to the span's onSpanClick.
        mSystemTv1.setMovementMethod(LinkMovementMethod.getInstance());
        mSystemTv1.setText(spanText("系统 TextView："));
        mSystemTv2.setMovementMethod(LinkMovementMethod.getInstance());
        mSystemTv2.setText(spanText("系统 TextView(不可点)："));
        // The QMUI views are set up through their own setMovementMethodDefault rather than
        // LinkMovementMethod.
        mSpanTouchFixTextView1.setMovementMethodDefault();
        mSpanTouchFixTextView1.setText(spanText("QMUISpanTouchFixTextView："));
        mSpanTouchFixTextView2.setMovementMethodDefault();
        mSpanTouchFixTextView2.setText(spanText("QMUISpanTouchFixTextView(不可点)："));
        return root;
    }

    /**
     * Builds the prefix followed by the fixed link words, with the span covering only the link
     * part, from prefix.length() to the end. For a 10-character prefix and the 4-character link,
     * the span runs from 10 to 14, so taps on the prefix never reach onSpanClick.
     */
    private SpannableString spanText(String prefix) {
        String link = "点击链接";
        SpannableString text = new SpannableString(prefix + link);
        text.setSpan(new QMUITouchableSpan(Color.BLUE, Color.RED, Color.TRANSPARENT, Color.LTGRAY) {
            @Override
            public void onSpanClick(View widget) {
                ToastUtils.info("点击了链接");
            }
        }, prefix.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Only the first view of each pair is bound here; the second ones have no view handler, so
     * their taps outside the link show nothing from this class.
     */
    @OnClick({R.id.sysytem_tv_1, R.id.touch_fix_tv_1})
    void onClickTv(View v) {
        ToastUtils.info("点击了 TextView");
    }

    @OnClick({R.id.click_area_1, R.id.click_area_2})
    void onClickArea() {
        ToastUtils.info("点击了区域");
    }
}
