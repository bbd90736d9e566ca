/*
 * Robolectric tests of the map screen. mapaConEstaciones opens the map and waits until at least
 * five visible titled markers show. The tests then read markers from the GoogleMap and tap the
 * screen's controls by view id. They open info windows and check their texts with regular
 * expressions, switch between the air and noise layers, zoom, confirm leaving and ask for the
 * location. Failure cases stop the shared servidor and start it again in finally, so the following
 * tests still reach it.
 */
package co.gov.lorrano.ciudadano_cientifico;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;
import standin.server.StandInServer;

import static co.gov.lorrano.ciudadano_cientifico.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapaTest {

    /**
     * Both location permissions, kept in one array so denying, granting and
     * onRequestPermissionsResult use the same order; the result arrays below hold one entry per
     * element, two here.
     */
    private static final String[] UBICACION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** The station markers shown, by code, with the drawable of their icons. */
    private static Map<String, Integer> estaciones(GoogleMap mapa) {
        // A TreeMap sorts by title, so keySet().toString() reads in code order, for example
        // "[CR0001, CR0002, CR0003]", and equals compares content whatever order the markers came
        // in; a repeated title keeps the last marker's icon.
        Map<String, Integer> iconos = new TreeMap<>();
        for (Marker m : mapa.getMarkers()) {
            // Hidden or untitled markers are skipped, so only what the user would see is counted.
            if (m.isVisible() && m.getTitle() != null) iconos.put(m.getTitle(), m.getIconResourceId());
        }
        return iconos;
    }

    /** The text of a view of the info window the marker shows once tapped. */
    private static String ventana(Marker marcador, int id) {
        // The window is shown first so its view exists; it is shown again on each call, so several
        // ids can be read from one marker.
        marcador.showInfoWindow();
        return ((TextView) marcador.getInfoWindowView().findViewById(id)).getText().toString();
    }

    /**
     * For windows the app opens itself, such as the municipality one after a map tap: returns the
     * text from the first marker that has an info window view, or null when none has one.
     */
    private static String ventanaAbierta(GoogleMap mapa, int id) {
        for (Marker m : mapa.getMarkers()) {
            if (m.getInfoWindowView() != null) return ((TextView) m.getInfoWindowView().findViewById(id)).getText().toString();
        }
        return null;
    }

    private static ActivityMap mapaConEstaciones() throws Exception {
        ActivityMap actividad = abrirMapa();
        // Five is the number of air stations these tests expect, CC0001 to CC0005; the markers
        // appear only after the lists are downloaded, hence the wait.
        esperar(() -> estaciones(mapaDe(actividad)).size() >= 5);
        return actividad;
    }

    private static void tocar(ActivityMap actividad, int id) {
        actividad.findViewById(id).performClick();
    }

    private static boolean cargando(ActivityMap actividad) {
        // The loading card; tests expect it hidden once a load or a failure is over.
        return actividad.findViewById(R.id.activity_mapa_loading_cardview).getVisibility() == View.VISIBLE;
    }

    @Test
    public void laCapaDeAireMuestraEstacionesYMunicipiosYAbreElDetalle() throws Exception {
        ActivityMap actividad = mapaConEstaciones();
        GoogleMap mapa = mapaDe(actividad);
        assertEquals("Sensores de PM2.5", titulo(actividad, R.id.mapa_barra_titulo_containerlayout));
        assertFalse(cargando(actividad));
        Marker estacion = marcador(mapa, "CC0001");
        assertEquals("Colegio San José", ventana(estacion, R.id.adapter_mapa_infowindow_cc_titulo_barrio_textview));
        // Two decimals are required, so "35.20" passes while "35.2" or "35" fails; the
        // concentration line also needs the " µg/m³" unit.
        assertTrue(ventana(estacion, R.id.adapter_mapa_infowindow_cc_valores_icapm25_textview).matches("\\d+\\.\\d\\d"));
        assertTrue(ventana(estacion, R.id.adapter_mapa_infowindow_cc_valores_concentracionpm25_textview).matches("\\d+\\.\\d\\d µg/m³"));

        // The map's own click listener is called with a point the app places in Bello; the
        // municipality window it opens is then read with ventanaAbierta.
        mapa.getOnMapClickListener().onMapClick(new LatLng(6.36, -75.56));
        assertEquals("Bello", ventanaAbierta(mapa, R.id.adapter_mapa_infowindow_municipio_titulo_textview));

        pulsarVentana(actividad, "CC0001");
        ActivityDetalleEstacion detalle = siguiente(actividad, ActivityDetalleEstacion.class);
        assertEquals("CC0001", detalle.getIntent().getStringExtra("detalle_estacion_activity_message_id_estacion"));
        assertFalse(cargando(actividad));
    }

    @Test
    public void trasRotarElMapaMuestraSusEstacionesYAbreElDetalle() throws Exception {
        // Rotated right after opening, without waiting for the stations, so the rotated screen
        // must load them itself before the window can be pressed.
        ActivityMap girado = rotar(abrirMapa());
        pulsarVentana(girado, "CC0001");
        siguiente(girado, ActivityDetalleEstacion.class);
        assertFalse(cargando(girado));
    }

    @Test
    public void lasEstacionesPeINoSeDibujanYCadaEstadoTieneSuIconoYSuTexto() throws Exception {
        GoogleMap mapa = mapaDe(mapaConEstaciones());
        Map<String, Integer> esperados = new TreeMap<>();
        esperados.put("CC0001", R.drawable.cc_icono_circulo_verde);
        esperados.put("CC0002", R.drawable.cc_icono_circulo_amarillo);
        esperados.put("CC0003", R.drawable.cc_icono_circulo_naranja);
        esperados.put("CC0004", R.drawable.cc_icono_circulo_rojo);
        esperados.put("CC0005", R.drawable.cc_icono_circulo_gris);
        // The whole map is compared, so an extra visible titled marker, or a wrong icon on any of
        // these five, fails the test.
        assertEquals(esperados, estaciones(mapa));

        Marker fueraDeLinea = marcador(mapa, "CC0004");
        // An offline station keeps its numbers and gets the " (fuera de línea)" suffix on each
        // value line.
        assertTrue(ventana(fueraDeLinea, R.id.adapter_mapa_infowindow_cc_valores_icapm25_textview).matches("\\d+\\.\\d\\d \\(fuera de línea\\)"));
        assertTrue(ventana(fueraDeLinea, R.id.adapter_mapa_infowindow_cc_valores_concentracionpm25_textview).matches("\\d+\\.\\d\\d µg/m³ \\(fuera de línea\\)"));
        // For CC0005 the value line holds only the uncalibrated text with the offline suffix, with
        // no number.
        assertEquals("Sensor no calibrado (fuera de línea)", ventana(marcador(mapa, "CC0005"), R.id.adapter_mapa_infowindow_cc_valores_icapm25_textview));
    }

    @Test
    public void laCapaDeRuidoReemplazaLaDeAireYAbreSuDetalle() throws Exception {
        ActivityMap actividad = mapaConEstaciones();
        GoogleMap mapa = mapaDe(actividad);
        tocar(actividad, R.id.mapa_supportmap_controles_opcion_mapa_ruido_icono_imageview);
        // The noise layer loads after the tap, so the test waits for its first code before reading
        // the markers.
        esperar(() -> estaciones(mapa).containsKey("CR0001"));
        assertEquals("[CR0001, CR0002, CR0003]", estaciones(mapa).keySet().toString());
        // Every marker being visible while only three titles are counted means the air markers
        // were removed, not just hidden.
        assertTrue(mapa.getMarkers().stream().allMatch(Marker::isVisible));
        assertEquals("Sensores de ruido", titulo(actividad, R.id.mapa_barra_titulo_containerlayout));
        assertFalse(cargando(actividad));
        Marker estacion = marcador(mapa, "CR0003");
        assertEquals("Estación Aguacatala", ventana(estacion, R.id.adapter_mapa_infowindow_ruido_cc_titulo_barrio_textview));
        // Example of a passing text: "62.40 dB(A) (fuera de línea)".
        assertTrue(ventana(estacion, R.id.adapter_mapa_infowindow_ruido_cc_valores_ruidoequivalentedba_textview).matches("\\d+\\.\\d\\d dB\\(A\\) \\(fuera de línea\\)"));

        pulsarVentana(actividad, "CR0003");
        ActivityDetalleEstacionRuido detalle = siguiente(actividad, ActivityDetalleEstacionRuido.class);
        assertEquals("CR0003", detalle.getIntent().getStringExtra("detalle_estacion_ruido_activity_message_id_estacion"));

        // Back to the air layer; waiting on CC0001 again shows the air markers are drawn anew.
        tocar(actividad, R.id.mapa_supportmap_controles_opcion_mapa_pm25_icono_imageview);
        esperar(() -> estaciones(mapa).containsKey("CC0001"));
        assertEquals("[CC0001, CC0002, CC0003, CC0004, CC0005]", estaciones(mapa).keySet().toString());
        assertEquals("Sensores de PM2.5", titulo(actividad, R.id.mapa_barra_titulo_containerlayout));
    }

    @Test
    public void elZoomMueveLaCamaraYAtrasPideConfirmarAntesDeSalir() throws Exception {
        ActivityMap actividad = mapaConEstaciones();
        GoogleMap mapa = mapaDe(actividad);
        float zoom = mapa.getCameraPosition().zoom;
        tocar(actividad, R.id.mapa_supportmap_controles_opcion_zoomin_icono_imageview);
        // With delta 0, each tap must change the zoom by exactly one level.
        assertEquals(zoom + 1, mapa.getCameraPosition().zoom, 0);
        tocar(actividad, R.id.mapa_supportmap_controles_opcion_zoomout_icono_imageview);
        tocar(actividad, R.id.mapa_supportmap_controles_opcion_zoomout_icono_imageview);
        // One level up and then two down leaves the zoom one below where it started.
        assertEquals(zoom - 1, mapa.getCameraPosition().zoom, 0);

        actividad.onBackPressed();
        assertEquals(actividad.getString(R.string.label_warning_description_exit_confirmation), texto(dialogo()));
        // The negative button must keep the screen open; only the positive one finishes it.
        pulsar(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(actividad.isFinishing());
        actividad.onBackPressed();
        pulsar(AlertDialog.BUTTON_POSITIVE);
        assertTrue(actividad.isFinishing());
    }

    @Test
    public void miUbicacionPideElPermisoYDibujaUnCirculoEnLaPosicionDelDispositivo() throws Exception {
        ActivityMap actividad = mapaConEstaciones();
        GoogleMap mapa = mapaDe(actividad);
        // Denied at first, so the first tap goes through the explanation dialog and the denied
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(UBICACION);
        Location posicion = new Location(LocationManager.NETWORK_PROVIDER);
        posicion.setLatitude(6.2);
        posicion.setLongitude(-75.6);
        posicion.setTime(System.currentTimeMillis());
        // The position is simulated before any request, so it is already there when location is
        // allowed.
        shadowOf((LocationManager) actividad.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(posicion);

        // Negado: explica, pide con el código 1 y avisa que sin permiso no hay ubicación
        tocar(actividad, R.id.mapa_supportmap_controles_opcion_ubicacion_icono_imageview);
        assertEquals(actividad.getString(R.string.label_info_solicitud_permiso_description_ubicacion), texto(dialogo()));
        pulsar(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(actividad).getLastRequestedPermission().requestCode);
        // Both entries denied, in the order of UBICACION.
        actividad.onRequestPermissionsResult(1, UBICACION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(actividad.getString(R.string.label_error_permission_not_granted_description_location), texto(dialogo()));
        pulsar(AlertDialog.BUTTON_POSITIVE);
        // A denial draws no circle.
        assertTrue(mapa.getCircles().isEmpty());

        // Concedido: el círculo queda en la posición del dispositivo y la cámara va a ella
        tocar(actividad, R.id.mapa_supportmap_controles_opcion_ubicacion_icono_imageview);
        pulsar(AlertDialog.BUTTON_POSITIVE);
        // Granted in the shadow before the result is delivered, so the app finds the permissions
        // held if it checks them then.
        concederPermisos(UBICACION);
        actividad.onRequestPermissionsResult(1, UBICACION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, mapa.getCircles().size());
        assertEquals(6.2, mapa.getCircles().get(0).getCenter().latitude, 1e-9);
        assertEquals(-75.6, mapa.getCircles().get(0).getCenter().longitude, 1e-9);
        assertEquals(6.2, mapa.getCameraPosition().target.latitude, 1e-9);

        // Una posición nueva que llega después mueve el círculo
        posicion.setLatitude(6.3);
        shadowOf((LocationManager) actividad.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(posicion);
        // The clock is moved on before the check so the app's handling of the new position can
        // run.
        pasar(100);
        assertEquals(6.3, mapa.getCircles().get(0).getCenter().latitude, 1e-9);
    }

    @Test
    public void elMapaDelMenuDescargaDeNuevoLasListasYSiFallanQuitaLaCarga() throws Exception {
        ActivityMap actividad = mapaConEstaciones();
        opcion(actividad, actividad.getString(R.string.menu_opciones_titulo_opcion_mapa));
        // Stopped after the menu option is chosen but before the new map is built, so its
        // downloads fail from the start.
        servidor.stop();
        try {
            ActivityMap otro = siguiente(actividad, ActivityMap.class);
            assertEquals(otro.getString(R.string.mapa_label_error_carga_estaciones_cc_descripcion), texto(dialogo()));
            // The loading card must be hidden after a failure, not only after a success.
            assertFalse(cargando(otro));
            pulsar(AlertDialog.BUTTON_POSITIVE);
            tocar(otro, R.id.mapa_supportmap_controles_opcion_mapa_ruido_icono_imageview);
            assertEquals(otro.getString(R.string.mapa_label_error_carga_estaciones_ruido_cc_descripcion), texto(dialogo()));
            assertFalse(cargando(otro));
            // With both lists failed, no station markers remain.
            assertTrue(estaciones(mapaDe(otro)).isEmpty());
        } finally {
            servidor = StandInServer.start(3000);
        }
    }

    @Test
    public void unDetalleQueNoSeDescargaMuestraElErrorYSeQuedaEnElMapa() throws Exception {
        ActivityMap actividad = mapaConEstaciones();
        servidor.stop();
        try {
            pulsarVentana(actividad, "CC0002");
            assertEquals(actividad.getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_descripcion), texto(dialogo()));
        } finally {
            // Restarted before the last checks, which don't need the server.
            servidor = StandInServer.start(3000);
        }
        assertFalse(cargando(actividad));
        // The detail failed, so no screen was started and the map stays.
        assertNull(shadowOf(actividad).getNextStartedActivity());
    }
}
