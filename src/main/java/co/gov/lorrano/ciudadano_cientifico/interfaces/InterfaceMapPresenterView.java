/*
 * Declares the calls a map presenter makes on its view, covering the GoogleMap, permissions, the
 * Aire and Ruido loading animations, station markers, municipalities, radar overlays and detail
 * navigation. Station data comes in two parallel sets, EstacionCiudadanosCientificos and
 * EstacionRuidoCiudadanosCientificos, each with its own show, clear, switch-to-detail and
 * error-dialog methods.
 */
package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.Municipio;
import co.gov.lorrano.ciudadano_cientifico.data.geo.BitmapImageGroundOverlay;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.List;

/**
 * Interfaz que conecta al presentador con la vista
 */

public interface InterfaceMapPresenterView {

    //----------------------
    //SECCIÓN: PRESENTER -> VISTA
    //Acciones que se deben ejecutar en el presentador
    void setupNavigationDrawer();

    void setGoogleMap(GoogleMap map);

    void removeMapExtraFunctions();

    void locationButtonFunctionality();

    void defineMapButtonsFunctionallity();

    /**
     * The request code is the value Android hands back with the permission result, so the caller
     * can match that result to this request.
     */
    void askForPermissions(String[] permissionsArray, int requestCode);

    void startAnimationAire();

    void startAnimationRuido();

    void stopAnimationAire();

    void stopAnimationRuido();

    void switchToDetalleEstacionCiudadanosCientificosActivity(String idEstacion);

    void inflateDetalleEstacionCiudadanosCientificosErrorDialog();

    void switchToDetalleEstacionRuidoCiudadanosCientificosActivity(String idEstacion);

    void inflateDetalleEstacionRuidoCiudadanosCientificosErrorDialog();

    void inflateDownloadErrorCiudadanosCientificosDialog();

    void inflateDownloadErrorRuidoCiudadanosCientificosDialog();
    
    void showListaEstacionesCiudadanosCientificos(List<EstacionCiudadanosCientificos> listaEstaciones);

    /**
     * Receives the Marker-to-station map and the station list from the caller, rather than the
     * view keeping its own record of the markers.
     */
    void clearEstacionesCiudadanosCientificos(HashMap<Marker, EstacionCiudadanosCientificos> mapaMarcadoresEstacionesCiudadanosCientificos, List<EstacionCiudadanosCientificos> listaEstacionesCiudadanosCientificos);

    void showListaEstacionesRuidoCiudadanosCientificos(List<EstacionRuidoCiudadanosCientificos> listaEstacionesRuidoCiudadanosCientificos);

    void clearEstacionesRuidoCiudadanosCientificos(HashMap<Marker, EstacionRuidoCiudadanosCientificos> mapaMarcadoresEstacionesRuidoCiudadanosCientificos, List<EstacionRuidoCiudadanosCientificos> listaEstacionesRuidoCiudadanosCientificos);

    void showListaMunicipios(List<Municipio> listaMunicipios);

    void clearMunicipios(List<Municipio> listaMunicipios);

    void inflatePermissionsErrorDialog();

    /**
     * OnMapReadyCallback is the Google Maps callback that delivers the GoogleMap once it is ready,
     * and setGoogleMap is the shown way to pass that map on to the view.
     */
    void setPresenterAsOnMapReadyCallback();

    void clearImagenesRadar(List<BitmapImageGroundOverlay> listaImagenesRadar);

    void setupBarraTituloSensoresPM25(boolean visible);

    void setupBarraTituloSensoresRuido(boolean visible);

    //----------------------

    void centerMap(LatLng latLng, float zoom);

    void inflateCitiesLoadingErrorDialog();
}
