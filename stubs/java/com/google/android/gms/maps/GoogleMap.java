// Stand-in for Google Maps' GoogleMap: play-services-maps can't be had here (the served 17.x is built on androidx
// fragments these android.support activities can't host, and needs Play services). Draws nothing: it keeps the shapes,
// camera, map type, UI settings, info-window adapter and listeners it is given. The getters of the adapter, the
// listeners, the markers and the circles are not in the real API; they let tests see and fire what the code set.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    /**
     * Only the normal type is defined here; the library also has satellite, terrain and hybrid
     * types.
     */
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float ZOOM_MINIMO = 2;
    private static final float ZOOM_MAXIMO = 21;

    private final List<Marker> marcadores = new ArrayList<Marker>();
    private final List<Polygon> poligonos = new ArrayList<Polygon>();
    private final List<Polyline> polilineas = new ArrayList<Polyline>();
    private final List<Circle> circulos = new ArrayList<Circle>();
    private final List<GroundOverlay> superposiciones = new ArrayList<GroundOverlay>();
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng objetivoCamara = new LatLng(0, 0);
    private float zoomCamara = ZOOM_MINIMO;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener onMapClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(objetivoCamara, zoomCamara);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.objetivo != null) {
            objetivoCamara = update.objetivo;
            zoomCamara = update.zoom;
        }
        // A target update replaces both target and zoom, then the step is added and the result is
        // held between 2 and 21. For example, newLatLngZoom at zoom 25 leaves 21, and zoomIn at 21
        // stays at 21. The real map's zoom limits vary with place and map type rather than being
        // fixed.
        zoomCamara = Math.max(ZOOM_MINIMO, Math.min(ZOOM_MAXIMO, zoomCamara + update.pasoZoom));
    }

    // Sin animación: la cámara queda de una vez en su destino
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options, marcadores);
        marcadores.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(marcadores);
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, poligonos);
        poligonos.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polilineas);
        polilineas.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circulos);
        circulos.add(circle);
        return circle;
    }

    public List<Circle> getCircles() {
        return new ArrayList<Circle>(circulos);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay groundOverlay = new GroundOverlay(options, superposiciones);
        superposiciones.add(groundOverlay);
        return groundOverlay;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }
}
