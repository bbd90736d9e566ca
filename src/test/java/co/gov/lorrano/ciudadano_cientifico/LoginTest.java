/*
 * Robolectric tests of the "Mi sensor" path. setUp opens the map before each test, and the
 * drawer's "Mi sensor" entry leads to the login screen. ingresar fills the user and password
 * fields and taps the login icon. Each test then checks which screen starts next, its title bar
 * text, the error row or the dialog text. Codes and passwords such as "CC0001"/"claveAire1" are
 * answered by the servidor shared through Pruebas; tests that stop it start it again in a finally
 * block, so the tests after them still find it running.
 */
package co.gov.lorrano.ciudadano_cientifico;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityAbout;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityLogin;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityRecuperarPassword;
import standin.server.StandInServer;

import static co.gov.lorrano.ciudadano_cientifico.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Context context;
    /**
     * Both fields are set anew in setUp, so no test reuses another test's map.
     */
    private ActivityMap mapa;

    @Before
    public void setUp() throws Exception {
        // Every test starts from this map and reaches the login screen through its drawer.
        mapa = abrirMapa();
        context = RuntimeEnvironment.getApplication();
    }

    /** "Mi sensor" in the map's drawer, opened from the title bar's menu icon. */
    private void elegirMiSensor() {
        abrirMenu(mapa);
        opcion(mapa, "Mi sensor");
    }

    /** "Mi sensor" in the map's menu, and the screen it opens. */
    private <T extends Activity> T miSensor(Class<T> clase) {
        elegirMiSensor();
        // The returned type is whatever the caller expects: ActivityLogin while no login is
        // stored, the station detail once one is.
        return siguiente(mapa, clase);
    }

    private static void ingresar(ActivityLogin login, String usuario, String password) {
        ((EditText) login.findViewById(R.id.login_nombre_usuario_edittext)).setText(usuario);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
        // Both fields must be filled before this click, since the tap is what sends them; the
        // screen reads the values as they stand at that moment.
        login.findViewById(R.id.login_password_icono_login_imageview).performClick();
    }

    private static boolean errorVisible(ActivityLogin login) {
        // A rejected login is read from this row's visibility rather than from a dialog.
        return login.findViewById(R.id.login_label_password_incorrecto_linearlayout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void conElCodigoDeLaEstacionAbreSuDetalleYDespuesMiSensorLaAbreDirecto() {
        ActivityLogin login = miSensor(ActivityLogin.class);
        ingresar(login, "CC0001", "claveAire1");
        ActivityDetalleEstacion detalle = siguiente(login, ActivityDetalleEstacion.class);
        assertEquals("CC0001 - Colegio San José", titulo(detalle, R.id.detalle_estacion_barra_titulo_containerlayout));

        // This second "Mi sensor" goes straight to the detail, which shows that the successful
        // login above was kept.
        elegirMiSensor();
        // getNextStartedActivity takes the intent off the map's queue so its extras can be checked
        // without building the detail screen.
        Intent intent = shadowOf(mapa).getNextStartedActivity();
        assertEquals(ActivityDetalleEstacion.class.getName(), intent.getComponent().getClassName());
        assertEquals("CC0001", intent.getStringExtra("detalle_estacion_activity_message_id_estacion"));
    }

    @Test
    public void conLaCedulaDeUnSensorDeRuidoAbreElDetalleDeRuido() {
        ActivityLogin login = miSensor(ActivityLogin.class);
        // The cédula button switches the search type first; with it, 43876543 is sent as an
        // identity number and leads to the noise station CR0001 instead of an air station.
        login.findViewById(R.id.login_tipo_busqueda_cedula_button).performClick();
        ingresar(login, "43876543", "claveRuido1");
        ActivityDetalleEstacionRuido detalle = siguiente(login, ActivityDetalleEstacionRuido.class);
        assertEquals("CR0001 - Parque Lleras", titulo(detalle, R.id.detalle_estacion_ruido_barra_titulo_containerlayout));
    }

    @Test
    public void cerrarSesionOcultaLaBarraYMiSensorVuelveAPedirElIngreso() {
        ActivityLogin login = miSensor(ActivityLogin.class);
        ingresar(login, "CC0001", "claveAire1");
        ActivityDetalleEstacion detalle = siguiente(login, ActivityDetalleEstacion.class);
        // The drawer comes once the detail is read from the database
        esperar(() -> detalle.findViewById(R.id.fragment_menu_opciones_barra_cierre_sesion_containerlayout) != null);
        // Looked up again because the wait only checks that the view exists and keeps no reference
        // to it.
        View barra = detalle.findViewById(R.id.fragment_menu_opciones_barra_cierre_sesion_containerlayout);
        assertEquals(View.VISIBLE, barra.getVisibility());

        detalle.findViewById(R.id.fragment_menu_opciones_titulo_opcion_cerrar_sesion).performClick();
        // Logging out hides the bar at once, with no wait; "Mi sensor" then opens the login again
        // instead of the detail.
        assertEquals(View.GONE, barra.getVisibility());
        opcion(detalle, "Mi sensor");
        siguiente(detalle, ActivityLogin.class);
    }

    @Test
    public void unCorreoConocidoRecibeLasInstruccionesYUnoDesconocidoElError() {
        ActivityLogin login = miSensor(ActivityLogin.class);
        login.findViewById(R.id.login_label_password_recuperar_textview).performClick();
        ActivityRecuperarPassword recuperar = siguiente(login, ActivityRecuperarPassword.class);
        EditText email = recuperar.findViewById(R.id.recuperar_password_email_edittext);
        View enviar = recuperar.findViewById(R.id.recuperar_password_email_icono_login_imageview);

        email.setText("ana.restrepo@correo.example");
        enviar.performClick();
        assertEquals(context.getString(R.string.recuperar_password_correcto_envio_descripcion), texto(dialogo()));
        // Dismissed so the check after the second send reads that send's dialog and not the first
        // one.
        dialogo().dismiss();

        email.setText("nadie@correo.example");
        enviar.performClick();
        assertEquals(context.getString(R.string.recuperar_password_error_envio_descripcion), texto(dialogo()));
    }

    @Test
    public void girandoElIngresoYLaRecuperacionSeEnviaYSuMenuSigue() {
        // Each screen is rotated before it is used, so the login, the recovery send and the drawer
        // must all still work after a configuration change.
        ActivityLogin login = rotar(miSensor(ActivityLogin.class));
        login.findViewById(R.id.login_label_password_recuperar_textview).performClick();
        ActivityRecuperarPassword recuperar = rotar(siguiente(login, ActivityRecuperarPassword.class));
        ((EditText) recuperar.findViewById(R.id.recuperar_password_email_edittext)).setText("ana.restrepo@correo.example");
        recuperar.findViewById(R.id.recuperar_password_email_icono_login_imageview).performClick();
        assertEquals(context.getString(R.string.recuperar_password_correcto_envio_descripcion), texto(dialogo()));
        opcion(recuperar, "Acerca de");
        siguiente(recuperar, ActivityAbout.class);
    }

    @Test
    public void unaClaveErradaMuestraLaFilaDeErrorYNoGuardaElIngreso() {
        ActivityLogin login = miSensor(ActivityLogin.class);
        // The right code with another station's password, so the login is rejected.
        ingresar(login, "CC0001", "claveRuido1");
        esperar(() -> errorVisible(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A second "Mi sensor" still ends on the login screen, which proves the failed attempt
        // stored nothing.
        miSensor(ActivityLogin.class);
    }

    @Test
    public void unaSolicitudFallidaMuestraElErrorDeEnvio() throws Exception {
        ActivityLogin login = miSensor(ActivityLogin.class);
        // Stopped only after the login screen is open, so only the login request itself fails;
        // finally starts the server again even when the assertion fails.
        servidor.stop();
        try {
            ingresar(login, "CC0001", "claveAire1");
            assertEquals(context.getString(R.string.login_error_envio_descripcion), texto(dialogo()));
        } finally {
            servidor = StandInServer.start(3000);
        }
    }
}
