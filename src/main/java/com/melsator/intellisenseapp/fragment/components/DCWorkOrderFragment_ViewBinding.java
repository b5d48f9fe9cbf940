/*
 * Binds the two views DCWorkOrderFragment uses to its fields, and releases them again. The
 * constructor looks up each view by id in the inflated root and casts it, failing if either view
 * is absent. unbind nulls the fields and the stored target, and a second call to unbind throws
 * IllegalStateException.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DCWorkOrderFragment_ViewBinding implements Unbinder {
    private DCWorkOrderFragment target;

    @UiThread
    public DCWorkOrderFragment_ViewBinding(DCWorkOrderFragment target, View source) {
        this.target = target;

        target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DCWorkOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call hits the null check above.
        this.target = null;

        target.mPullLayout = null;
        target.mRecyclerView = null;
    }
}
