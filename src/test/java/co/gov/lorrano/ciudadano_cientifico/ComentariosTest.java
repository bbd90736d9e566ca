/*
 * Robolectric tests for the comments screen, opened from the map's drawer and sent to the local
 * server, whose list of received comments is emptied before each test. A nested ContentProvider,
 * registered under the MediaStore authority, answers the screen's lookup of a picked photo with a
 * file path or with no cursor at all. Tests fill the three fields, optionally attach a photo
 * through a simulated gallery result, and press send. They then check the dialog, the button's
 * enabled state, the loading card and what the server received.
 */
package co.gov.lorrano.ciudadano_cientifico;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityComentarios;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;
import standin.server.StandInServer;

import static co.gov.lorrano.ciudadano_cientifico.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComentariosTest {

    /** The gallery's row for the picked photo: MediaStore's DATA column holds the file's path. */
    public static class Galeria extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; null makes query
         * return no cursor, like a gallery that gives no path.
         */
        static String ruta;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) {
            if (ruta == null) return null;
            // One row holding only the DATA column, filled with the file path; the uri and other
            // arguments are ignored, so any picked id gets this row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{ruta});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert gives null, and delete or update change no rows.
         */
        @Override public Uri insert(Uri uri, ContentValues valores) { return null; }
        @Override public int delete(Uri uri, String seleccion, String[] argumentos) { return 0; }
        @Override public int update(Uri uri, ContentValues valores, String seleccion, String[] argumentos) { return 0; }
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Clearing the server's received comments lets each test count only what it sent.
        servidor().comentarios.clear();
        context = RuntimeEnvironment.getApplication();
    }

    /** From the map, the title bar's menu icon opens the drawer, whose comments option opens the comments screen. */
    private ActivityComentarios abrirComentarios() throws Exception {
        ActivityMap mapa = abrirMapa();
        abrirMenu(mapa);
        // The option is found by its literal label here, not by a string resource.
        opcion(mapa, "Comentarios");
        return siguiente(mapa, ActivityComentarios.class);
    }

    private void escribir(Activity comentarios, String nombre, String email, String comentario) {
        ((EditText) comentarios.findViewById(R.id.comentarios_nombre_edittext)).setText(nombre);
        ((EditText) comentarios.findViewById(R.id.comentarios_email_edittext)).setText(email);
        ((EditText) comentarios.findViewById(R.id.comentarios_comentario_edittext)).setText(comentario);
    }

    /**
     * Returns the button so callers can check whether it is enabled during and after sending.
     */
    private View enviar(Activity comentarios) {
        View boton = comentarios.findViewById(R.id.comentarios_enviar_imageview);
        boton.performClick();
        return boton;
    }

    @Test
    public void unComentarioConFotoLlegaAlServidor() throws Exception {
        File foto = File.createTempFile("foto", ".png");
        foto.deleteOnExit();
        // An 8 by 6 black PNG; its size is checked again on the preview to show the picked file
        // was decoded.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", foto);
        Galeria.ruta = foto.getAbsolutePath();
        // Registered under MediaStore.AUTHORITY so queries of the picked content URI reach
        // Galeria.
        Robolectric.setupContentProvider(Galeria.class, MediaStore.AUTHORITY);

        ActivityComentarios comentarios = abrirComentarios();
        escribir(comentarios, "Ana Gómez", "ana@example.com", "  El sensor del colegio marca alto.  ");
        comentarios.findViewById(R.id.comentarios_adjuntar_imagen_imageview).performClick();
        ShadowActivity.IntentForResult galeria = shadowOf(comentarios).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, galeria.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galeria.intent.getData());
        // The gallery result points at image 7 of external content; the id does not matter, since
        // Galeria answers any query the same way.
        shadowOf(comentarios).receiveResult(galeria.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Bitmap vistaPrevia = ((BitmapDrawable) ((ImageView) comentarios.findViewById(R.id.comentarios_comentario_preview_imageview)).getDrawable()).getBitmap();
        assertEquals(8, vistaPrevia.getWidth());
        assertEquals(6, vistaPrevia.getHeight());

        View boton = enviar(comentarios);
        // Disabled right after the click while the send is under way, then enabled again once the
        // success dialog shows.
        assertFalse(boton.isEnabled());
        assertEquals(context.getString(R.string.comentarios_correcto_envio_descripcion), texto(dialogo()));
        assertTrue(boton.isEnabled());
        assertEquals(1, servidor.comentarios.size());
        StandInServer.Comentario recibido = servidor.comentarios.get(0);
        assertEquals("Ana Gómez", recibido.nombre);
        assertEquals("ana@example.com", recibido.email);
        // The comment arrives without the spaces typed around it.
        assertEquals("El sensor del colegio marca alto.", recibido.texto);
        // A positive size shows the photo went with the comment.
        assertTrue(recibido.tamanoImagen > 0);
    }

    @Test
    public void unaFotoCuyaGaleriaNoDaSuRutaNoCierraLaPantalla() throws Exception {
        // With no path from the gallery, the screen must keep running and show no preview.
        Galeria.ruta = null;
        Robolectric.setupContentProvider(Galeria.class, MediaStore.AUTHORITY);

        ActivityComentarios comentarios = abrirComentarios();
        comentarios.findViewById(R.id.comentarios_adjuntar_imagen_imageview).performClick();
        ShadowActivity.IntentForResult galeria = shadowOf(comentarios).getNextStartedActivityForResult();
        shadowOf(comentarios).receiveResult(galeria.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertNull(((ImageView) comentarios.findViewById(R.id.comentarios_comentario_preview_imageview)).getDrawable());
        assertFalse(comentarios.isFinishing());
    }

    @Test
    public void trasRotarLaPantallaElComentarioSeEnvia() throws Exception {
        ActivityComentarios comentarios = rotar(abrirComentarios());
        escribir(comentarios, "Ana Gómez", "ana@example.com", "Hola");
        enviar(comentarios);
        assertEquals(context.getString(R.string.comentarios_correcto_envio_descripcion), texto(dialogo()));
        assertEquals(1, servidor.comentarios.size());
    }

    @Test
    public void unCampoVacioAvisaYNoEnvia() throws Exception {
        ActivityComentarios comentarios = abrirComentarios();
        // An e-mail of only spaces counts as empty: the field-error dialog shows, the button stays
        // enabled and the loading card stays hidden.
        escribir(comentarios, "Ana Gómez", "   ", "Hola");
        View boton = enviar(comentarios);
        assertEquals(context.getString(R.string.comentarios_error_campos_descripcion), texto(dialogo()));
        assertTrue(boton.isEnabled());
        assertEquals(View.GONE, comentarios.findViewById(R.id.activity_comentarios_loading_cardview).getVisibility());
        pulsar(AlertDialog.BUTTON_POSITIVE);
        // A second's wait after closing the dialog, to be sure no late request reaches the server.
        pasar(1000);
        assertTrue(servidor.comentarios.isEmpty());
    }

    @Test
    public void unErrorDelServidorAvisaYDesbloquea() throws Exception {
        ActivityComentarios comentarios = abrirComentarios();
        escribir(comentarios, "Ana Gómez", "ana@example.com", "Sin foto");
        // With the server stopped the send fails; the finally block restarts it on port 3000 for
        // the tests that follow.
        servidor.stop();
        View boton;
        try {
            boton = enviar(comentarios);
            assertEquals(context.getString(R.string.comentarios_error_envio_descripcion), texto(dialogo()));
        } finally {
            servidor = StandInServer.start(3000);
        }
        // After the failure the screen is usable again: button enabled, loading card gone.
        assertTrue(boton.isEnabled());
        assertEquals(View.GONE, comentarios.findViewById(R.id.activity_comentarios_loading_cardview).getVisibility());
    }
}
