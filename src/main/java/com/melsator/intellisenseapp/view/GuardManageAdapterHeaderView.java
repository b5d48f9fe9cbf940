package com.melsator.intellisenseapp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.model.SectionHeader;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 巡更分组的组头：时间轴圆点、标题 (进行中/已过期)、时段、展开/收起箭头
 */
public class GuardManageAdapterHeaderView extends LinearLayout {
    private final ImageView mDotView;
    private final TextView mTitleTv;
    private final TextView mTimeTv;
    private final ImageView mArrowView;

    public GuardManageAdapterHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp converted to pixels for this screen; the vertical padding is half of it, 8dp.
        int padding = QMUIDisplayHelper.dp2px(context, 16);
        setPadding(padding, padding / 2, padding, padding / 2);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mDotView = new ImageView(context);
        mDotView.setImageResource(R.drawable.icon_guard_item);
        addView(mDotView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.BLACK);
        mTitleTv.setPadding(padding / 2, 0, padding / 2, 0);
        addView(mTitleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTimeTv = new TextView(context);
        mTimeTv.setTextColor(Color.GRAY);
        // Zero width with weight 1 lets the time text take the space left after dot and title,
        // pushing the arrow to the right edge.
        addView(mTimeTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mArrowView = new ImageView(context);
        addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleText(String title) {
        mTitleTv.setText(title);
    }

    public void setTimeText(String time) {
        mTimeTv.setText(time);
    }

    /**
     * 时间轴位置：1 顶部，2 中间，3 底部
     */
    public void isBgCircle(int position) {
        // Only position 1 shows the dot fully opaque; 2, 3 or any other value dims it to half.
        mDotView.setAlpha(position == 1 ? 1f : 0.5f);
    }

    public void render(SectionHeader header, boolean isFold) {
        // Folded shows the down arrow, open shows the up arrow.
        mArrowView.setImageResource(isFold ? R.drawable.icon_arrow_down_gray1 : R.drawable.icon_arrow_up_gray1);
    }
}
