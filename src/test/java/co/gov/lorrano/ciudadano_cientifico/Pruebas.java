package co.gov.lorrano.ciudadano_cientifico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.os.strictmode.SqliteObjectLeakedViolation;
import android.os.strictmode.Violation;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.MenuOpcionesListViewItem;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivitySplash;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the stand-in server, waiting for the app's downloads, its dialogs and screens, the map, the drawer and the views they read. */
public final class Pruebas {

    /** The permissions the app asks for. */
    public static final String[] PERMISOS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** Where the stand-in server answers the stations' services, for reading what it sends with leerJSON. */
    public static final String SERVICIO = "http://cc-api.example:3000/cc_api/estaciones/";

    /** The stand-in server; a test that stops it starts it again into this field. */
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

    /** Runs the first of the app's background tasks held in that queue (ShadowPausedAsyncTask.overrideExecutor) and delivers its result. */
    public static void correrPrimera(List<Runnable> tareas) {
        tareas.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps day 1 of the detail's calendar and lets its first graph download fail while the others are still queued
     * (the app's background tasks wait in a queue and run one at a time); the error shows and no graphs open. Then
     * day 2 opens its graphs only once all of its own graphs are stored.
     */
    public static void unaGraficaQueFallaNoAdelantaElDiaSiguiente(Activity detalle, String calendario, int error, Class<? extends Activity> graficas) throws Exception {
        List<Runnable> tareas = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tareas::add);
        celda(detalle, calendario, 1).performClick();
        servidor.stop();
        try {
            correrPrimera(tareas);
        } finally {
            servidor = StandInServer.start(3000);
        }
        assertEquals(detalle.getString(error), texto(dialogo()));
        while (!tareas.isEmpty()) {
            correrPrimera(tareas);
        }
        assertNull(shadowOf(detalle).getNextStartedActivity());

        celda(detalle, calendario, 2).performClick();
        while (!tareas.isEmpty()) {
            assertNull(shadowOf(detalle).peekNextStartedActivity());
            correrPrimera(tareas);
        }
        siguiente(detalle, graficas);
    }

    /** Starts noting each database cursor that the app leaves open, once the collector finalizes it (see cursoresSinCerrar). */
    public static List<Violation> vigilarCursores() {
        // What earlier screens left behind is finalized first, before the watch starts
        List<Violation> fugas = cursoresSinCerrar(new CopyOnWriteArrayList<>());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyListener(Runnable::run, v -> {
            if (v instanceof SqliteObjectLeakedViolation) fugas.add(v);
        }).build());
        return fugas;
    }

    /** Lets the collector finalize what the app no longer holds and returns the cursors noted as left open. */
    public static List<Violation> cursoresSinCerrar(List<Violation> fugas) {
        for (int i = 0; i < 5; i++) {
            System.gc();
            System.runFinalization();
        }
        return fugas;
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

    /** The message of the dialog. */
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
        esperar(() -> abre(shadowOf(desde).peekNextStartedActivity(), clase));
        Intent intent = shadowOf(desde).getNextStartedActivity();
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        assertNotNull(activity);
        return activity;
    }

    /** The screen as the system rebuilds it from the state it saved, e.g. after a rotation. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T rotar(T pantalla) {
        Bundle estado = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(pantalla, estado);
        return Robolectric.buildActivity((Class<T>) pantalla.getClass(), pantalla.getIntent()).setup(estado).get();
    }

    /** Whether the intent starts that screen. */
    public static boolean abre(Intent intent, Class<? extends Activity> clase) {
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(clase.getName());
    }

    /** Grants the permissions to the app, as the user would in the system's dialog. */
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

    /** The GoogleMap of the map screen. */
    public static GoogleMap mapaDe(ActivityMap actividad) {
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) actividad.getSupportFragmentManager().findFragmentById(R.id.mapa_supportmap_fragment))
                .getMapAsync(m -> mapa[0] = m);
        return mapa[0];
    }

    /** The marker of the station with that code on the map. */
    public static Marker marcador(GoogleMap mapa, String codigo) {
        for (Marker m : mapa.getMarkers()) if (codigo.equals(m.getTitle())) return m;
        throw new AssertionError("no marker " + codigo);
    }

    /**
     * Taps the info window of the station with that code as the user would, once the map shows its marker;
     * the map then downloads the detail and starts its screen.
     */
    public static void pulsarVentana(ActivityMap actividad, String codigo) {
        GoogleMap mapa = mapaDe(actividad);
        esperar(() -> mapa.getMarkers().stream().anyMatch(m -> codigo.equals(m.getTitle())));
        Marker marker = marcador(mapa, codigo);
        marker.showInfoWindow();
        mapa.getOnInfoWindowClickListener().onInfoWindowClick(marker);
    }

    /**
     * Opens the map (switched to the noise layer, once the air stations are drawn, when ruido) and taps the
     * station's info window; returns the map.
     */
    public static ActivityMap pulsarVentanaEstacion(String codigo, boolean ruido) throws Exception {
        ActivityMap actividad = abrirMapa();
        if (ruido) {
            esperar(() -> mapaDe(actividad).getMarkers().stream().anyMatch(m -> m.getTitle() != null));
            actividad.findViewById(R.id.mapa_supportmap_controles_opcion_mapa_ruido_icono_imageview).performClick();
        }
        pulsarVentana(actividad, codigo);
        return actividad;
    }

    /** Taps the menu icon of the map's title bar, which opens the drawer. */
    public static void abrirMenu(ActivityMap actividad) {
        actividad.findViewById(R.id.mapa_barra_titulo_containerlayout).findViewById(R.id.fragment_barra_titulo_icono_menu_opciones_claro).performClick();
    }

    /** Taps the screen's drawer option with the given title, as a user would. */
    public static void opcion(Activity pantalla, String titulo) {
        ListView lista = pantalla.findViewById(R.id.fragment_menu_opciones_lista_opciones_list);
        for (int i = 0; i < lista.getCount(); i++) {
            if (((MenuOpcionesListViewItem) lista.getItemAtPosition(i)).getTituloOpcionMenu().equals(titulo)) {
                lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, lista.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no option " + titulo);
    }

    /** The title shown by the title bar in that container of the screen (not the drawer's). */
    public static String titulo(Activity pantalla, int barraTitulo) {
        // A screen built from what it reads from the database gets its title bar a moment later
        esperar(() -> pantalla.findViewById(barraTitulo).findViewById(R.id.fragment_barra_titulo_titulo) != null);
        return ((TextView) pantalla.findViewById(barraTitulo).findViewById(R.id.fragment_barra_titulo_titulo)).getText().toString();
    }

    /** The text of a TextView of the screen. */
    public static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    /** The JSON the stand-in server answers at that URL, read as the app reads it. */
    public static JSONObject leerJSON(String url) throws Exception {
        try (InputStream entrada = new URL(url).openStream()) {
            return new JSONObject(new String(entrada.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Name of the drawable resource the image shows, e.g. "cc_icono_circulo_verde". */
    public static String icono(ImageView imagen) {
        return imagen.getResources().getResourceEntryName(shadowOf(imagen.getDrawable()).getCreatedFromResId());
    }

    /**
     * The image of a day's cell in the month a calendar shows (its views are named calendario + "_fila_0R_0C_textview"
     * and "_imageview"), or null past the month's last day.
     */
    public static ImageView celda(Activity pantalla, String calendario, int dia) {
        for (int fila = 1; fila <= 6; fila++) {
            for (int columna = 1; columna <= 7; columna++) {
                String nombre = calendario + "_fila_0" + fila + "_0" + columna;
                TextView numero = pantalla.findViewById(pantalla.getResources().getIdentifier(nombre + "_textview", "id", pantalla.getPackageName()));
                if (numero.getVisibility() == View.VISIBLE && numero.getText().toString().equals(String.valueOf(dia))) {
                    return pantalla.findViewById(pantalla.getResources().getIdentifier(nombre + "_imageview", "id", pantalla.getPackageName()));
                }
            }
        }
        return null;
    }

    /** Icons of a calendar's days, from day 1 on. */
    public static List<String> iconosDelMes(Activity pantalla, String calendario) {
        List<String> iconos = new ArrayList<>();
        for (int dia = 1; celda(pantalla, calendario, dia) != null; dia++) {
            iconos.add(icono(celda(pantalla, calendario, dia)));
        }
        return iconos;
    }

    /** A view of a tab of a graphs screen whose tabs are the pages of that ViewPager. */
    public static <T extends View> T grafica(Activity pantalla, int pager, int tab, int id) {
        ViewPager paginas = pantalla.findViewById(pager);
        return ((FragmentPagerAdapter) paginas.getAdapter()).getItem(tab).getView().findViewById(id);
    }

    /** The y values of a chart's data sets from desde to hasta (exclusive), in order. */
    public static List<Float> valores(ChartData<?> datos, int desde, int hasta) {
        List<Float> valores = new ArrayList<>();
        for (IDataSet<?> serie : datos.getDataSets().subList(desde, hasta)) {
            for (int i = 0; i < serie.getEntryCount(); i++) {
                valores.add(serie.getEntryForIndex(i).getY());
            }
        }
        return valores;
    }
}
