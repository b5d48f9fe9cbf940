// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, native, can't load here), written for this project: only the members the app calls.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

/** A marker animation: duration and interpolator (not run, only kept). */
public abstract class Animation {

    private long duration;
    private Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }
}
