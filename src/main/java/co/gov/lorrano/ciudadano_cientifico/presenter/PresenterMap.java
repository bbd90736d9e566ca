/*
 * Acts as the presenter for the map screen: it sets up the view, draws municipality polygons read
 * from a raw GeoJSON resource, and asks InteractorMap for one of two station lists
 * (CiudadanosCientificos or Ruido), getting results back through the
 * InterfaceMapInteractorPresenter callbacks. Control runs start(), then onMapReady() once the view
 * registers this object as the map callback, then the municipality load; station lists arrive
 * later through showInMapLista... methods. Those methods install map-click and info-window-click
 * listeners, which open a municipality info window or request a station's detail. Marker-to-data
 * maps are static, so every instance shares them, and they outlive any one presenter in the same
 * process.
 */
package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONFileReaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONInputStreamFileReaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.Municipio;
import co.gov.lorrano.ciudadano_cientifico.data.geo.BitmapImageGroundOverlay;
import co.gov.lorrano.ciudadano_cientifico.data.geo.PointCircle;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorMap;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapInteractorPresenter;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.MapaInfoWindowCiudadanosCientificosAdapter;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.MapaInfoWindowCiudadanosCientificosRuidoAdapter;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.MapaInfoWindowMunicipiosAdapter;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresenterMap implements OnMapReadyCallback,
        InterfaceMapInteractorPresenter {
    /**
     * Intent extra keys for the position of a station to focus on; centerMap reads them as doubles
     * and falls back to the default position when both are missing.
     */
    public static String EXTRA_LATITUD_ESTACION_MESSAGE = "mapa_activity_latitud_estacion";
    public static String EXTRA_LONGITUD_ESTACION_MESSAGE = "mapa_activity_longitud_estacion";
    /**
     * Static marker lookup tables shared by every PresenterMap instance; the view's clear methods
     * receive the two station maps, and they are reachable through the static getters and setters
     * below.
     */
    private static HashMap<Marker, EstacionCiudadanosCientificos> mMapMarkerEstacionesCiudadanosCientificos = new HashMap<Marker, EstacionCiudadanosCientificos>();
    private static HashMap<Marker, EstacionRuidoCiudadanosCientificos> mMapMarkerEstacionesRuidoCiudadanosCientificos = new HashMap<Marker, EstacionRuidoCiudadanosCientificos>();
    /**
     * Holds at most one entry at a time, the invisible click marker in mMapMarkerClick paired with
     * the municipality that was clicked.
     */
    private static HashMap<Marker, Municipio> mMapMarkerMunicipio = new HashMap<Marker, Municipio>();
    /**
     * Order matters: hasLocationPermission reads index 0 as coarse and index 1 as fine location.
     */
    private final String[] permissionsNeeded = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Null until onMapReady receives a non-null map; the click-listener setup methods return early
     * while it is null.
     */
    private GoogleMap mMap;
    private Context context;
    private InterfaceMapPresenterView mapActivity;
    private Bundle savedInstanceState;
    private InteractorMap interactorMap;
    private List<Municipio> listaMunicipios = new ArrayList<Municipio>();
    private List<EstacionCiudadanosCientificos> listaEstacionesCiudadanosCientificos = new ArrayList<EstacionCiudadanosCientificos>();
    private List<EstacionRuidoCiudadanosCientificos> listaEstacionesRuidoCiudadanosCientificos = new ArrayList<EstacionRuidoCiudadanosCientificos>();
    private List<BitmapImageGroundOverlay> listaImagenesRadarMeteorologico = new ArrayList<BitmapImageGroundOverlay>();
    private Intent intent;
    /**
     * Alpha-0 marker placed where a municipality was clicked, used only to anchor that
     * municipality's info window; it is removed before any new one is added.
     */
    private Marker mMapMarkerClick;
    private MapaInfoWindowMunicipiosAdapter mapaInfoWindowMunicipiosAdapter;
    private MapaInfoWindowCiudadanosCientificosAdapter mapaInfoWindowCiudadanosCientificosAdapter;
    private MapaInfoWindowCiudadanosCientificosRuidoAdapter mapaInfoWindowCiudadanosCientificosRuidoAdapter;
    /**
     * Request code passed to askForPermissions so the permission result can be told apart from
     * other requests.
     */
    private final int TAG_REQUEST_PERMISSION_PRESENTER_MAP;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor preferencesEditor;


    /**
     * The context must be an ActivityMap, because the three info window adapters are built by
     * casting it; any other Context throws ClassCastException here. The intent must not be null,
     * since its extras are read both here and in centerMap.
     */
    public PresenterMap(Context context,
                        InterfaceMapPresenterView mapActivity,
                        Bundle savedInstanceState,
                        Intent intent,
                        int TAG_REQUEST_PERMISSION_PRESENTER_MAP) {
        this.context = context;
        this.mapActivity = mapActivity;
        this.savedInstanceState = savedInstanceState;
        this.interactorMap = InteractorMap.instanceOf(context, this);
        this.intent = intent;
        mapaInfoWindowMunicipiosAdapter = new MapaInfoWindowMunicipiosAdapter((ActivityMap) context);
        mapaInfoWindowCiudadanosCientificosAdapter = new MapaInfoWindowCiudadanosCientificosAdapter((ActivityMap) context);
        mapaInfoWindowCiudadanosCientificosRuidoAdapter = new MapaInfoWindowCiudadanosCientificosRuidoAdapter((ActivityMap) context);
        this.TAG_REQUEST_PERMISSION_PRESENTER_MAP = TAG_REQUEST_PERMISSION_PRESENTER_MAP;

        // Both availability flags live in this private preferences file; the actualizarData...
        // methods read them to choose between reusing a station list and downloading a new one.
        sharedPreferences = context.getSharedPreferences(
                context.getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();
        // Abierto desde la opción mapa del menú: las listas de estaciones se descargan de nuevo
        if (intent.getBooleanExtra(Constants.EXTRA_SHOULD_REDOWNLOAD_STATIONS, false)) {
            // Setting both flags to false makes the next actualizarDataMunicipiosReady or
            // actualizarData... call take the download branch instead of the get branch.
            preferencesEditor.putBoolean(context.getString(R.string.preference_new_map_data_available), false)
                    .putBoolean(context.getString(R.string.preference_new_map_data_ruido_available), false).apply();
        }
    }

    /**
     * Returns the live static map itself, so changes made by a caller are seen by the click
     * listeners.
     */
    public static HashMap<Marker, Municipio> getmMapMarkerMunicipio() {
        return mMapMarkerMunicipio;
    }

    /**
     * Replaces the shared map for all instances; the click listeners read the static field at
     * click time, so they use the new map from the next click on.
     */
    public static void setmMapMarkerMunicipio(HashMap<Marker, Municipio> mMapMarkerMunicipio) {
        PresenterMap.mMapMarkerMunicipio = mMapMarkerMunicipio;
    }

    /**
     * Builds a new presenter on each call; no instance is cached.
     */
    public static PresenterMap instanceOf(Context context,
                                          InterfaceMapPresenterView mapActivity,
                                          Bundle savedInstanceState,
                                          Intent intent,
                                          int TAG_REQUEST_PERMISSION_PRESENTER_MAP) {
        return new PresenterMap(context, mapActivity, savedInstanceState,
                intent, TAG_REQUEST_PERMISSION_PRESENTER_MAP);
    }

    /**
     * View setup happens on every start, with the title bar told whether state is being restored;
     * only analytics depends on a fresh start.
     */
    public void start() {
        this.mapActivity.startAnimationAire();
        this.mapActivity.setupNavigationDrawer();
        this.mapActivity.setupBarraTituloSensoresPM25(this.savedInstanceState != null);
        // Once the view hands this object to the map as its OnMapReadyCallback, onMapReady is
        // called, and the rest of the map flow starts from there.
        this.mapActivity.setPresenterAsOnMapReadyCallback();

        // When state is being restored, the animation, drawer, title bar (in place of the
        // restored one) and map-ready callback are set up above for the new views; only analytics
        // is skipped.
        if (this.savedInstanceState != null) {
            return;
        }

        this.interactorMap.startAnalytics();
    }

    /**
     * The steps run in a fixed order: the map is stored and given to the view, its extra functions
     * are removed, the CiudadanosCientificos adapter becomes the default info window, the buttons
     * are wired, then the camera is set, old overlays are cleared, and only then does the
     * municipality load start. A null map stops everything, so no listener is set.
     */
    @Override
    public void onMapReady(GoogleMap mMap) {
        if (mMap == null) {
            return;
        }

        this.mMap = mMap;
        // The view receives the map before any view call that draws on it, such as centerMap and
        // clearMap.
        this.mapActivity.setGoogleMap(mMap);
        this.mapActivity.removeMapExtraFunctions();
        this.mMap.setInfoWindowAdapter(mapaInfoWindowCiudadanosCientificosAdapter);
        this.mapActivity.defineMapButtonsFunctionallity();
        centerMap();
        clearMap();
        // Asynchronous; the polygons appear later through the task's completion callback, not
        // before this method returns.
        actualizarDataMunicipios();
    }

    private void centerMap() {
        // -9999 indica que no se recibió la posición de una estación
        float f_latitud_inicial = (float) intent.getDoubleExtra(EXTRA_LATITUD_ESTACION_MESSAGE, -9999f);
        // The extras are doubles narrowed to float, so a station position loses some precision
        // before it is turned into a LatLng.
        float f_longitud_inicial = (float) intent.getDoubleExtra(EXTRA_LONGITUD_ESTACION_MESSAGE, -9999f);
        // The default zoom is replaced by the station zoom whenever a station position is given.
        int zoom_inicial = context.getResources().getInteger(R.integer.mapa_gmap_zoom_inicial);

        // Both coordinates must be below -9990 to count as missing; with no extras both read
        // -9999, so the default position is used. The default coordinates are parsed from string
        // resources with Float.valueOf, which throws NumberFormatException if a resource is not a
        // number.
        if (f_latitud_inicial < -9990 && f_longitud_inicial < -9990) {
            f_latitud_inicial = Float.valueOf(context.getResources().getString(R.string.mapa_gmap_latitud_inicial));
            f_longitud_inicial = Float.valueOf(context.getResources().getString(R.string.mapa_gmap_longitud_inicial));
        } else {
            zoom_inicial = context.getResources().getInteger(R.integer.mapa_gmap_zoom_inicial_estacion);
        }

        this.mapActivity.centerMap(
                new LatLng(f_latitud_inicial, f_longitud_inicial),
                zoom_inicial);
    }

    /**
     * Removes municipality polygons and both kinds of station markers through the view, handing it
     * the shared marker maps and the current lists so that each drawn object can be found and
     * taken off.
     */
    private void clearMap() {
        this.mapActivity.clearMunicipios(listaMunicipios);
        this.mapActivity.clearEstacionesCiudadanosCientificos(mMapMarkerEstacionesCiudadanosCientificos,
                listaEstacionesCiudadanosCientificos);
        this.mapActivity.clearEstacionesRuidoCiudadanosCientificos(mMapMarkerEstacionesRuidoCiudadanosCientificos,
                listaEstacionesRuidoCiudadanosCientificos);
    }

    /**
     * Reads the bundled municipality GeoJSON on a background task and turns each feature into a
     * styled Municipio polygon for the view.
     */
    private void actualizarDataMunicipios() {
        JSONFileReaderAsyncTaskResponse jsonFileReaderAsyncTaskResponse = new JSONFileReaderAsyncTaskResponse() {
            @Override
            public void procesarInicializacion() {
            }

            // A null result, a missing "features" array or any JSONException all end in the same
            // cities-loading error dialog, and the polygons are not shown.
            @Override
            public void procesarFinalizacion(JSONObject json) {
                JSONArray jsonArray = null;

                try {
                    if (json == null) {
                        mapActivity.inflateCitiesLoadingErrorDialog();
                        return;
                    }

                    jsonArray = json.getJSONArray("features");
                    if (jsonArray == null) {
                        mapActivity.inflateCitiesLoadingErrorDialog();
                        return;
                    }

                    // The new list is built locally and only assigned to the field once every
                    // feature has parsed, so a JSONException partway through leaves the previous
                    // municipality list in place.
                    List<Municipio> listaMunicipios = new ArrayList<Municipio>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Municipio municipio = new Municipio();
                        // Each entry of "features" is expected to be a GeoJSON MultiPolygon
                        // feature; the fill, stroke, z-index and stroke width are the same for
                        // every municipality and come from resources.
                        municipio.inicializarDesdeGeoJSONMultiPolygonFeature(jsonArray.getJSONObject(i));
                        municipio.setFillColor(ContextCompat.getColor(context,
                                R.color.lorrano_ciudadano_cientifico_color_white_trans));
                        municipio.setStrokeColor(ContextCompat.getColor(context,
                                R.color.lorrano_ciudadano_cientifico_color_black));
                        municipio.setzIndex(Float.valueOf(context.getResources()
                                .getString(R.string.mapa_municipio_zindex)));
                        municipio.setStrokeWidth(Float.valueOf(context.getResources()
                                .getString(R.string.mapa_municipio_stroke_width)));
                        listaMunicipios.add(municipio);
                    }

                    // The map-click listeners search the list captured when they are set up, so
                    // those set up before this assignment keep the earlier list.
                    PresenterMap.this.listaMunicipios = listaMunicipios;
                    mapActivity.showListaMunicipios(listaMunicipios);
                } catch (JSONException e) {
                    // Same dialog as the null cases above, so a parse failure looks to the user
                    // the same as a missing file result.
                    mapActivity.inflateCitiesLoadingErrorDialog();
                }
            }
        };

        // The raw resource stream is handed to the task, which parses it and reports back to the
        // callback object above.
        JSONInputStreamFileReaderAsyncTask jsonInputStreamFileReaderAsyncTask =
                new JSONInputStreamFileReaderAsyncTask(jsonFileReaderAsyncTaskResponse);
        jsonInputStreamFileReaderAsyncTask.execute(
                context.getResources().openRawResource(R.raw.municipiosamva));
    }

    /**
     * Requests the CiudadanosCientificos station list, using the get call when
     * preference_new_map_data_available is true and the download call otherwise, such as after the
     * constructor has reset the flag.
     */
    public void actualizarDataMunicipiosReady() {
        if (sharedPreferences.getBoolean(
                this.context.getString(R.string.preference_new_map_data_available), false)) {
            this.interactorMap.getListaEstacionesCiudadanosCientificos();
        } else {
            this.interactorMap.downloadNewListaEstacionesCiudadanosCientificos();
        }
    }


    /**
     * Clears both station kinds before requesting this one, so only one kind of station is on the
     * map at a time. Uses the same flag as actualizarDataMunicipiosReady to pick get or download.
     */
    @Override
    public void actualizarDataEstacionesCiudadanosCientificos() {
        this.mapActivity.clearEstacionesCiudadanosCientificos(mMapMarkerEstacionesCiudadanosCientificos,
                listaEstacionesCiudadanosCientificos);
        this.mapActivity.clearEstacionesRuidoCiudadanosCientificos(mMapMarkerEstacionesRuidoCiudadanosCientificos,
                listaEstacionesRuidoCiudadanosCientificos);

        if (sharedPreferences.getBoolean(
                this.context.getString(R.string.preference_new_map_data_available), false)) {
            this.interactorMap.getListaEstacionesCiudadanosCientificos();

        } else {
            this.interactorMap.downloadNewListaEstacionesCiudadanosCientificos();
        }
    }

    /**
     * Same as the method above but for the Ruido list, with its own flag
     * preference_new_map_data_ruido_available; it also clears both kinds first.
     */
    @Override
    public void actualizarDataEstacionesRuidoCiudadanosCientificos() {
        this.mapActivity.clearEstacionesCiudadanosCientificos(mMapMarkerEstacionesCiudadanosCientificos,
                listaEstacionesCiudadanosCientificos);
        this.mapActivity.clearEstacionesRuidoCiudadanosCientificos(mMapMarkerEstacionesRuidoCiudadanosCientificos,
                listaEstacionesRuidoCiudadanosCientificos);

        if (sharedPreferences.getBoolean(
                this.context.getString(R.string.preference_new_map_data_ruido_available), false)) {
            this.interactorMap.getListaEstacionesRuidoCiudadanosCientificos();

        } else {
            this.interactorMap.downloadNewListaEstacionesRuidoCiudadanosCientificos();
        }
    }

    /**
     * Returns the live shared map of station markers, not a copy.
     */
    public static HashMap<Marker, EstacionCiudadanosCientificos>
    getmMapMarkerEstacionesCiudadanosCientificos() {
        return mMapMarkerEstacionesCiudadanosCientificos;
    }

    /**
     * Replaces the shared map for every instance; later clear calls receive the new map.
     */
    public static void setmMapMarkerEstacionesCiudadanosCientificos(
            HashMap<Marker, EstacionCiudadanosCientificos>
                    mMapMarkerEstacionesCiudadanosCientificos) {
        PresenterMap.mMapMarkerEstacionesCiudadanosCientificos =
                mMapMarkerEstacionesCiudadanosCientificos;
    }

    public static HashMap<Marker, EstacionRuidoCiudadanosCientificos>
    getmMapMarkerEstacionesRuidoCiudadanosCientificos() {
        return mMapMarkerEstacionesRuidoCiudadanosCientificos;
    }

    public static void setmMapMarkerEstacionesRuidoCiudadanosCientificos(
            HashMap<Marker, EstacionRuidoCiudadanosCientificos>
                    mMapMarkerEstacionesRuidoCiudadanosCientificos) {
        PresenterMap.mMapMarkerEstacionesRuidoCiudadanosCientificos = mMapMarkerEstacionesRuidoCiudadanosCientificos;
    }

    /**
     * Interactor callback for a loaded CiudadanosCientificos list. The list is stored first,
     * because clearMap and the actualizarData... methods hand this field to the view to remove
     * these markers later.
     */
    @Override
    public void showInMapListaEstacionesCiudadanosCientificos(List<EstacionCiudadanosCientificos> listaEstacionesCiudadanosCientificos) {
        this.listaEstacionesCiudadanosCientificos = listaEstacionesCiudadanosCientificos;
        this.mapActivity.showListaEstacionesCiudadanosCientificos(
                listaEstacionesCiudadanosCientificos);
        // Replaces any map-click and info-window-click listeners set for the Ruido list, because
        // GoogleMap keeps only one of each; whichever list was shown last decides what clicks do.
        setupMapClickListenerCiudadanosCientificos(listaMunicipios, listaEstacionesCiudadanosCientificos);
        setupMapInfoWindowClickListenerCiudadanosCientificos(listaEstacionesCiudadanosCientificos);
        // Ends the air animation started in start() or by an info window click.
        this.mapActivity.stopAnimationAire();
    }

    /**
     * Interactor callback for a loaded Ruido list; it works like the method above but stops the
     * Ruido animation instead of the air one.
     */
    @Override
    public void showInMapListaEstacionesRuidoCiudadanosCientificos(List<EstacionRuidoCiudadanosCientificos> listaEstacionesRuidoCiudadanosCientificos) {
        this.listaEstacionesRuidoCiudadanosCientificos = listaEstacionesRuidoCiudadanosCientificos;
        this.mapActivity.showListaEstacionesRuidoCiudadanosCientificos(
                listaEstacionesRuidoCiudadanosCientificos);
        setupMapClickListenerRuidoCiudadanosCientificos(listaMunicipios,
                listaEstacionesRuidoCiudadanosCientificos);
        setupMapInfoWindowClickListenerRuidoCiudadanosCientificos(listaEstacionesRuidoCiudadanosCientificos);
        this.mapActivity.stopAnimationRuido();
    }

    /**
     * Each error and completion callback stops the animation of its own station kind before
     * showing a dialog or switching screens, so the animation never stays running after a result.
     */
    @Override
    public void notifyErrorDetalleCiudadanosCientificos() {
        this.mapActivity.stopAnimationAire();
        this.mapActivity.inflateDetalleEstacionCiudadanosCientificosErrorDialog();
    }

    @Override
    public void notifyErrorDetalleRuidoCiudadanosCientificos() {
        this.mapActivity.stopAnimationRuido();
        this.mapActivity.inflateDetalleEstacionRuidoCiudadanosCientificosErrorDialog();
    }

    /**
     * The detail text from the interactor is passed straight to the view, which opens the detail
     * screen with it.
     */
    @Override
    public void dataDetalleEstacionCiudadanosCientificosDownloadComplete(String detalle) {
        this.mapActivity.stopAnimationAire();
        this.mapActivity.switchToDetalleEstacionCiudadanosCientificosActivity(detalle);
    }

    @Override
    public void dataDetalleEstacionRuidoCiudadanosCientificosDownloadComplete(String detalle) {
        this.mapActivity.stopAnimationRuido();
        this.mapActivity.switchToDetalleEstacionRuidoCiudadanosCientificosActivity(detalle);
    }

    /**
     * Error bajando estaciones CC
     */
    @Override
    public void notifyErrorEstacionesCiudadanosCientificos() {
        // Stops the air animation first so the error dialog is not shown over a running load
        // animation.
        this.mapActivity.stopAnimationAire();
        this.mapActivity.inflateDownloadErrorCiudadanosCientificosDialog();
    }

    /**
     * Error bajando estaciones de ruido CC
     */
    @Override
    public void notifyErrorEstacionesRuidoCiudadanosCientificos() {
        this.mapActivity.stopAnimationRuido();
        this.mapActivity.inflateDownloadErrorRuidoCiudadanosCientificosDialog();
    }

    /**
     * Does nothing until the map exists. Sets the CiudadanosCientificos adapter as the default,
     * then installs the click handler that shows a municipality's info window when a click lands
     * inside one.
     */
    private void setupMapClickListenerCiudadanosCientificos(
            final List<Municipio> listaMunicipios,
            final List<EstacionCiudadanosCientificos> listaEstacionesCiudadanosCientificos) {
        if (mMap == null) {
            return;
        }

        mMap.setInfoWindowAdapter(mapaInfoWindowCiudadanosCientificosAdapter);
        this.mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                boolean click_en_municipio_bool = false;
                Municipio municipio_encontrado = null;
                // PointCircle takes longitude first, then latitude, so x is longitude and y is
                // latitude, and the radius is 0.
                PointCircle point = new PointCircle(latLng.longitude, latLng.latitude, 0);

                // The first municipality containing the point wins; if polygons overlap, list
                // order decides. With an empty list the click counts as outside every
                // municipality.
                for (Municipio municipio : listaMunicipios) {
                    if (municipio.containsPoint(point)) {
                        click_en_municipio_bool = true;
                        municipio_encontrado = municipio;
                        break;
                    }
                }

                // Station info windows are closed first so that only the municipality window stays
                // open.
                if (click_en_municipio_bool) {
                    for (EstacionCiudadanosCientificos estacionCiudadanosCientificos : listaEstacionesCiudadanosCientificos) {
                        if (estacionCiudadanosCientificos.getmMarker() != null) {
                            estacionCiudadanosCientificos.getmMarker().hideInfoWindow();
                        }
                    }
                    // The municipality adapter is in place only while the new click marker shows
                    // its info window, and the station adapter is restored right after, so station
                    // markers keep their own layout.
                    mMap.setInfoWindowAdapter(mapaInfoWindowMunicipiosAdapter);

                    // Any earlier click marker is hidden, removed from the shared map and taken
                    // off the map, so at most one click marker exists.
                    if (mMapMarkerClick != null) {
                        mMapMarkerClick.hideInfoWindow();
                        mMapMarkerMunicipio.remove(mMapMarkerClick);
                        mMapMarkerClick.remove();
                        mMapMarkerClick = null;
                    }

                    // Alpha 0 makes the marker itself invisible while it still anchors an info
                    // window at the clicked point.
                    mMapMarkerClick = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .draggable(false)
                            .alpha(0)
                            .visible(true));
                    // Registering the marker lets the municipality be found from the marker
                    // through the shared map.
                    mMapMarkerMunicipio.put(mMapMarkerClick, municipio_encontrado);
                    mMapMarkerClick.showInfoWindow();
                    mMap.setInfoWindowAdapter(mapaInfoWindowCiudadanosCientificosAdapter);

                } else {
                    // A click outside every municipality closes and removes the current click
                    // marker, and the station adapter stays the default.
                    if (mMapMarkerClick != null) {
                        mMapMarkerClick.hideInfoWindow();
                        mMapMarkerMunicipio.remove(mMapMarkerClick);
                        mMapMarkerClick.remove();
                        mMapMarkerClick = null;
                    }
                    mMap.setInfoWindowAdapter(mapaInfoWindowCiudadanosCientificosAdapter);
                }
            }
        });
    }

    /**
     * Opens a station's detail when its info window is clicked; must only be called after mMap is
     * set, because there is no null check here.
     */
    private void setupMapInfoWindowClickListenerCiudadanosCientificos(
            final List<EstacionCiudadanosCientificos> listaEstacionesCiudadanosCientificos) {
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                for (EstacionCiudadanosCientificos estacionCiudadanosCientificos : listaEstacionesCiudadanosCientificos) {
                    // A station matches only if it is not null, its estado is not "P" (any case),
                    // and its marker is the clicked one by identity or equals; stations in estado
                    // "P" never start a detail download.
                    if (estacionCiudadanosCientificos != null &&
                            !estacionCiudadanosCientificos.getEstado().equalsIgnoreCase("P") &&
                            estacionCiudadanosCientificos.getmMarker() != null &&
                            (estacionCiudadanosCientificos.getmMarker() == marker ||
                                    estacionCiudadanosCientificos.getmMarker().equals(marker))
                            ) {
                        // Only the first matching station triggers a download; the animation runs
                        // until a detail complete or detail error callback stops it.
                        mapActivity.startAnimationAire();
                        interactorMap.downloadDetalleEstacionCiudadanosCientificos(estacionCiudadanosCientificos.getCodigo());
                        break;
                    }
                }
            }
        });
    }

    /**
     * Same click behaviour as the CiudadanosCientificos version above, but the Ruido adapter is
     * the default and the Ruido station info windows are the ones closed on a municipality click.
     */
    private void setupMapClickListenerRuidoCiudadanosCientificos(
            final List<Municipio> listaMunicipios,
            final List<EstacionRuidoCiudadanosCientificos> listaEstacionesRuidoCiudadanosCientificos) {
        if (mMap == null) {
            return;
        }

        // Restoring this adapter after each municipality window keeps Ruido markers on their own
        // layout.
        mMap.setInfoWindowAdapter(mapaInfoWindowCiudadanosCientificosRuidoAdapter);
        this.mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                boolean click_en_municipio_bool = false;
                Municipio municipio_encontrado = null;
                PointCircle point = new PointCircle(latLng.longitude, latLng.latitude, 0);

                for (Municipio municipio : listaMunicipios) {
                    if (municipio.containsPoint(point)) {
                        click_en_municipio_bool = true;
                        municipio_encontrado = municipio;
                        break;
                    }
                }

                // When the click is inside a municipality, Ruido station windows are hidden and
                // the shared click marker is replaced exactly as in the other listener; both
                // listeners use the one mMapMarkerClick field.
                if (click_en_municipio_bool) {
                    for (EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos : listaEstacionesRuidoCiudadanosCientificos) {
                        if (estacionRuidoCiudadanosCientificos.getmMarker() != null) {
                            estacionRuidoCiudadanosCientificos.getmMarker().hideInfoWindow();
                        }
                    }
                    mMap.setInfoWindowAdapter(mapaInfoWindowMunicipiosAdapter);

                    if (mMapMarkerClick != null) {
                        mMapMarkerClick.hideInfoWindow();
                        mMapMarkerMunicipio.remove(mMapMarkerClick);
                        mMapMarkerClick.remove();
                        mMapMarkerClick = null;
                    }

                    mMapMarkerClick = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .draggable(false)
                            .alpha(0)
                            .visible(true));
                    mMapMarkerMunicipio.put(mMapMarkerClick, municipio_encontrado);
                    mMapMarkerClick.showInfoWindow();
                    mMap.setInfoWindowAdapter(mapaInfoWindowCiudadanosCientificosRuidoAdapter);

                } else {
                    if (mMapMarkerClick != null) {
                        mMapMarkerClick.hideInfoWindow();
                        mMapMarkerMunicipio.remove(mMapMarkerClick);
                        mMapMarkerClick.remove();
                        mMapMarkerClick = null;
                    }
                    mMap.setInfoWindowAdapter(mapaInfoWindowCiudadanosCientificosRuidoAdapter);
                }
            }
        });
    }

    /**
     * Ruido counterpart of the info-window listener above; it also needs mMap to be set, and it
     * starts the Ruido animation before asking for the detail.
     */
    private void setupMapInfoWindowClickListenerRuidoCiudadanosCientificos(
            final List<EstacionRuidoCiudadanosCientificos> listaEstacionesRuidoCiudadanosCientificos) {
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                for (EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos : listaEstacionesRuidoCiudadanosCientificos) {
                    // Same match rule as the CiudadanosCientificos listener: not null, estado not
                    // "P", and the marker is the same or equal.
                    if (estacionRuidoCiudadanosCientificos != null &&
                            !estacionRuidoCiudadanosCientificos.getEstado().equalsIgnoreCase("P") &&
                            estacionRuidoCiudadanosCientificos.getmMarker() != null &&
                            (estacionRuidoCiudadanosCientificos.getmMarker() == marker ||
                                    estacionRuidoCiudadanosCientificos.getmMarker().equals(marker))
                            ) {
                        mapActivity.startAnimationRuido();
                        interactorMap.downloadDetalleEstacionRuidoCiudadanosCientificos(estacionRuidoCiudadanosCientificos.getCodigo());
                        break;
                    }
                }
            }
        });
    }

    /**
     * Both permissions are checked every time, but below API 23 (M) the result is true whatever
     * they return, because those versions grant permissions at install time.
     */
    public boolean hasLocationPermission() {
        int result_coarse_location_permission = ContextCompat.checkSelfPermission(
                context, permissionsNeeded[0]);
        int result_fine_location_permission = ContextCompat.checkSelfPermission(
                context, permissionsNeeded[1]);
        // From API 23 on, both coarse and fine location must be granted; having only coarse gives
        // false.
        return ((android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
                (
                        result_coarse_location_permission == PackageManager.PERMISSION_GRANTED &&
                                result_fine_location_permission == PackageManager.PERMISSION_GRANTED
                ));
    }

    /**
     * Asks the view to request both location permissions with this presenter's request code; the
     * answer is expected to come back through processRequestedPermissionsResults.
     */
    public void locationPermissionExplanationAlreadyProvided() {
        this.mapActivity.askForPermissions(permissionsNeeded, TAG_REQUEST_PERMISSION_PRESENTER_MAP);
    }

    /**
     * One denied entry is enough to show the permissions error dialog; the location button only
     * works when every entry is granted.
     */
    public void processRequestedPermissionsResults(int[] grantResults) {
        boolean permission_granted = true;
        // An empty array leaves the flag true, so it leads to locationButtonFunctionality.
        for (int permission_result : grantResults) {
            if (permission_result != PackageManager.PERMISSION_GRANTED) {
                permission_granted = false;
                break;
            }
        }

        if (!permission_granted) {
            this.mapActivity.inflatePermissionsErrorDialog();
            return;
        }

        // Reached only when no result was denied.
        this.mapActivity.locationButtonFunctionality();
    }
}
