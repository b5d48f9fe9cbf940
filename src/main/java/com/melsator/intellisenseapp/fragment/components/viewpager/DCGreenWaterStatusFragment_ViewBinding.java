/*
 * Finds the five views that DCGreenWaterStatusFragment marks with @BindView and assigns them to
 * its fields. Utils.findRequiredViewAsType fails if an id is missing from the layout or has
 * another view type. unbind clears the same fields and drops the target.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCGreenWaterStatusFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it as a flag that the bindings are still
     * live.
     */
    private DCGreenWaterStatusFragment target;

    @UiThread
    public DCGreenWaterStatusFragment_ViewBinding(DCGreenWaterStatusFragment target, View source) {
        this.target = target;

        target.mGreenWaterStatusListView = Utils.findRequiredViewAsType(source, R.id.green_water_status_list, "field 'mGreenWaterStatusListView'", QMUIGroupListView.class);
        target.start_btn = Utils.findRequiredViewAsType(source, R.id.start_btn, "field 'start_btn'", AppCompatButton.class);
        target.stop_btn= Utils.findRequiredViewAsType(source, R.id.stop_btn, "field 'stop_btn'", AppCompatButton.class);
        target.green_water_status_image= Utils.findRequiredViewAsType(source,R.id.green_water_status_image,"field 'green_water_status_image'",ImageView.class);
        target.tv_start_time=Utils.findRequiredViewAsType(source,R.id.tv_start_time,"field 'tv_start_time'", TextView.class);
    }

    @Override
    public void unbind() {
        DCGreenWaterStatusFragment target = this.target;
        // A second unbind finds the target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGreenWaterStatusListView = null;
        target.start_btn = null;
        target.stop_btn = null;
        target.green_water_status_image=null;
        target.tv_start_time=null;
    }
}
