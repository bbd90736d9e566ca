// Stand-in for Google Maps' GroundOverlay: play-services-maps can't be had here (the served 17.x needs androidx fragments and Play services).
// Keeps its options; remove() takes it off the GoogleMap that made it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {

    private final GroundOverlayOptions opciones;
    private final List<GroundOverlay> enMapa;
    private boolean visible = true;

    public GroundOverlay(GroundOverlayOptions opciones, List<GroundOverlay> enMapa) {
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
