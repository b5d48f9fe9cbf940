// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, native, can't load here), written for this project: only the members the app calls.
package com.amap.api.maps;

import android.location.Location;

/** Supplies the "my location" layer: the map activates it when my-location is enabled. */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
