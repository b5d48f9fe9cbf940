package com.melsator.intellisenseapp.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

/**
 * 修改工时对话框：在 [min, max] 天中选一个
 */
public class WorkOrderEditTimeBuilder extends QMUIDialogBuilder<WorkOrderEditTimeBuilder> {
    private int mMinNum = 1;
    private int mMaxNum = 1;
    private int mShowNum = 1;

    public WorkOrderEditTimeBuilder(Context context) {
        super(context);
    }

    public void setMinNum(int minNum) {
        mMinNum = minNum;
    }

    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
    }

    public int getShowNum() {
        return mShowNum;
    }

    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(mMinNum);
        // A maximum below the minimum is raised to it, e.g. min 5 and max 3 leave 5 as the only
        // choice.
        picker.setMaxValue(Math.max(mMinNum, mMaxNum));
        // Each build resets the choice to the minimum, so a value from an earlier dialog is not
        // carried over.
        mShowNum = mMinNum;
        picker.setValue(mShowNum);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mShowNum = newVal;
            }
        });
        return picker;
    }
}
