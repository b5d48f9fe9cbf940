/*
 * Base activity for QMUI screens; backViewInitOffset returns 100 dp converted to pixels using the
 * application context.
 */
package com.melsator.intellisenseapp.base;

import com.melsator.intellisenseapp.DCApplication;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class BaseActivity extends QMUIActivity {
    @Override
    protected int backViewInitOffset() {
        return QMUIDisplayHelper.dp2px(DCApplication.getContext(), 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
