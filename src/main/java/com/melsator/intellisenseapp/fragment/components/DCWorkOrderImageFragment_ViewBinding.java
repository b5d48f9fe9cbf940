/*
 * Binds the top bar and the image view of DCWorkOrderImageFragment to its fields, and releases
 * them again. The constructor looks up each view by id in the inflated root and casts it, failing
 * if either view is absent. unbind nulls both fields and the stored target, and a second call
 * throws IllegalStateException.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCWorkOrderImageFragment_ViewBinding implements Unbinder {
    private DCWorkOrderImageFragment target;

    @UiThread
    public DCWorkOrderImageFragment_ViewBinding(DCWorkOrderImageFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mWorkOrderImage = Utils.findRequiredViewAsType(source, R.id.work_order_image, "field 'mWorkOrderImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DCWorkOrderImageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind is caught by the check above.
        this.target = null;

        target.mTopBar = null;
        target.mWorkOrderImage = null;
    }
}
