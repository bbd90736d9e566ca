// Stand-in for Google Maps' Circle: play-services-maps can't be had here (the served 17.x needs androidx fragments and Play services).
// Keeps its options; remove() takes it off the GoogleMap that made it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final CircleOptions opciones;
    private final List<Circle> enMapa;
    private boolean visible = true;

    public Circle(CircleOptions opciones, List<Circle> enMapa) {
        this.opciones = opciones;
        this.enMapa = enMapa;
    }

    public LatLng getCenter() {
        return opciones.center;
    }

    public void setCenter(LatLng center) {
        opciones.center(center);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        enMapa.remove(this);
    }
}
