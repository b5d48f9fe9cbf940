/*
 * Binds the fragment's annotated view fields to views found in the inflated layout and clears them
 * again, using the same field-to-id pairs as the @BindView annotations. The constructor fills all
 * seven fields at once, and unbind may be called at most once afterwards.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DCParkCarListFragment_ViewBinding implements Unbinder {
    private DCParkCarListFragment target;

    /**
     * Each lookup throws an exception naming the field if the id is missing from source or the
     * view has a different type, so a layout change shows up at bind time rather than as a null
     * later.
     */
    public DCParkCarListFragment_ViewBinding(DCParkCarListFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
        target.rcl_park_car_list = Utils.findRequiredViewAsType(source, R.id.rcl_park_car_list, "field 'rcl_park_car_list'", RecyclerView.class);

        target.ll_no_guard_date_message = Utils.findRequiredViewAsType(source, R.id.ll_no_guard_date_message, "field 'll_no_guard_date_message'", LinearLayout.class);

        target.tv_cancel_search = Utils.findRequiredViewAsType(source, R.id.tv_cancel_search, "field 'tv_cancel_search'", TextView.class);
        target.rcl_searchResult = Utils.findRequiredViewAsType(source, R.id.rcl_searchResult, "field 'rcl_searchResult'", RecyclerView.class);
        target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);

    }

    @Override
    public void unbind() {
        DCParkCarListFragment target = this.target;
        // A second unbind throws instead of doing nothing; target is cleared before the fields so
        // this check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mTopBar = null;
        target.mPullLayout = null;
        target.rcl_park_car_list = null;

        target.ll_no_guard_date_message = null;


        target.tv_cancel_search = null;
        target.rcl_searchResult = null;
        target.edit_name = null;


    }
}
