// Stand-in for Google Maps' Polyline: play-services-maps can't be had here (the served 17.x needs androidx fragments and Play services).
// Keeps its options; remove() takes it off the GoogleMap that made it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final PolylineOptions opciones;
    private final List<Polyline> enMapa;
    private boolean visible = true;

    public Polyline(PolylineOptions opciones, List<Polyline> enMapa) {
        this.opciones = opciones;
        this.enMapa = enMapa;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        enMapa.remove(this);
    }
}
