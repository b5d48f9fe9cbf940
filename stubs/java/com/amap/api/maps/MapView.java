// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, native, can't load here), written for this project: only the members the app calls.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * The map view. Draws nothing; it owns one AMap, follows the lifecycle calls forwarded by
 * the fragment and saves/restores the camera through the state bundle.
 */
public class MapView extends FrameLayout {

    private static final String KEY_LAT = "com.amap.api.maps.MapView.camera.lat";
    private static final String KEY_LNG = "com.amap.api.maps.MapView.camera.lng";
    private static final String KEY_ZOOM = "com.amap.api.maps.MapView.camera.zoom";

    private final AMap map = new AMap(this);
    private boolean created;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LNG));
            map.restoreCamera(new CameraPosition(target, savedInstanceState.getFloat(KEY_ZOOM)));
        }
        // the map counts as loaded once the view is attached (post runs then)
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    map.onMapLoaded();
                }
            }
        });
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LNG, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Every touch on the map goes to the map's touch listener first. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        AMap.OnMapTouchListener listener = map.getOnMapTouchListener();
        if (listener != null) {
            listener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
