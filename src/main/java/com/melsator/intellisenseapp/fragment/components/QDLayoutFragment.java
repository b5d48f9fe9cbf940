/*
 * Demonstrates a QMUILinearLayout's corner radius and shadow, starting at a 15dp radius, 14dp
 * elevation and 0.25 alpha. Two seek bars change the alpha and elevation live, a radio group
 * chooses which side hides its rounded corners, and two buttons set the shadow color. The labels
 * beside the seek bars are kept in step with the values applied.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.qmuiteam.qmui.layout.IQMUILayout;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * QMUILinearLayout 示例：圆角、阴影透明度、阴影高度、阴影颜色
 */
public class QDLayoutFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.layout_for_test)
    QMUILinearLayout mTestLayout;
    @BindView(R.id.test_seekbar_alpha)
    SeekBar mAlphaSeekBar;
    @BindView(R.id.test_seekbar_elevation)
    SeekBar mElevationSeekBar;
    @BindView(R.id.alpha_tv)
    TextView mAlphaTv;
    @BindView(R.id.elevation_tv)
    TextView mElevationTv;
    @BindView(R.id.hide_radius_group)
    RadioGroup mHideRadiusGroup;

    /**
     * Radius in px, computed once and reused whenever the radio selection changes, so the corner
     * size stays at 15dp.
     */
    private int mRadius;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qd_layout, null);
        // Binds the fields and the @OnClick color handlers; it must run before any field is used.
        ButterKnife.bind(this, root);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        // Title is the demo name that QDDataManager holds for this class.
        mTopBar.setTitle(QDDataManager.getInstance().getDescription(getClass()).getName());
        mRadius = QMUIDisplayHelper.dp2px(getContext(), 15);
        mTestLayout.setRadiusAndShadow(mRadius, QMUIDisplayHelper.dp2px(getContext(), 14), 0.25f);
        // Progress is set before the listeners are attached, so these calls do not trigger them;
        // they just line the bars up with the starting 0.25 alpha and 14dp elevation.
        mAlphaSeekBar.setProgress(25);
        mElevationSeekBar.setProgress(14);
        mAlphaTv.setText("阴影透明度：0.25");
        mElevationTv.setText("阴影高度：14dp");
        mAlphaSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps to alpha in hundredths, e.g. 40 gives 0.4.
                mTestLayout.setShadowAlpha(progress / 100f);
                mAlphaTv.setText("阴影透明度：" + progress / 100f);
            }
        });
        mElevationSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is taken as dp and converted to px before it is applied.
                mTestLayout.setShadowElevation(QMUIDisplayHelper.dp2px(getContext(), progress));
                mElevationTv.setText("阴影高度：" + progress + "dp");
            }
        });
        mHideRadiusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Top or bottom hides the rounded corners on that side; any other checked id
                // restores all corners.
                if (checkedId == R.id.hide_radius_top) {
                    mTestLayout.setRadius(mRadius, IQMUILayout.HIDE_RADIUS_SIDE_TOP);
                } else if (checkedId == R.id.hide_radius_bottom) {
                    mTestLayout.setRadius(mRadius, IQMUILayout.HIDE_RADIUS_SIDE_BOTTOM);
                } else {
                    mTestLayout.setRadius(mRadius, IQMUILayout.HIDE_RADIUS_SIDE_NONE);
                }
            }
        });
        return root;
    }

    @OnClick(R.id.shadow_color_red)
    void changeToShadowColorRed() {
        mTestLayout.setShadowColor(Color.RED);
    }

    @OnClick(R.id.shadow_color_blue)
    void changeToShadowColorBlue() {
        mTestLayout.setShadowColor(Color.BLUE);
    }

    /**
     * Empty start and stop tracking callbacks, so each listener above only supplies
     * onProgressChanged.
     */
    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
