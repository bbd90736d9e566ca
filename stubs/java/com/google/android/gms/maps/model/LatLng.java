// Stand-in for Google Maps' LatLng: play-services-maps can't be had here (the served 17.x needs androidx fragments and Play services).
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    // Como en el mapa real: latitud recortada a [-90, 90], longitud llevada a [-180, 180)
    public LatLng(double latitude, double longitude) {
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }
}
