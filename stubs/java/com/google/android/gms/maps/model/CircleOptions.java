// Stand-in for Google Maps' CircleOptions: play-services-maps can't be had here (the served 17.x needs androidx fragments and Play services).
package com.google.android.gms.maps.model;

public final class CircleOptions {

    LatLng center;
    double radius = 0;
    int fillColor = 0x00000000;
    int strokeColor = 0xFF000000;
    float strokeWidth = 10;
    float zIndex = 0;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    // En metros
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
