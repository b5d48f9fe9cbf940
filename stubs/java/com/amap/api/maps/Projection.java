// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, native, can't load here), written for this project: only the members the app calls.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Converts map positions to pixels of the map view, using the Web-Mercator projection
 * (256-pixel tiles, 2^zoom tiles across) around the current camera.
 */
public final class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double worldSize = 256.0 * Math.pow(2.0, camera.zoom);
        double x = worldX(latLng.longitude, worldSize) - worldX(camera.target.longitude, worldSize);
        double y = worldY(latLng.latitude, worldSize) - worldY(camera.target.latitude, worldSize);
        return new Point((int) Math.round(x + map.getViewWidth() / 2.0),
                (int) Math.round(y + map.getViewHeight() / 2.0));
    }

    private static double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private static double worldY(double latitude, double worldSize) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
