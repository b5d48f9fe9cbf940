/*
 * Attaches the views of a DCTaskCategoryFragment layout to the fragment. The constructor looks up
 * seven views by resource ID in source and writes them into the fragment's fields, and unbind sets
 * those fields back to null. The layout must be inflated before construction, and unbind can
 * succeed only once per binding.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCTaskCategoryFragment_ViewBinding implements Unbinder {
	private DCTaskCategoryFragment target;

	public DCTaskCategoryFragment_ViewBinding(DCTaskCategoryFragment target, View source) {
		this.target = target;

		// Each lookup throws at bind time, naming the quoted field, if source has no view with
		// that ID or the view has a different type.
		target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
		target.rcl_task_category = Utils.findRequiredViewAsType(source, R.id.rcl_task_category, "field 'rcl_task_category'", RecyclerView.class);
		target.iv_category_top = Utils.findRequiredViewAsType(source, R.id.iv_category_top, "field 'iv_category_top'", ImageView.class);
		target.ll_baoshibaoxiu = Utils.findRequiredViewAsType(source, R.id.ll_baoshibaoxiu, "field 'll_baoshibaoxiu'", LinearLayout.class);
		target.ll_jihuawai = Utils.findRequiredViewAsType(source, R.id.ll_jihuawai, "field 'll_jihuawai'", LinearLayout.class);
		target.tv_baoshibaoxiu_count = Utils.findRequiredViewAsType(source, R.id.tv_baoshibaoxiu_count, "field 'tv_baoshibaoxiu_count'", TextView.class);
		target.tv_jihuawai_count = Utils.findRequiredViewAsType(source, R.id.tv_jihuawai_count, "field 'tv_jihuawai_count'", TextView.class);
	}

	@Override
	public void unbind() {
		DCTaskCategoryFragment target = this.target;
		// A second call finds target already null and throws, so callers must not unbind the same
		// binding twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing the fields stops the fragment from holding references to views of a layout it
		// no longer shows.
		target.mTopBar = null;
		target.rcl_task_category = null;
		target.iv_category_top = null;
		target.ll_baoshibaoxiu = null;
		target.ll_jihuawai = null;
		target.tv_baoshibaoxiu_count = null;
		target.tv_jihuawai_count = null;
	}
}
