/*
 * Looks up the pull layout and list view in the inflated layout and assigns them to the fragment's
 * fields, failing if either view is missing or of the wrong type. unbind clears both fields and
 * the target, so it can run only once.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager.workorder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DCTimeoutFragment_ViewBinding implements Unbinder {
    private DCTimeoutFragment target;

    public DCTimeoutFragment_ViewBinding(DCTimeoutFragment target, View source) {
        this.target = target;

        target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DCTimeoutFragment target = this.target;
        // A second unbind call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullLayout = null;
        target.mRecyclerView = null;
    }
}
