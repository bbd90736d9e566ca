// Stand-in for Google Maps' OnMapReadyCallback: play-services-maps can't be had here (the served 17.x needs androidx
// fragments and Play services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
