// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, native, can't load here), written for this project: only the members the app calls.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

/** A marker on the map (made by AMap.addMarker); keeps its options and current state. */
public final class Marker {

    private final MarkerOptions options;
    private LatLng position;
    private int pixelX = -1;
    private int pixelY = -1;
    private boolean fixedOnScreen;
    private float rotateAngle;
    private boolean infoWindowShown;
    private Animation animation;
    private boolean animationStarted;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.options = options;
        this.position = options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        fixedOnScreen = false;
    }

    /** Pins the marker to a screen position (pixels within the map view). */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
        fixedOnScreen = true;
    }

    public boolean isPositionByPixels() {
        return fixedOnScreen;
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void showInfoWindow() {
        if (!removed) {
            infoWindowShown = true;
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
        animationStarted = false;
    }

    public Animation getAnimation() {
        return animation;
    }

    /** Nothing is animated on screen; returns whether there was an animation to start. */
    public boolean startAnimation() {
        if (animation == null || removed) {
            return false;
        }
        animationStarted = true;
        return true;
    }

    public boolean isAnimationStarted() {
        return animationStarted;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
    }

    public boolean isRemoved() {
        return removed;
    }
}
