// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, native, can't load here), written for this project: only the members the app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A camera change made by CameraUpdateFactory: a new centre and/or a new zoom level. */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Null when the centre is left as it is. */
    public LatLng getTarget() {
        return target;
    }

    /** NaN when the zoom level is left as it is. */
    public float getZoom() {
        return zoom;
    }
}
