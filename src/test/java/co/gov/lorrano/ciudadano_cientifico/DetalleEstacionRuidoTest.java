/*
 * Tests for the noise station screens, driven through the app with Robolectric from the map down
 * to the graphs of one day. Each test opens station CR0001's detail through abrirDetalle, which
 * stores the screen in the detalle field that the other helpers read. Expected values come from
 * the same server the app downloads from, read through leerJSON, so the assertions follow whatever
 * data that server serves. Tests that stop the server always start it again in a finally block, so
 * the tests that run after them still have it.
 */
package co.gov.lorrano.ciudadano_cientifico;

import android.database.Cursor;
import android.os.strictmode.Violation;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityGraficaEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarChartRuido;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMonthBarChartRuidoDiurno;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMonthBarChartRuidoNocturno;
import standin.server.StandInServer;

import static co.gov.lorrano.ciudadano_cientifico.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetalleEstacionRuidoTest {

    /**
     * Name prefix passed to the calendar helpers so they find this calendar's day cells and icons.
     */
    private static final String CALENDARIO = "fragment_detalle_estacion_calendario_ruido";

    private ActivityDetalleEstacionRuido detalle;

    /** Taps the noise station's info window on the map and waits for its detail with the calendar drawn. */
    private void abrirDetalle(String codigo) throws Exception {
        detalle = siguiente(pulsarVentanaEstacion(codigo, true), ActivityDetalleEstacionRuido.class);
        esperarCalendario();
    }

    private void esperarCalendario() {
        // The title view is checked for null first because the calendar fragment may not be
        // inflated yet; the hidden loading card and a non-empty month title together mean the
        // month's data has been drawn.
        esperar(() -> detalle.findViewById(R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_textview) != null
                && detalle.findViewById(R.id.activity_detalle_estacion_ruido_loading_cardview).getVisibility() == View.GONE
                && !texto(detalle, R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_textview).isEmpty());
    }

    private void pulsarYEsperar(int id) {
        // Any click that reloads the month must be followed by this wait, or the next assertion
        // reads the calendar before it is redrawn.
        detalle.findViewById(id).performClick();
        esperarCalendario();
    }

    /** Icons of a past month's days by the calendar's bands: below 45 dB, every 5 dB up to 95, and above. */
    private static List<String> iconosEsperados(JSONArray dias) throws Exception {
        List<String> iconos = new ArrayList<>();
        for (int i = 0; i < dias.length(); i++) {
            double nivel = dias.getDouble(i);
            // A negative level means a day with no data and takes the grey circle. Otherwise 44.9
            // dB gives category 1, 45 gives (5/5)+1 = 2, 62.3 gives (int)(22.3/5)+1 = 5, 95 gives
            // 12, and 100 would give 13 but is capped at 12.
            iconos.add(nivel < 0 ? "cc_icono_circulo_gris"
                    : "cc_icono_circulo_verde_cat_" + (nivel < 45 ? 1 : Math.min(12, (int) ((nivel - 40) / 5) + 1)));
        }
        return iconos;
    }

    /** The bars of a tab of the graphs screen. */
    private static List<Float> barras(ActivityGraficaEstacionRuido grafica, int tab) {
        BarChart chart = grafica(grafica, R.id.grafica_estacion_ruido_view_pager, tab, R.id.bar_graph_contenedor_barchart);
        // Reads the page through the pager's tab index, so that tab's fragment must already have
        // its view.
        return valores(chart.getData(), 0, 1);
    }

    /** The bars of the graphs screen's page of that class, found among its fragments as the system restored them. */
    private static List<Float> barras(ActivityGraficaEstacionRuido grafica, Class<? extends Fragment> pagina) {
        // Searching the fragment manager rather than the pager's adapter finds the instances that
        // were actually restored after a rotation. Only the first fragment of the class is read,
        // and if none is found the test fails with the page's name.
        for (Fragment fragmento : grafica.getSupportFragmentManager().getFragments()) {
            if (pagina.isInstance(fragmento)) {
                return valores(((BarChart) fragmento.getView().findViewById(R.id.bar_graph_contenedor_barchart)).getData(), 0, 1);
            }
        }
        throw new AssertionError("no page " + pagina.getSimpleName());
    }

    /** The numbers of a JSON array, as the charts hold them. */
    private static List<Float> numeros(JSONArray datos) throws Exception {
        List<Float> valores = new ArrayList<>();
        for (int i = 0; i < datos.length(); i++) {
            // Chart entries hold floats, so each double is narrowed the same way; without this
            // cast, list equality would compare Double with Float and always fail.
            valores.add((float) datos.getDouble(i));
        }
        return valores;
    }

    @Test
    public void delMapaAlDetalleDeRuidoYDeUnDiaASusGraficas() throws Exception {
        abrirDetalle("CR0001");
        assertEquals("CR0001 - Parque Lleras", texto(detalle, R.id.fragment_barra_titulo_titulo));
        Calendar hoy = Calendar.getInstance();
        int nombreMes = detalle.getResources().getIdentifier(String.format("fragment_detalle_estacion_calendario_titulo_mes_%02d",
                hoy.get(Calendar.MONTH) + 1), "string", detalle.getPackageName());
        assertEquals(detalle.getString(nombreMes) + " " + hoy.get(Calendar.YEAR),
                texto(detalle, R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_textview) + " "
                        + texto(detalle, R.id.fragment_detalle_estacion_calendario_ruido_titulo_anio_textview));
        // A day of the month before, whose levels are complete
        pulsarYEsperar(R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_icono_atras);
        // Pinning to the 1st before stepping back a month gives the previous month's year and
        // month whatever today's date is, including across January.
        Calendar anterior = Calendar.getInstance();
        anterior.set(Calendar.DAY_OF_MONTH, 1);
        anterior.add(Calendar.MONTH, -1);
        // Cell 1 is the day the "1/" segment in the day URL below refers to.
        celda(detalle, CALENDARIO, 1).performClick();

        ActivityGraficaEstacionRuido grafica = siguiente(detalle, ActivityGraficaEstacionRuido.class);
        TabLayout tabs = grafica.findViewById(R.id.grafica_estacion_ruido_tab_layout);
        esperar(() -> tabs.getTabCount() == 3);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each tab's label sits inside its custom view, under tab_layout_title.
            titulos.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_layout_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Ruido por hora", "Ruido diurno", "Ruido nocturno"), titulos);
        ViewPager pager = grafica.findViewById(R.id.grafica_estacion_ruido_view_pager);
        // Moving to the last page and waiting for its view makes sure the third page's chart
        // exists before the bars of all three tabs are read.
        pager.setCurrentItem(2);
        esperar(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView() != null);
        // Calendar months count from 0, hence the +1; the month is not padded, so the second month
        // gives "CR0001/<year>/2/".
        String mes = String.format("CR0001/%d/%d/", anterior.get(Calendar.YEAR), anterior.get(Calendar.MONTH) + 1);
        // The day endpoint puts its series under "data", while both month endpoints use
        // "data_ruido".
        assertEquals(numeros(leerJSON(SERVICIO + "grafica_ruido_dia/" + mes + "1/").getJSONArray("data")), barras(grafica, 0));
        assertEquals(numeros(leerJSON(SERVICIO + "grafica_ruido_diurno_mes/" + mes).getJSONArray("data_ruido")), barras(grafica, 1));
        assertEquals(numeros(leerJSON(SERVICIO + "grafica_ruido_nocturno_mes/" + mes).getJSONArray("data_ruido")), barras(grafica, 2));
    }

    @Test
    public void trasRotarLasGraficasSusPestanasConservanSusBarras() throws Exception {
        abrirDetalle("CR0001");
        celda(detalle, CALENDARIO, 1).performClick();
        ActivityGraficaEstacionRuido grafica = siguiente(detalle, ActivityGraficaEstacionRuido.class);
        esperar(() -> ((TabLayout) grafica.findViewById(R.id.grafica_estacion_ruido_tab_layout)).getTabCount() == 3);
        ((ViewPager) grafica.findViewById(R.id.grafica_estacion_ruido_view_pager)).setCurrentItem(1);
        List<Float> porHora = barras(grafica, FragmentBarChartRuido.class);
        List<Float> diurno = barras(grafica, FragmentMonthBarChartRuidoDiurno.class);
        List<Float> nocturno = barras(grafica, FragmentMonthBarChartRuidoNocturno.class);

        ActivityGraficaEstacionRuido rotada = rotar(grafica);
        // The bars are compared before the tabs are waited for, because the fragment manager
        // restores the pages' charts on its own.
        assertEquals(porHora, barras(rotada, FragmentBarChartRuido.class));
        assertEquals(diurno, barras(rotada, FragmentMonthBarChartRuidoDiurno.class));
        assertEquals(nocturno, barras(rotada, FragmentMonthBarChartRuidoNocturno.class));
        esperar(() -> ((TabLayout) rotada.findViewById(R.id.grafica_estacion_ruido_tab_layout)).getTabCount() == 3);
        // The selected page must survive the rotation as well as the data.
        assertEquals(1, ((ViewPager) rotada.findViewById(R.id.grafica_estacion_ruido_view_pager)).getCurrentItem());
    }

    @Test
    public void elInterruptorCambiaEntreLosNivelesDeDiaYDeNocheTambienAlCambiarDeMes() throws Exception {
        abrirDetalle("CR0001");
        Calendar anterior = Calendar.getInstance();
        anterior.set(Calendar.DAY_OF_MONTH, 1);
        anterior.add(Calendar.MONTH, -1);
        String mes = String.format("CR0001/%d/%d/", anterior.get(Calendar.YEAR), anterior.get(Calendar.MONTH) + 1);
        // Both expected calendars are computed up front from the previous month's day and night
        // levels.
        List<String> diurno = iconosEsperados(leerJSON(SERVICIO + "calendario_ruido_diurno/" + mes).getJSONArray("days"));
        List<String> nocturno = iconosEsperados(leerJSON(SERVICIO + "calendario_ruido_nocturno/" + mes).getJSONArray("days"));

        // The calendar opens on the night levels; the day toggle holds when the month changes
        pulsarYEsperar(R.id.fragment_detalle_estacion_calendario_ruido_iconos_seleccion_diurno_imageview);
        pulsarYEsperar(R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_icono_atras);
        // The day levels still show after going back a month, so the toggle is kept across the
        // month change.
        assertEquals(diurno, iconosDelMes(detalle, CALENDARIO));
        pulsarYEsperar(R.id.fragment_detalle_estacion_calendario_ruido_iconos_seleccion_nocturno_imageview);
        assertEquals(nocturno, iconosDelMes(detalle, CALENDARIO));
    }

    @Test
    public void unasGraficasQueNoSeDescarganDejanElDetalleConSuError() throws Exception {
        abrirDetalle("CR0001");
        String error = detalle.getString(R.string.label_error_carga_grafica_estaciones_ruido_info_estacion_cc_descripcion);
        // The server is stopped after the detail has loaded, so only the downloads started by the
        // day click fail.
        servidor.stop();
        try {
            celda(detalle, CALENDARIO, 1).performClick();
            // Three dialogs with the error text, one per graph download, must appear before the
            // failure is judged complete.
            esperar(() -> ShadowDialog.getShownDialogs().stream().filter(d -> texto(d).equals(error)).count() == 3);
        } finally {
            // The server is restarted in finally so a failed wait still leaves it running for
            // later tests.
            servidor = StandInServer.start(3000);
        }
        assertEquals(View.GONE, detalle.findViewById(R.id.activity_detalle_estacion_ruido_loading_cardview).getVisibility());
        // No graphs screen may be started when its downloads fail, and the loading card must be
        // hidden again.
        assertNull(shadowOf(detalle).getNextStartedActivity());
    }

    @Test
    public void unaGraficaQueFallaNoAdelantaLasGraficasDelDiaSiguiente() throws Exception {
        abrirDetalle("CR0001");
        // The previous month is used so that its day 1 has graphs to fetch.
        pulsarYEsperar(R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_icono_atras);
        // The day's noise fails while the month's day and night levels are still on their way
        unaGraficaQueFallaNoAdelantaElDiaSiguiente(detalle, CALENDARIO, R.string.label_error_carga_grafica_estaciones_ruido_info_estacion_cc_descripcion,
                ActivityGraficaEstacionRuido.class);
    }

    @Test
    public void elDetalleDeRuidoYSusGraficasSeGuardanYSeLeenSinDejarCursoresAbiertos() throws Exception {
        // Cursor watching starts before the screen opens, so every query the detail and its graphs
        // make is covered.
        List<Violation> fugas = vigilarCursores();
        abrirDetalle("CR0001");
        pulsarYEsperar(R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_icono_atras);
        celda(detalle, CALENDARIO, 1).performClick();
        ActivityGraficaEstacionRuido grafica = siguiente(detalle, ActivityGraficaEstacionRuido.class);
        esperar(() -> ((TabLayout) grafica.findViewById(R.id.grafica_estacion_ruido_tab_layout)).getTabCount() == 3);
        assertEquals(Collections.emptyList(), cursoresSinCerrar(fugas));
        // Each series stored is kept as the last one too
        Cursor fila = new DBHelper(grafica).getReadableDatabase().rawQuery("SELECT serialized_data_ruido_equivalente_day_dba_last,"
                + " serialized_data_ruido_equivalente_day_dba_mean FROM data_detalle_estacion_ruido_ciudadanos_cientificos WHERE id_estacion = ?", new String[]{"CR0001"});
        // moveToFirst positions the cursor on CR0001's row; getString cannot be called until the
        // cursor is on a row.
        fila.moveToFirst();
        assertEquals(fila.getString(1), fila.getString(0));
        fila.close();
    }
}
