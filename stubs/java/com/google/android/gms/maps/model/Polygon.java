// Stand-in for Google Maps' Polygon: play-services-maps can't be had here (the served 17.x needs androidx fragments and Play services).
// Keeps its options; remove() takes it off the GoogleMap that made it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {

    private final PolygonOptions opciones;
    private final List<Polygon> enMapa;
    private boolean visible = true;

    public Polygon(PolygonOptions opciones, List<Polygon> enMapa) {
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
