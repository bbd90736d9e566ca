// Stand-in for Google Maps' SupportMapFragment: play-services-maps can't be had here (the served 17.x is built on
// androidx fragments these android.support activities can't host, and needs Play services). Shows a plain panel and
// hands its one GoogleMap to the callback at once.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap mapa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout vista = new FrameLayout(inflater.getContext());
        // Fondo plano color tierra clara en lugar de las teselas del mapa
        vista.setBackgroundColor(0xFFE6EEDC);
        return vista;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapa == null) {
            mapa = new GoogleMap();
        }
        callback.onMapReady(mapa);
    }
}
