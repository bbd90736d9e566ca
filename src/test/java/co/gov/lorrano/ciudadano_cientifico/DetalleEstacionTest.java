/*
 * Tests for the air-quality station screens, driven with Robolectric from the map through the
 * detail screen to the graphs of one calendar day. The detail shows the ICA state and the PM2.5,
 * temperature and humidity readings, with a calendar page that moves between months and colours
 * each day by its band. The helpers share the detalle field, set by abrirDetalle, and every month
 * change goes through pulsarMes so that each assertion runs after the calendar has redrawn.
 * Expected series are read from the server the app uses; the server is stopped in some tests to
 * force errors and always restarted in finally. Rotation tests compare chart values before and
 * after the system rebuilds the activity.
 */
package co.gov.lorrano.ciudadano_cientifico;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.strictmode.Violation;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LegendEntry;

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

import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityGraficaEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarChart;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentLineChart;
import standin.server.StandInServer;

import static co.gov.lorrano.ciudadano_cientifico.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetalleEstacionTest {

    /**
     * Name prefix the shared calendar helpers use to find this screen's day cells and icons.
     */
    private static final String CALENDARIO = "fragment_detalle_estacion_calendario";

    private ActivityDetalleEstacion detalle;

    /** Taps the station's info window on the map and waits for the detail screen it opens. */
    private void abrirDetalle(String codigo) throws Exception {
        detalle = siguiente(pulsarVentanaEstacion(codigo, false), ActivityDetalleEstacion.class);
        // The pager gets its adapter only once the detail has its content, so a non-null adapter
        // marks the detail as ready to be read.
        esperar(() -> ((ViewPager) detalle.findViewById(R.id.detalle_estacion_contenido_viewpager)).getAdapter() != null);
    }

    /** Swipes to the calendar page and waits for its month. */
    private void verCalendario() {
        ((ViewPager) detalle.findViewById(R.id.detalle_estacion_contenido_viewpager)).setCurrentItem(2);
        esperarCalendario();
    }

    private void esperarCalendario() {
        // Both conditions are needed: the loading card hides once the download ends, and the month
        // title is filled in only when the calendar is drawn.
        esperar(() -> detalle.findViewById(R.id.activity_detalle_estacion_loading_cardview).getVisibility() == View.GONE
                && !texto(detalle, R.id.fragment_detalle_estacion_calendario_titulo_mes_textview).isEmpty());
    }

    private void pulsarMes(int id) {
        detalle.findViewById(id).performClick();
        esperarCalendario();
    }

    /** Month name and year the calendar shows for that date. */
    private String titulo(Calendar fecha) {
        // Calendar months count from 0, so the first month looks up the string "..._mes_01".
        int nombre = detalle.getResources().getIdentifier(String.format("fragment_detalle_estacion_calendario_titulo_mes_%02d",
                fecha.get(Calendar.MONTH) + 1), "string", detalle.getPackageName());
        return detalle.getString(nombre) + " " + fecha.get(Calendar.YEAR);
    }

    private String mesMostrado() {
        // Joined with a single space so that the result can be compared directly with titulo.
        return texto(detalle, R.id.fragment_detalle_estacion_calendario_titulo_mes_textview) + " "
                + texto(detalle, R.id.fragment_detalle_estacion_calendario_titulo_anio_textview);
    }

    /** The bars and the first line of each chart among the graphs screen's fragments, as the system restored them. */
    private static List<Float> lineas(ActivityGraficaEstacion grafica) {
        // Bar and line values from every page are put into one list in the fragment manager's
        // order, so comparing two results checks the values and the page order at once.
        List<Float> lineas = new ArrayList<>();
        for (Fragment fragmento : grafica.getSupportFragmentManager().getFragments()) {
            if (fragmento instanceof FragmentBarChart) {
                lineas.addAll(valores(((BarChart) fragmento.getView().findViewById(R.id.bar_graph_contenedor_barchart)).getData(), 0, 1));
            }
            if (fragmento instanceof FragmentLineChart) {
                lineas.addAll(valores(((LineChart) fragmento.getView().findViewById(R.id.line_graph_contenedor_linechart)).getData(), 0, 1));
            }
        }
        return lineas;
    }

    @Test
    public void delMapaAlDetalleYDeUnDiaDelCalendarioASusGraficas() throws Exception {
        abrirDetalle("CC0002");
        assertEquals("CC0002 - Colegio Santa María del Rosario", texto(detalle, R.id.fragment_barra_titulo_titulo));
        assertEquals("Aceptable", texto(detalle, R.id.fragment_detalle_estacion_ica_valor_textview));
        assertEquals("cc_icono_estado_amarillo", icono(detalle.findViewById(R.id.fragment_detalle_estacion_ica_valor_imageview)));
        // Only the format is checked, as in "12.3 µg/m³", with one decimal and the unit, because
        // the current readings change.
        assertTrue(texto(detalle, R.id.fragment_detalle_estacion_valor_variables_valor_pm25_textview).matches("\\d+\\.\\d µg/m³"));
        assertTrue(texto(detalle, R.id.fragment_detalle_estacion_valor_variables_valor_temp_textview).matches("\\d+\\.\\d °C"));
        assertTrue(texto(detalle, R.id.fragment_detalle_estacion_valor_variables_valor_hr_textview).matches("\\d+\\.\\d %"));

        verCalendario();
        Calendar mes = Calendar.getInstance();
        assertEquals(titulo(mes), mesMostrado());
        // A day of the month before, whose series are complete
        pulsarMes(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_atras);
        // Pinning to the 1st before stepping back gives the previous month's year and month
        // whatever today's date is.
        mes.set(Calendar.DAY_OF_MONTH, 1);
        mes.add(Calendar.MONTH, -1);
        celda(detalle, CALENDARIO, 1).performClick();

        ActivityGraficaEstacion grafica = siguiente(detalle, ActivityGraficaEstacion.class);
        TabLayout tabs = grafica.findViewById(R.id.grafica_estacion_tab_layout);
        esperar(() -> tabs.getTabCount() == 3);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titulos.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        assertEquals(Arrays.asList("PM2.5", "Temperatura", "Humedad relativa"), titulos);
        // Day path for cell 1, with an unpadded month, as in "CC0002/<year>/2/1/".
        String dia = String.format("CC0002/%d/%d/1/", mes.get(Calendar.YEAR), mes.get(Calendar.MONTH) + 1);
        // The date axis shows the day in dd/MM/yyyy form with a zero-padded month, so the second
        // month gives "01/02/<year>".
        assertEquals(String.format("01/%02d/%d", mes.get(Calendar.MONTH) + 1, mes.get(Calendar.YEAR)),
                ((TextView) grafica(grafica, R.id.grafica_estacion_view_pager, 0, R.id.bar_graph_titulo_eje_fecha)).getText().toString());
        // Bars for every hour of the day; the temperature as one line, then its mean
        JSONArray pm25 = leerJSON(SERVICIO + "grafica_pm2_5/" + dia).getJSONArray("data");
        JSONArray temperatura = leerJSON(SERVICIO + "grafica_temperature/" + dia).getJSONArray("data");
        List<Float> barras = new ArrayList<>(), linea = new ArrayList<>();
        // Only the first 24 values of each series are compared, one per hour of the day.
        for (int i = 0; i < 24; i++) {
            barras.add((float) pm25.getDouble(i));
            linea.add((float) temperatura.getDouble(i));
        }
        assertEquals(barras, valores(((BarChart) grafica(grafica, R.id.grafica_estacion_view_pager, 0, R.id.bar_graph_contenedor_barchart)).getData(), 0, 1));
        LineChart lineaTemperatura = grafica(grafica, R.id.grafica_estacion_view_pager, 1, R.id.line_graph_contenedor_linechart);
        // Two data sets mean the day had data, so both the temperature line and its mean line are
        // drawn.
        assertEquals(2, lineaTemperatura.getData().getDataSets().size());
        assertEquals(linea, valores(lineaTemperatura.getData(), 0, 1));
    }

    @Test
    public void trasRotarLaPantallaLaCargaTerminaYElDetalleSigueMostrandoElIcaYLosValores() throws Exception {
        abrirDetalle("CC0002");
        ActivityDetalleEstacion girado = rotar(detalle);
        // The rotated activity reloads its data, so its own loading card must be hidden before its
        // views are read.
        esperar(() -> girado.findViewById(R.id.activity_detalle_estacion_loading_cardview).getVisibility() == View.GONE);
        // Reassigned so that the checks below read the rebuilt activity and not the destroyed one.
        detalle = girado;
        assertEquals("Aceptable", texto(detalle, R.id.fragment_detalle_estacion_ica_valor_textview));
        assertEquals("cc_icono_estado_amarillo", icono(detalle.findViewById(R.id.fragment_detalle_estacion_ica_valor_imageview)));
        assertTrue(texto(detalle, R.id.fragment_detalle_estacion_valor_variables_valor_pm25_textview).matches("\\d+\\.\\d µg/m³"));
    }

    @Test
    public void trasRotarLasGraficasSusPestanasConservanSusBarrasYLineas() throws Exception {
        abrirDetalle("CC0002");
        verCalendario();
        celda(detalle, CALENDARIO, 1).performClick();
        ActivityGraficaEstacion grafica = siguiente(detalle, ActivityGraficaEstacion.class);
        esperar(() -> ((TabLayout) grafica.findViewById(R.id.grafica_estacion_tab_layout)).getTabCount() == 3);
        ((ViewPager) grafica.findViewById(R.id.grafica_estacion_view_pager)).setCurrentItem(1);
        List<Float> lineas = lineas(grafica);
        ActivityGraficaEstacion rotada = rotar(grafica);
        // Values are read from the restored fragments right after rotation, before the tabs are
        // rebuilt.
        assertEquals(lineas, lineas(rotada));
        esperar(() -> ((TabLayout) rotada.findViewById(R.id.grafica_estacion_tab_layout)).getTabCount() == 3);
        // The selected page must also survive the rotation.
        assertEquals(1, ((ViewPager) rotada.findViewById(R.id.grafica_estacion_view_pager)).getCurrentItem());
    }

    @Test
    public void elCalendarioPasaAlMesAnteriorYAlSiguienteConLosDiasPorBanda() throws Exception {
        abrirDetalle("CC0002");
        verCalendario();
        Calendar mes = Calendar.getInstance();
        // Pinned to the 1st so that adding or subtracting months never skips or repeats a month.
        mes.set(Calendar.DAY_OF_MONTH, 1);

        pulsarMes(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_atras);
        mes.add(Calendar.MONTH, -1);
        assertEquals(titulo(mes), mesMostrado());
        // Past days take the colour of their ICA band: this station's days are all moderate
        assertEquals(Collections.nCopies(mes.getActualMaximum(Calendar.DAY_OF_MONTH), "cc_icono_circulo_amarillo"), iconosDelMes(detalle, CALENDARIO));

        pulsarMes(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_adelante);
        pulsarMes(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_adelante);
        // Two steps forward from the previous month lands on the month after the current one,
        // whose days are all still to come and shown white.
        mes.add(Calendar.MONTH, 2);
        assertEquals(titulo(mes), mesMostrado());
        assertEquals(Collections.nCopies(mes.getActualMaximum(Calendar.DAY_OF_MONTH), "cc_icono_circulo_blanco"), iconosDelMes(detalle, CALENDARIO));
    }

    @Test
    public void unDiaSinDatosSeVeGrisYSusGraficasNoTrazanLinea() throws Exception {
        abrirDetalle("CC0002");
        verCalendario();
        // The server has data from the first day of the month before the current one
        pulsarMes(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_atras);
        // Two steps back reaches a month before the server's data, so every day is grey.
        pulsarMes(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_atras);
        List<String> iconos = iconosDelMes(detalle, CALENDARIO);
        assertEquals(Collections.nCopies(iconos.size(), "cc_icono_circulo_gris"), iconos);

        celda(detalle, CALENDARIO, 1).performClick();
        ActivityGraficaEstacion grafica = siguiente(detalle, ActivityGraficaEstacion.class);
        esperar(() -> ((TabLayout) grafica.findViewById(R.id.grafica_estacion_tab_layout)).getTabCount() == 3);
        LineChart temperatura = grafica(grafica, R.id.grafica_estacion_view_pager, 1, R.id.line_graph_contenedor_linechart);
        // Compared with the day that has data, which shows two sets, a day without data draws only
        // one set.
        assertEquals(1, temperatura.getData().getDataSets().size());
        List<String> leyenda = new ArrayList<>();
        for (LegendEntry entrada : temperatura.getLegend().getEntries()) {
            leyenda.add(entrada.label);
        }
        // The legend lists only the mean, which shows that the temperature line itself was left
        // out.
        assertEquals(Collections.singletonList("Media Temperatura (°C)"), leyenda);
    }

    @Test
    public void unaEstacionNoCalibradaSeMuestraSinValores() throws Exception {
        abrirDetalle("CC0005");
        // A station without calibration shows the no-value ICA text, a grey icon and "N/D" for all
        // three readings.
        assertEquals(detalle.getString(R.string.fragment_detalle_estacion_ica_titulo_ica_sin_valor),
                texto(detalle, R.id.fragment_detalle_estacion_ica_valor_textview));
        assertEquals("cc_icono_estado_gris", icono(detalle.findViewById(R.id.fragment_detalle_estacion_ica_valor_imageview)));
        assertEquals("N/D", texto(detalle, R.id.fragment_detalle_estacion_valor_variables_valor_pm25_textview));
        assertEquals("N/D", texto(detalle, R.id.fragment_detalle_estacion_valor_variables_valor_temp_textview));
        assertEquals("N/D", texto(detalle, R.id.fragment_detalle_estacion_valor_variables_valor_hr_textview));
    }

    @Test
    public void unCalendarioQueNoSeDescargaMuestraSuError() throws Exception {
        abrirDetalle("CC0001");
        verCalendario();
        servidor.stop();
        try {
            // The server is already stopped, so going back a month has to fetch the calendar and
            // fail.
            detalle.findViewById(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_atras).performClick();
            assertEquals(detalle.getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_descripcion), texto(dialogo()));
            // The error must also hide the loading card, or the screen would stay blocked.
            assertEquals(View.GONE, detalle.findViewById(R.id.activity_detalle_estacion_loading_cardview).getVisibility());
        } finally {
            // Restarting in finally keeps the server up for later tests even if an assertion above
            // fails.
            servidor = StandInServer.start(3000);
        }
    }

    @Test
    public void unasGraficasQueNoSeDescarganDejanElDetalleConSuErrorYSePuedeReintentar() throws Exception {
        abrirDetalle("CC0001");
        verCalendario();
        String error = detalle.getString(R.string.label_error_carga_grafica_estaciones_info_estacion_cc_descripcion);
        servidor.stop();
        try {
            celda(detalle, CALENDARIO, 1).performClick();
            // One error for each of the three series
            esperar(() -> ShadowDialog.getShownDialogs().stream().filter(d -> texto(d).equals(error)).count() == 3);
        } finally {
            servidor = StandInServer.start(3000);
        }
        assertEquals(View.GONE, detalle.findViewById(R.id.activity_detalle_estacion_loading_cardview).getVisibility());
        // A failed download must not open the graphs screen.
        assertNull(shadowOf(detalle).getNextStartedActivity());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // With the server back up, the same tap now opens the graphs screen, which shows that the
        // detail can retry after the errors.
        celda(detalle, CALENDARIO, 1).performClick();
        siguiente(detalle, ActivityGraficaEstacion.class);
    }

    @Test
    public void unaGraficaQueFallaNoAdelantaLasGraficasDelDiaSiguiente() throws Exception {
        abrirDetalle("CC0001");
        verCalendario();
        // The previous month is used so that its day 1 has series to fetch.
        pulsarMes(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_atras);
        // The PM2.5 series fails while the other two are still on their way
        unaGraficaQueFallaNoAdelantaElDiaSiguiente(detalle, CALENDARIO, R.string.label_error_carga_grafica_estaciones_info_estacion_cc_descripcion,
                ActivityGraficaEstacion.class);
    }

    @Test
    public void elDetalleYSusGraficasSeLeenSinDejarCursoresAbiertos() throws Exception {
        // Cursor watching starts before anything is opened, so the detail, the calendar and the
        // graphs' queries are all covered.
        List<Violation> fugas = vigilarCursores();
        abrirDetalle("CC0002");
        verCalendario();
        pulsarMes(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_atras);
        celda(detalle, CALENDARIO, 1).performClick();
        ActivityGraficaEstacion grafica = siguiente(detalle, ActivityGraficaEstacion.class);
        esperar(() -> ((TabLayout) grafica.findViewById(R.id.grafica_estacion_tab_layout)).getTabCount() == 3);
        // Checked only after the graphs screen has built its three tabs, once its reads are done.
        assertEquals(Collections.emptyList(), cursoresSinCerrar(fugas));
    }
}
