/*
 * Robolectric tests for the station search screen, driven through the UI against the local server
 * on port 3000 that servidor() sets up before each test. Each test opens the search from the map,
 * types a query and presses the search icon. It then waits for the list's adapter to reach a row
 * count before reading the rows on screen. The tests cover paging on scroll, stations with no
 * reading, rotation, the OAuth2 GET task called directly, an empty result and a stopped server.
 * The last one stops the shared server and restarts it in a finally block, so later tests still
 * reach it.
 */
package co.gov.lorrano.ciudadano_cientifico;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskRequestParameter;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONGETOAuth2RequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityBusquedaEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;
import standin.server.StandInServer;

import static co.gov.lorrano.ciudadano_cientifico.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen on which the three rows of the first page don't all fit, so the next page waits for a scroll. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp")
public class BusquedaEstacionTest {

    /**
     * Pattern for a reading: digits, a dot, one decimal and a trailing space, e.g. "12.3 ". Since
     * matches needs the whole row text, the row must end with that space.
     */
    private static final String VALOR = "\\d+\\.\\d ";

    private Context context;

    @Before
    public void setUp() throws Exception {
        servidor();
        context = RuntimeEnvironment.getApplication();
    }

    /** From the map: the title bar's menu icon opens the drawer, whose search option opens the search. */
    private ActivityBusquedaEstacion abrirBusqueda() throws Exception {
        ActivityMap mapa = abrirMapa();
        abrirMenu(mapa);
        opcion(mapa, context.getString(R.string.menu_opciones_titulo_opcion_buscar));
        return siguiente(mapa, ActivityBusquedaEstacion.class);
    }

    private static void buscar(ActivityBusquedaEstacion busqueda, String texto) {
        ((EditText) busqueda.findViewById(R.id.buscar_estacion_query_edittext)).setText(texto);
        busqueda.findViewById(R.id.buscar_estacion_barra_busqueda_icono_busqueda_imageview).performClick();
    }

    private static RecyclerView lista(ActivityBusquedaEstacion busqueda) {
        return busqueda.findViewById(R.id.buscar_estacion_lista_busqueda_recyclerview);
    }

    /** Waits until the list holds the given number of rows; returns the texts of those on screen. */
    private static List<String> filas(ActivityBusquedaEstacion busqueda, int cuantas) {
        RecyclerView lista = lista(busqueda);
        esperar(() -> lista.getAdapter().getItemCount() == cuantas);
        // getChildCount below counts only laid-out rows, so on this small screen fewer than
        // cuantas texts can come back; the short pause lets new rows be laid out first.
        pasar(100);
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            textos.add(((TextView) lista.getChildAt(i).findViewById(R.id.adapter_list_view_busqueda_estaciones_informacion_textview)).getText().toString());
        }
        return textos;
    }

    private static String iconoDeFila(ActivityBusquedaEstacion busqueda, int fila) {
        // icono gives the name of the row's drawable, as the tests compare it with names such as
        // cc_icono_circulo_verde.
        return icono(lista(busqueda).getChildAt(fila).findViewById(R.id.adapter_list_view_busqueda_estaciones_icono_imageview));
    }

    private static boolean cargando(ActivityBusquedaEstacion busqueda) {
        return busqueda.findViewById(R.id.buscar_estacion_lista_busqueda_loading_cardview).getVisibility() == View.VISIBLE;
    }

    @Test
    public void buscaCargaLaSiguientePaginaAlDesplazarseYAbreElDetalle() throws Exception {
        ActivityBusquedaEstacion busqueda = abrirBusqueda();
        buscar(busqueda, "colegio");
        List<String> textos = filas(busqueda, 3);
        assertTrue(textos.get(0), textos.get(0).matches("CC0001 - Colegio San José \\| ICA PM2.5: " + VALOR));
        assertTrue(textos.get(1), textos.get(1).matches("CC0002 - Colegio Santa María del Rosario \\| ICA PM2.5: " + VALOR));
        assertEquals("cc_icono_circulo_verde", iconoDeFila(busqueda, 0));
        assertEquals("cc_icono_circulo_amarillo", iconoDeFila(busqueda, 1));
        // After a second with no scrolling the count is still 3: the next page is asked for only
        // when the list is scrolled.
        pasar(1000);
        assertEquals(3, lista(busqueda).getAdapter().getItemCount());

        // Scrolling to the third row, the end of the first page, brings in the second page, for
        // five rows in all.
        lista(busqueda).scrollToPosition(2);
        filas(busqueda, 5);
        // The last page: scrolling to its end asks for no more.
        lista(busqueda).scrollToPosition(4);
        textos = filas(busqueda, 5);
        assertTrue(textos.get(textos.size() - 1), textos.get(textos.size() - 1).matches("CC0007 - Colegio Pascual Bravo \\| ICA PM2.5: " + VALOR));
        // A further second with the end in view adds no rows and leaves the loading card hidden.
        pasar(1000);
        assertEquals(5, lista(busqueda).getAdapter().getItemCount());
        assertFalse(cargando(busqueda));

        // Back at the top so that child 0 is the first result, CC0001, whose click opens its
        // detail.
        lista(busqueda).scrollToPosition(0);
        pasar(100);
        lista(busqueda).getChildAt(0).performClick();
        ActivityDetalleEstacion detalle = siguiente(busqueda, ActivityDetalleEstacion.class);
        // The title bar comes once the detail is read from the database
        esperar(() -> detalle.findViewById(R.id.fragment_barra_titulo_titulo) != null
                && texto(detalle, R.id.fragment_barra_titulo_titulo).equals("CC0001 - Colegio San José"));
    }

    @Test
    public void unaEstacionNoCalibradaNoMuestraValores() throws Exception {
        ActivityBusquedaEstacion busqueda = abrirBusqueda();
        buscar(busqueda, "Biblioteca Pública");
        // The whole row text is compared. A station with no reading shows N/D where others show a
        // number, and it gets a gray icon.
        assertEquals("CC0005 - Biblioteca Pública de Belén | ICA PM2.5: N/D", filas(busqueda, 1).get(0));
        assertEquals("cc_icono_circulo_gris", iconoDeFila(busqueda, 0));
    }

    @Test
    public void trasRotarLaPantallaLaBusquedaMuestraSusResultados() throws Exception {
        // rotar returns the activity after the rotation; the search runs on that new instance.
        ActivityBusquedaEstacion busqueda = rotar(abrirBusqueda());
        buscar(busqueda, "Biblioteca Pública");
        assertEquals("CC0005 - Biblioteca Pública de Belén | ICA PM2.5: N/D", filas(busqueda, 1).get(0));
    }

    @Test
    public void laConsultaConTokenEnviaSusParametros() {
        List<JSONDownloaderAsyncTaskRequestParameter> parametros = new ArrayList<>();
        parametros.add(new JSONDownloaderAsyncTaskRequestParameter("query", "biblioteca"));
        JSONObject[] respuesta = new JSONObject[1];
        // The task is used directly with a query parameter and a token. The reply's count field,
        // which optInt reads as 0 when absent, must be 1.
        new JSONGETOAuth2RequestDownloaderAsyncTask(parametros, "token", new JSONDownloaderAsyncTaskResponse() {
            public void procesarFinalizacion(JSONObject result) {
                respuesta[0] = result;
            }

            public void procesarInicializacion() {
            }
        }).execute("http://cc-api.example:3000/cc_api/estaciones/buscar/");
        esperar(() -> respuesta[0] != null);
        assertEquals(1, respuesta[0].optInt("count"));
    }

    @Test
    public void sinResultadosLoDiceYDejaBuscarDeNuevo() throws Exception {
        ActivityBusquedaEstacion busqueda = abrirBusqueda();
        buscar(busqueda, "aeropuerto");
        // A search with no match shows the no-results dialog and leaves the screen ready for
        // another search: icon enabled, loading card hidden, list empty.
        assertEquals(context.getString(R.string.buscar_estacion_cc_sin_resultados_descripcion), texto(dialogo()));
        assertTrue(busqueda.findViewById(R.id.buscar_estacion_barra_busqueda_icono_busqueda_imageview).isEnabled());
        assertFalse(cargando(busqueda));
        assertEquals(0, lista(busqueda).getAdapter().getItemCount());
    }

    @Test
    public void sinServidorElDetalleYLaBusquedaMuestranSuError() throws Exception {
        ActivityBusquedaEstacion busqueda = abrirBusqueda();
        buscar(busqueda, "colegio");
        filas(busqueda, 3);
        // Stopped after the first page has loaded, so the rows exist to click while every later
        // request fails.
        servidor.stop();
        try {
            lista(busqueda).getChildAt(0).performClick();
            // Opening a row without the server shows this error dialog instead of the detail; the
            // check after the finally block confirms no screen was started.
            assertEquals(context.getString(R.string.compartir_detalle_estacion_error_compartir_descripcion), texto(dialogo()));
            pulsar(AlertDialog.BUTTON_POSITIVE);
            buscar(busqueda, "colegio");
            assertEquals(context.getString(R.string.buscar_estacion_cc_error_descripcion), texto(dialogo()));
        } finally {
            // Restarted on the same port whatever happens above, since the following tests expect
            // the server there.
            servidor = StandInServer.start(3000);
        }
        assertNull(shadowOf(busqueda).getNextStartedActivity());
    }
}
