package co.gov.lorrano.ciudadano_cientifico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivitySplash;
import standin.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the stand-in server, waiting for the app's downloads, its dialogs and screens. */
public final class Pruebas {

    public static final String[] PERMISOS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public static StandInServer servidor;

    private Pruebas() {
    }

    /** Starts the stand-in server on the app's port once for the whole run. */
    public static StandInServer servidor() throws Exception {
        if (servidor == null) {
            servidor = StandInServer.start(3000);
        }
        return servidor;
    }

    /** Runs the main looper, letting the downloads' threads finish, until the condition holds. */
    public static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 30000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("the app did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app's timers run for the given time. */
    public static void pasar(long milisegundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisegundos));
    }

    /** The dialog shown last, waiting for it while the downloads run, when one is showing. */
    public static AlertDialog dialogo() {
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String texto(Dialog dialogo) {
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the dialog shown last (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    public static void pulsar(int boton) {
        AlertDialog dialogo = dialogo();
        dialogo.getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the given one started last, built and shown as the system would, waiting for it. */
    public static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        esperar(() -> {
            Intent intent = shadowOf(desde).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(clase.getName());
        });
        Intent intent = shadowOf(desde).getNextStartedActivity();
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        assertNotNull(activity);
        return activity;
    }

    public static void concederPermisos(String... permisos) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permisos);
    }

    /** Starts the app from its launcher with every permission granted, confirms its notifications and returns the map. */
    public static ActivityMap abrirMapa() throws Exception {
        servidor();
        concederPermisos(PERMISOS);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        return confirmarNotificacionesYSeguir(splash);
    }

    /** Confirms the splash's notifications in turn, lets the splash time run out and returns the map it opens. */
    public static ActivityMap confirmarNotificacionesYSeguir(ActivitySplash splash) {
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            pulsar(AlertDialog.BUTTON_POSITIVE);
        }
        pasar(2000);
        return siguiente(splash, ActivityMap.class);
    }

    /**
     * Opens the map (switched to the noise layer when ruido), waits for the station's marker and taps its info
     * window as the user would; the map then downloads the detail and starts its screen. Markers of earlier
     * tests' maps stay in the app's static lookups, so those are emptied first.
     */
    public static ActivityMap pulsarVentanaEstacion(String codigo, boolean ruido) throws Exception {
        ActivityMap.getmMapMarkerEstacionesCiudadanosCientificos().clear();
        ActivityMap.getmMapMarkerEstacionesRuidoCiudadanosCientificos().clear();
        ActivityMap mapa = abrirMapa();
        if (ruido) {
            esperar(() -> !ActivityMap.getmMapMarkerEstacionesCiudadanosCientificos().isEmpty());
            mapa.findViewById(R.id.mapa_supportmap_controles_opcion_mapa_ruido_icono_imageview).performClick();
        }
        java.util.Map<com.google.android.gms.maps.model.Marker, ? extends co.gov.lorrano.ciudadano_cientifico.data.geo.PointMarker> marcadores =
                ruido ? ActivityMap.getmMapMarkerEstacionesRuidoCiudadanosCientificos() : ActivityMap.getmMapMarkerEstacionesCiudadanosCientificos();
        esperar(() -> marcadores.values().stream().anyMatch(e -> codigo.equals(e.getmMarkerTitle())));
        com.google.android.gms.maps.model.Marker marker = marcadores.entrySet().stream()
                .filter(e -> codigo.equals(e.getValue().getmMarkerTitle())).findFirst().get().getKey();
        marker.showInfoWindow();
        ((com.google.android.gms.maps.SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.mapa_supportmap_fragment))
                .getMapAsync(googleMap -> googleMap.getOnInfoWindowClickListener().onInfoWindowClick(marker));
        return mapa;
    }

    /** The JSON the stand-in server answers at that URL, read as the app reads it. */
    public static org.json.JSONObject leerJSON(String url) throws Exception {
        try (java.io.InputStream entrada = new java.net.URL(url).openStream()) {
            return new org.json.JSONObject(new String(entrada.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** Name of the drawable resource the image shows, e.g. "cc_icono_circulo_verde". */
    public static String icono(android.widget.ImageView imagen) {
        return imagen.getResources().getResourceEntryName(shadowOf(imagen.getDrawable()).getCreatedFromResId());
    }
}
