/*
 * Binds the people location fragment's map, top bar, parent layout, floating button and five role
 * counter labels from the inflated view, and clears them in unbind. The fragment's
 * ButterKnife.bind call in onCreateView leads here, and each lookup fails at once if the layout
 * lacks the id.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.common.view.ScrollFloatinigButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCPeopleLocationFragment_ViewBinding implements Unbinder {
    private DCPeopleLocationFragment target;

    /**
     * The field people_online_offline_btn is bound to R.id.people_search_btn, so field and id
     * names differ. A lookup that finds no view, or a view of another type, throws
     * IllegalStateException naming the field.
     */
    public DCPeopleLocationFragment_ViewBinding(DCPeopleLocationFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.map_peoples = Utils.findRequiredViewAsType(source, R.id.map_peoples, "field 'map_peoples'", MapView.class);
        target.rl_parent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
        target.people_online_offline_btn = Utils.findRequiredViewAsType(source, R.id.people_search_btn, "field 'people_online_offline_btn'", ScrollFloatinigButton.class);
        target.mLocationCleanerCount = Utils.findRequiredViewAsType(source, R.id.people_location_cleaner_count, "field 'mLocationCleanerCount'", TextView.class);
        target.mLocationRepairCount = Utils.findRequiredViewAsType(source, R.id.people_location_repair_count, "field 'mLocationRepairCount'", TextView.class);
        target.mLocationSecurityCount = Utils.findRequiredViewAsType(source, R.id.people_location_security_count, "field 'mLocationSecurityCount'", TextView.class);
        target.mLocationServiceCount = Utils.findRequiredViewAsType(source, R.id.people_location_service_count, "field 'mLocationServiceCount'", TextView.class);
        target.mLocationManagercount = Utils.findRequiredViewAsType(source, R.id.people_location_manager_count, "field 'mLocationManagercount'", TextView.class);
    }

    @Override
    public void unbind() {
        DCPeopleLocationFragment target = this.target;
        // Guards against unbinding twice; the saved target is cleared first, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the nine view references, the MapView among them, lets the view hierarchy be
        // collected while the fragment itself remains.
        target.mTopBar = null;
        target.map_peoples = null;
        target.rl_parent = null;
        target.people_online_offline_btn = null;
        target.mLocationCleanerCount = null;
        target.mLocationRepairCount = null;
        target.mLocationSecurityCount = null;
        target.mLocationServiceCount = null;
        target.mLocationManagercount = null;
    }
}
