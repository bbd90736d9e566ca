package co.gov.lorrano.ciudadano_cientifico;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreDetalleEstacionRuidoCiudadanosCientificosJSONObject;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreEstacionesCiudadanosCientificosJSONArray;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreEstacionesRuidoCiudadanosCientificosJSONArray;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreNotificationsJSONArray;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceSplashInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivitySplash;
import standin.server.StandInServer;

import static co.gov.lorrano.ciudadano_cientifico.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The application context, used to open the app's database and read its string resources for
     * the expected dialog texts.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // servidor() starts the server only while the static field is null, so it is started once
        // per JVM and shared across these tests.
        servidor();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Counts a table's rows as the app's downloads left them, read through DBHelper's readable
     * database.
     */
    private long filas(String tabla) {
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, tabla);
    }

    /** Shows the active notifications in turn, then lets the splash time run out; the map must follow. */
    private void notificacionesYMapa(ActivitySplash splash) {
        // The test expects these two notifications in this order, and each must be confirmed with
        // the positive button before the next one shows.
        assertEquals("Bienvenido a Ciudadano Científico. Los datos de los sensores se actualizan cada hora.", texto(dialogo()));
        pulsar(AlertDialog.BUTTON_POSITIVE);
        assertEquals("El sábado habrá mantenimiento del servidor entre las 8:00 y las 10:00.", texto(dialogo()));
        pulsar(AlertDialog.BUTTON_POSITIVE);
        // Advancing the main looper's clock by 2000 ms lets the splash's timer run out; siguiente
        // then waits for the map intent and builds that screen.
        pasar(2000);
        siguiente(splash, ActivityMap.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void descargaLasEstacionesMuestraLasNotificacionesYAbreElMapa() {
        concederPermisos(PERMISOS);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        notificacionesYMapa(splash);
        assertEquals(7, filas("data_estaciones_ciudadanos_cientificos"));
        assertEquals(3, filas("data_estaciones_ruido_ciudadanos_cientificos"));
    }

    @Test
    public void sinConexionMuestraElErrorYNoSigue() {
        concederPermisos(PERMISOS);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app has to report the missing connection instead of
        // downloading.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(context.getString(R.string.label_error_no_internet_descripcion), texto(dialogo()));
        // Thirty seconds of timers pass without the map being started, so the error stops the flow
        // rather than only delaying it.
        pasar(30000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unaDescargaFallidaSeReintenta() throws Exception {
        concederPermisos(PERMISOS);
        // With the server stopped the first download fails. The server is restarted in finally so
        // that the retry and later tests find it even if the assertion fails.
        servidor.stop();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        try {
            assertEquals(context.getString(R.string.label_error_download_content_description), texto(dialogo()));
        } finally {
            servidor = StandInServer.start(3000);
        }
        // The positive button of the download error retries, this time against the restarted
        // server.
        pulsar(AlertDialog.BUTTON_POSITIVE);
        notificacionesYMapa(splash);
        assertEquals(7, filas("data_estaciones_ciudadanos_cientificos"));
        // The watchdog of the failed round is gone: its time passes without a second map
        pasar(20000);
        // siguiente already took the one map intent, so null here means no second start.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unPermisoNegadoAdvierteYSigue() {
        // No permissions are granted in this test, so the splash first explains why it needs
        // storage.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(context.getString(R.string.label_info_solicitud_permiso_description_memoria), texto(dialogo()));
        pulsar(AlertDialog.BUTTON_POSITIVE);
        String[] memoria = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Storage is asked with request code 3 and location with 4. The test answers each request
        // by calling onRequestPermissionsResult itself, using the permissions the splash actually
        // requested.
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Granting them in the shadow too keeps later permission checks consistent with the result
        // passed in.
        concederPermisos(memoria);
        splash.onRequestPermissionsResult(3, memoria, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(context.getString(R.string.label_info_solicitud_permiso_description_ubicacion), texto(dialogo()));
        pulsar(AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, shadowOf(splash).getLastRequestedPermission().requestCode);
        String[] ubicacion = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Denying location must lead to a warning, after which the flow still reaches the
        // notifications and the map.
        splash.onRequestPermissionsResult(4, ubicacion, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.label_warning_permissions_not_granted_description), texto(dialogo()));
        pulsar(AlertDialog.BUTTON_POSITIVE);
        notificacionesYMapa(splash);
    }

    @Test
    public void laBaseSeAbreDeNuevoDentroDeSuTransaccion() throws Exception {
        // The helper has to hand back the same open SQLiteDatabase when asked again on a thread
        // that holds a transaction on it. The 10-second get turns a blocked call into a timeout
        // failure instead of a hang.
        DBHelper ayudante = new DBHelper(context);
        SQLiteDatabase db = ayudante.getWritableDatabase();
        // A background thread that holds the database's lock in a transaction opens it again
        FutureTask<SQLiteDatabase> otraVez = new FutureTask<>(() -> {
            db.beginTransaction();
            try {
                return ayudante.getWritableDatabase();
            } finally {
                db.endTransaction();
            }
        });
        Thread hilo = new Thread(otraVez);
        // Made a daemon so a thread stuck in getWritableDatabase cannot keep the test JVM from
        // exiting.
        hilo.setDaemon(true);
        hilo.start();
        assertSame(db, otraVez.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void unGuardadoCanceladoAntesDeEmpezarNoCierraLaApp() throws Exception {
        // The stores of the station lists, the notifications and a noise station's detail
        List<AsyncTask<Void, Void, Boolean>> tareas = Arrays.asList(
                new AsyncTaskStoreEstacionesCiudadanosCientificosJSONArray(context, new JSONArray(), (InterfaceSplashInteractorDatabase) null),
                new AsyncTaskStoreEstacionesRuidoCiudadanosCientificosJSONArray(context, new JSONArray(), (InterfaceSplashInteractorDatabase) null),
                new AsyncTaskStoreNotificationsJSONArray(context, new JSONArray(), null),
                new AsyncTaskStoreDetalleEstacionRuidoCiudadanosCientificosJSONObject(context, "CR0001", new JSONObject(), (InterfaceMapInteractorDatabase) null));
        // Each task is cancelled before it is ever executed, with null callbacks. Idling the main
        // looper delivers whatever the cancellation posts, and the test passes only if nothing
        // throws along the way.
        for (AsyncTask<Void, Void, Boolean> tarea : tareas) {
            tarea.cancel(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tarea.isCancelled());
        }
    }
}
