// Stand-in for Google Maps' CameraPosition: play-services-maps can't be had here (the served 17.x needs androidx fragments and Play services).
// Where the camera looks and its zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
