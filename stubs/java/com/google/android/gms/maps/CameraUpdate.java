// Stand-in for Google Maps' CameraUpdate: play-services-maps can't be had here (the served 17.x needs androidx
// fragments and Play services). A move to a target and zoom, or a zoom step.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng objetivo;
    final float zoom;
    final float pasoZoom;

    CameraUpdate(LatLng objetivo, float zoom, float pasoZoom) {
        this.objetivo = objetivo;
        this.zoom = zoom;
        this.pasoZoom = pasoZoom;
    }
}
