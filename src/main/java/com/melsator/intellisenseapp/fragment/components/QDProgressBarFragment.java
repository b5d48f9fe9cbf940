/*
 * Drives a rectangular and a circular progress bar from one counter. The start button posts a step
 * task that adds 1 every 50 ms until 100. The back button cancels that task and sets both bars to
 * 0. The task is queued on the rectangular bar, so that view is where it is both posted and
 * removed. setProgress keeps mProgress and both bars equal.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * QMUIProgressBar 示例：开始后每 50ms 前进 1，归零回到 0
 */
public class QDProgressBarFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.rectProgressBar)
    QMUIProgressBar mRectProgressBar;
    @BindView(R.id.circleProgressBar)
    QMUIProgressBar mCircleProgressBar;
    @BindView(R.id.startBtn)
    QMUIRoundButton mStartBtn;
    @BindView(R.id.backBtn)
    QMUIRoundButton mBackBtn;

    /**
     * Value shown by both bars, from 0 to 100; only setProgress writes it.
     */
    private int mProgress = 0;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling at 100, so a run from 0 takes 100 steps, about 5 seconds.
            if (mProgress >= 100) return;
            setProgress(mProgress + 1);
            mRectProgressBar.postDelayed(this, 50);
        }
    };

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qd_progressbar, null);
        ButterKnife.bind(this, root);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(QDDataManager.getInstance().getDescription(getClass()).getName());
        mRectProgressBar.setMaxValue(100);
        mCircleProgressBar.setMaxValue(100);
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing first keeps a second tap from starting a second chain of steps that
                // would advance twice as fast. After a finished run the step returns at once,
                // because mProgress stays at 100 until the back button resets it.
                mRectProgressBar.removeCallbacks(mStep);
                mRectProgressBar.post(mStep);
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRectProgressBar.removeCallbacks(mStep);
                setProgress(0);
            }
        });
        return root;
    }

    private void setProgress(int progress) {
        mProgress = progress;
        mRectProgressBar.setProgress(progress, false);
        mCircleProgressBar.setProgress(progress, false);
    }
}
