/*
 * Robolectric tests for sharing a station's detail as an image. From the detail screen, the share
 * icon opens the share screen, which loads the station and saves a JPEG of the whole screen to the
 * public pictures folder. It then starts a chooser with a send intent that points at that file
 * through the app's FileProvider. setUp points the external storage and public folders at one
 * folder under target and empties its pictures folder, so each test sees only its own image. The
 * tests also cover rotation, a station with no reading, the storage permission denied then
 * granted, a missing station code and a download failure.
 */
package co.gov.lorrano.ciudadano_cientifico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterCompartirDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityCompartirDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacion;
import standin.server.StandInServer;

import static co.gov.lorrano.ciudadano_cientifico.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompartirDetalleEstacionTest {

    /** The external storage, in one place for the whole run as on a phone (the FileProvider keeps its roots once read). */
    private static final Path ALMACENAMIENTO = Paths.get("target", "almacenamiento-externo").toAbsolutePath();

    private Context context;
    /**
     * The pictures folder inside ALMACENAMIENTO, where the share screen saves its JPEG.
     */
    private File imagenes;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // As on a phone, the public folders are inside the external storage that the FileProvider's paths start from.
        ShadowEnvironment.setExternalStorageDirectory(ALMACENAMIENTO);
        ShadowEnvironment.setExternalStoragePublicDirectory(ALMACENAMIENTO);
        imagenes = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Emptied before each test so the counts of saved files below are per test.
        for (File archivo : imagenes.listFiles()) {
            archivo.delete();
        }
    }

    /** From the map, clicks the info window of the air station and returns its detail screen with its title bar. */
    private ActivityDetalleEstacion abrirDetalle(String codigo) throws Exception {
        ActivityDetalleEstacion detalle = siguiente(pulsarVentanaEstacion(codigo, false), ActivityDetalleEstacion.class);
        // The share icon belongs to the title bar, which appears only after the detail is loaded,
        // so the test waits for it before use.
        esperar(() -> detalle.findViewById(R.id.fragment_barra_titulo_icono_compartir) != null);
        return detalle;
    }

    private ActivityCompartirDetalleEstacion compartir(ActivityDetalleEstacion detalle) {
        detalle.findViewById(R.id.fragment_barra_titulo_icono_compartir).performClick();
        return siguiente(detalle, ActivityCompartirDetalleEstacion.class);
    }

    /** The last screen of the app that the activity started (system requests such as permissions aside), or null. */
    private static Intent pantallaIniciada(Activity activity) {
        Intent pantalla = null;
        // Drains the whole queue of started intents, so a later call sees only new ones; intents
        // with no component are skipped.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                pantalla = intent;
            }
        }
        return pantalla;
    }

    /** The chooser the share screen started, once it has started one. */
    private static Intent selector(Activity compartir) {
        // peek leaves the intent queued, so the following get returns the chooser itself.
        esperar(() -> shadowOf(compartir).peekNextStartedActivity() != null);
        return shadowOf(compartir).getNextStartedActivity();
    }

    @Test
    public void comparteLaTarjetaDeLaEstacionComoJPEG() throws Exception {
        ActivityCompartirDetalleEstacion compartir = compartir(abrirDetalle("CC0002"));
        // Once the chooser has started, the card is filled and the image file exists, as checked
        // below.
        Intent selector = selector(compartir);

        assertEquals("CC0002 - Colegio Santa María del Rosario", texto(compartir, R.id.fragment_barra_titulo_titulo));
        assertEquals("Aceptable", texto(compartir, R.id.compartir_detalle_estacion_valor_ica_textview));
        assertEquals("cc_icono_estado_compartir_amarillo", icono(compartir.findViewById(R.id.compartir_detalle_estacion_valor_ica_imageview)));
        assertTrue(texto(compartir, R.id.compartir_detalle_estacion_valor_variables_valor_pm25_textview).matches("\\d+\\.\\d µg/m³"));
        assertTrue(texto(compartir, R.id.compartir_detalle_estacion_valor_variables_valor_temp_textview).matches("\\d+\\.\\d °C"));
        assertTrue(texto(compartir, R.id.compartir_detalle_estacion_valor_variables_valor_hr_textview).matches("\\d+\\.\\d %"));

        // The chooser wraps the real send intent, read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        assertEquals("Compartir con", selector.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("image/jpeg", envio.getType());
        File[] archivos = imagenes.listFiles();
        // Exactly one file, since setUp emptied the folder.
        assertEquals(1, archivos.length);
        // The file name holds a four-digit year, month and day, then three two-digit groups,
        // joined by dashes and underscores.
        assertTrue(archivos[0].getName().matches("ciudadano_cientifico_\\d{4}-\\d\\d-\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.jpeg"));
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        // Shared through the provider authority and its imagenes path, not as a file URI.
        assertEquals("content://co.gov.lorrano.ciudadano_cientifico.provider/imagenes/" + archivos[0].getName(), uri.toString());
        // A JPEG (its first bytes say so) of the whole screen.
        byte[] bytes = Files.readAllBytes(archivos[0].toPath());
        // Bytes are signed in Java, so each is masked with 0xFF: the bytes -1 and -40 become 0xFF
        // and 0xD8, joined as 0xFFD8, the JPEG start marker.
        assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF));
        View pantalla = compartir.findViewById(android.R.id.content).getRootView();
        BufferedImage imagen = ImageIO.read(archivos[0]);
        // Same size as the screen's root view, so the whole window was drawn, not just the card.
        assertEquals(pantalla.getWidth(), imagen.getWidth());
        assertEquals(pantalla.getHeight(), imagen.getHeight());
        // The share screen closes itself once the chooser is started.
        assertTrue(compartir.isFinishing());
    }

    @Test
    public void trasRotarLaPantallaComparteLaTarjetaDeLaEstacion() throws Exception {
        ActivityCompartirDetalleEstacion compartir = compartir(abrirDetalle("CC0002"));
        // Rotated once its own download has ended, so no late result reaches the saved screen
        selector(compartir);
        ActivityCompartirDetalleEstacion girada = rotar(compartir);
        // The rotated screen finishes on its own and still shows the station's status.
        esperar(girada::isFinishing);
        assertEquals("Aceptable", texto(girada, R.id.compartir_detalle_estacion_valor_ica_textview));
    }

    @Test
    public void unaEstacionNoCalibradaSeComparteSinValores() throws Exception {
        ActivityCompartirDetalleEstacion compartir = compartir(abrirDetalle("CC0005"));
        selector(compartir);
        // With no reading, the card shows Sin dato, a gray status icon and N/D for each value.
        assertEquals("Sin dato", texto(compartir, R.id.compartir_detalle_estacion_valor_ica_textview));
        assertEquals("cc_icono_estado_compartir_gris", icono(compartir.findViewById(R.id.compartir_detalle_estacion_valor_ica_imageview)));
        assertEquals("N/D", texto(compartir, R.id.compartir_detalle_estacion_valor_variables_valor_pm25_textview));
        assertEquals("N/D", texto(compartir, R.id.compartir_detalle_estacion_valor_variables_valor_temp_textview));
        assertEquals("N/D", texto(compartir, R.id.compartir_detalle_estacion_valor_variables_valor_hr_textview));
    }

    @Test
    public void sinPermisoDeAlmacenamientoAdvierteYLoPide() throws Exception {
        ActivityDetalleEstacion detalle = abrirDetalle("CC0002");
        // Denied after the detail is open, so the refusal is met only at the share click.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View icono = detalle.findViewById(R.id.fragment_barra_titulo_icono_compartir);

        // Denied: the error, and no share screen.
        icono.performClick();
        assertEquals(context.getString(R.string.label_info_solicitud_permiso_description_memoria), texto(dialogo()));
        // Accepting the notice dialog makes the detail ask for the permission.
        pulsar(AlertDialog.BUTTON_POSITIVE);
        int codigo = shadowOf(detalle).getLastRequestedPermission().requestCode;
        // Only the low 16 bits are compared: they hold the code the app asked with, while higher
        // bits may be set when a request goes through a fragment, e.g. 0x10002 still gives 2.
        assertEquals(2, codigo & 0xffff);
        String[] permisos = shadowOf(detalle).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permisos[0]);
        // The system's answer is fed by hand as a denial, which brings up the not-granted error
        // dialog.
        detalle.onRequestPermissionsResult(codigo, permisos, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.label_error_permission_not_granted_description_memory), texto(dialogo()));
        pulsar(AlertDialog.BUTTON_POSITIVE);
        assertNull(pantallaIniciada(detalle));

        // Granted: the share screen for the station.
        icono.performClick();
        // The same notice is accepted again; this time the permission is granted before the answer
        // is fed.
        pulsar(AlertDialog.BUTTON_POSITIVE);
        codigo = shadowOf(detalle).getLastRequestedPermission().requestCode;
        concederPermisos(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detalle.onRequestPermissionsResult(codigo, permisos, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent intent = pantallaIniciada(detalle);
        // The share screen is started for the station's code, passed as EXTRA_ID_ESTACION_MESSAGE.
        assertEquals(ActivityCompartirDetalleEstacion.class.getName(), intent.getComponent().getClassName());
        assertEquals("CC0002", intent.getStringExtra(PresenterCompartirDetalleEstacion.EXTRA_ID_ESTACION_MESSAGE));
    }

    @Test
    public void sinCodigoDeEstacionMuestraElError() {
        // Started with no station code in its intent.
        ActivityCompartirDetalleEstacion compartir = Robolectric.buildActivity(ActivityCompartirDetalleEstacion.class,
                new Intent(context, ActivityCompartirDetalleEstacion.class)).setup().get();
        assertEquals(context.getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_descripcion), texto(dialogo()));
        // After a second's wait, nothing was started and no image was saved.
        pasar(1000);
        assertNull(shadowOf(compartir).getNextStartedActivity());
        assertEquals(0, imagenes.listFiles().length);
    }

    @Test
    public void unaDescargaFallidaMuestraElErrorYNoComparte() throws Exception {
        ActivityDetalleEstacion detalle = abrirDetalle("CC0002");
        // Stopped after the detail is open, so only the share screen's own download fails; the
        // server is restarted in finally for later tests.
        servidor.stop();
        ActivityCompartirDetalleEstacion compartir;
        try {
            compartir = compartir(detalle);
            assertEquals(context.getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_descripcion), texto(dialogo()));
        } finally {
            servidor = StandInServer.start(3000);
        }
        pasar(1000);
        assertNull(shadowOf(compartir).getNextStartedActivity());
        // On failure the share screen stays open behind its error dialog and writes no file.
        assertFalse(compartir.isFinishing());
        assertEquals(0, imagenes.listFiles().length);
    }
}
