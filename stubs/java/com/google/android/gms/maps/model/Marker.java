// Stand-in for Google Maps' Marker: play-services-maps can't be had here (the served 17.x needs androidx fragments and Play services).
// showInfoWindow builds the window at once through the map's adapter of that moment and keeps it for
// getInfoWindowView (not in the real API); when the adapter gives no view, no window is kept (no default window).
// getIconResourceId (not in the real API) tells the drawable of its icon, 0 for the default one.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public final class Marker {

    private final GoogleMap mapa;
    private final MarkerOptions opciones;
    private final List<Marker> enMapa;
    private boolean visible;
    private View infoWindow;

    public Marker(GoogleMap mapa, MarkerOptions opciones, List<Marker> enMapa) {
        this.mapa = mapa;
        this.opciones = opciones;
        this.enMapa = enMapa;
        this.visible = opciones.visible;
    }

    public LatLng getPosition() {
        return opciones.position;
    }

    public String getTitle() {
        return opciones.title;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getIconResourceId() {
        return opciones.icon == null ? 0 : opciones.icon.resourceId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    public void remove() {
        hideInfoWindow();
        enMapa.remove(this);
    }

    // Un marcador oculto o retirado no muestra ventana; el mapa muestra una sola ventana a la vez
    public void showInfoWindow() {
        if (!visible || !enMapa.contains(this)) {
            return;
        }
        for (Marker otro : enMapa) {
            if (otro != this) {
                otro.hideInfoWindow();
            }
        }
        GoogleMap.InfoWindowAdapter adapter = mapa.getInfoWindowAdapter();
        View vista = null;
        if (adapter != null) {
            vista = adapter.getInfoWindow(this);
            if (vista == null) {
                vista = adapter.getInfoContents(this);
            }
        }
        infoWindow = vista;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public View getInfoWindowView() {
        return infoWindow;
    }
}
