/*
 * Builds a static bar chart of a list of measurements, one bar per Dato in list order, with the
 * year and month as a title above it. instanceOf puts the values into the fields and also into the
 * arguments Bundle. onCreateView refills the fields from that Bundle when datos is empty and then
 * hands them to setupGraph. setupGraph loads fonts and colors through the context, turns each Dato
 * into a bar at its list index plus a date label in a map, and configures legend, axes and
 * formatters. The x-axis formatter reads that map while the chart draws, so each label is looked
 * up by its bar's index.
 */
package co.gov.lorrano.ciudadano_cientifico.views.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.extras.Utilities;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FragmentMonthBarChartRuidoNocturno extends Fragment {
    private View rootView;
    private String targetYear;
    private String targetMonth;
    /**
     * Used by setupGraph for fonts, colors and the legend. It must be non-null whenever datos is,
     * because setupGraph dereferences it right after its null check on datos.
     */
    private Context context;
    private Constants.TypeOfGraph typeOfGraph;
    /**
     * The values to plot, in the order the bars appear. onCreateView also uses a null value here
     * as the sign that the fields must be refilled from the arguments.
     */
    private List<Dato> datos;

    public FragmentMonthBarChartRuidoNocturno(){

    }

    public void setTargetYear(String targetYear){
        this.targetYear = targetYear;
    }

    public void setTargetMonth(String targetMonth){
        this.targetMonth = targetMonth;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void setTypeOfGraph(Constants.TypeOfGraph typeOfGraph){
        this.typeOfGraph = typeOfGraph;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // rootView is kept so setupGraph can find the title and chart views in it.
        rootView = inflater.inflate(R.layout.fragment_bar_graph, container, false);

        // Reads fields that only instanceOf sets. After the system recreates the fragment through
        // the no-arg constructor they are null, and they come back from the arguments, with the
        // activity as context.
        if (datos == null && getArguments() != null) {
            setTypeOfGraph((Constants.TypeOfGraph) getArguments().getSerializable(Constants.EXTRA_GRAFICA_TIPO));
            setTargetYear(getArguments().getString(Constants.EXTRA_GRAFICA_ANIO));
            setTargetMonth(getArguments().getString(Constants.EXTRA_GRAFICA_MES));
            // The cast is unchecked, so it relies on this key holding a Serializable List of Dato.
            setDatos((List<Dato>) getArguments().getSerializable(Constants.EXTRA_GRAFICA_DATOS));
            setContext(getActivity());
        }
        // Runs on every view creation. If datos is still null because there were no arguments,
        // setupGraph returns at once and the inflated layout stays unconfigured.
        setupGraph(typeOfGraph, targetYear, targetMonth, datos);

        return  rootView;
    }

    public void setDatos(List<Dato> datos) {
        this.datos = datos;
    }

    /**
     * Each value goes both into a field, for immediate use, and into the arguments Bundle, so a
     * recreated instance can restore it. The context goes only into the field, and
     * argumentosGrafica receives null as its fourth argument.
     */
    public static FragmentMonthBarChartRuidoNocturno instanceOf (Constants.TypeOfGraph typeOfGraph,
                                                                 String targetYear,
                                                                 String targetMonth,
                                                                 List<Dato> datos,
                                                                 Context context){
        FragmentMonthBarChartRuidoNocturno fragmentMonthBarChart = new FragmentMonthBarChartRuidoNocturno ();

        fragmentMonthBarChart.setTypeOfGraph(typeOfGraph);
        fragmentMonthBarChart.setTargetYear(targetYear);
        fragmentMonthBarChart.setTargetMonth(targetMonth);
        fragmentMonthBarChart.setDatos(datos);
        fragmentMonthBarChart.setContext(context);
        fragmentMonthBarChart.setArguments(Utilities.argumentosGrafica(typeOfGraph, targetYear, targetMonth, null, datos));

        return fragmentMonthBarChart;
    }

    private void setupGraph (Constants.TypeOfGraph typeOfGraph,
                             String targetYear,
                             String targetMonth,
                             List<Dato> datos){
        // With no data there is nothing to plot. Returning this early also means the context is
        // never touched in that case.
        if (datos == null)
            return;

        // The fonts are reloaded from the asset paths held in string resources each time
        // setupGraph runs.
        final Typeface typefaceHeavy = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_heavy_assets_location));
        final Typeface typefaceBlack = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_black_assets_location));
        final Typeface typefaceBold = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_bold_assets_location));
        final Typeface typefaceLight = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_assets_location));
        final Typeface typefaceHeavyOblique = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_heavy_oblique_assets_location));

        final int PRIMARY_COLOR = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_azul_oscuro);
        final int CHART_COLOR = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_azul_oscuro_grafica);
        final int CHART_BACKGROUND_LINES_COLOR = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25);
        final int CHART_TEXTS_COLOR = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25);

        // Year and month are joined as given with the separator resource between them, so a null
        // year or month appears as the text "null".
        String tituloFecha = targetYear +
                getString(R.string.grafica_estaciones_texto_separador_titulo_fecha)+
                targetMonth;
        TextView txtVTitulo = (TextView) rootView.findViewById(R.id.bar_graph_titulo_eje_fecha);
        txtVTitulo.setTypeface(typefaceBold);
        txtVTitulo.setTextColor(CHART_TEXTS_COLOR);
        txtVTitulo.setText(tituloFecha);

        // Maps each bar's x index to its yyyy-MM-dd date. It is final because the x-axis formatter
        // closure reads it later, each time the chart draws its labels.
        final HashMap<Integer, String> labelsHashMap = new HashMap<>();

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<LegendEntry> legendEntries = new ArrayList<>();

        // Name and unit come only from the first Dato's variable, so every bar is labelled with
        // that one variable. An empty list gets the short not-available text for both.
        String variabeName = "";
        String variabeUnit = "";
        if (datos.size() > 0)
            variabeName = datos.get(0).getVariable().getNombre();
        else
            variabeName = getString(R.string.grafica_estaciones_texto_no_disponible_corto);

        if (datos.size() > 0)
            variabeUnit = datos.get(0).getVariable().getUnidad();
        else
            variabeUnit = getString(R.string.grafica_estaciones_texto_no_disponible_corto);

        // contador gives the bars consecutive x positions 0, 1, 2 in list order, not positions by
        // day. A gap between dates therefore leaves no gap between bars.
        int contador = 0;
        for (Dato dato : datos){

            Date fecha = dato.getFecha();
            Double valor = dato.getValor();
            // A new formatter is made for each item. It formats with the device's default locale
            // and time zone.
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
            String fecha_str = df1.format(fecha);

            labelsHashMap.put(contador, fecha_str);
            // The Double becomes a Float by way of its decimal string, for example 42.5 becomes
            // "42.5" and then 42.5f. A null valor gives the string "null", which Float.valueOf
            // rejects with a NumberFormatException.
            barEntries.add( new BarEntry(contador, Float.valueOf(String.valueOf(valor)) ));

            contador++;
        }

        final BarChart barChart = (BarChart) rootView.findViewById(R.id.bar_graph_contenedor_barchart);
        // The extra top margin leaves room above the bars for the legend, which is drawn inside
        // the chart and lifted by a negative y offset further down.
        barChart.setExtraTopOffset(60f);

        // The label has the form "name (unit)", so a name of "Ruido" with a unit of "dB" gives
        // "Ruido (dB)". The legend entry below repeats it.
        final BarDataSet barDataSet = new BarDataSet(barEntries, variabeName+" (" + variabeUnit + ")");
        // The NaN form size and line width make the legend use its own defaults. The null dash
        // effect draws a solid form in the chart color.
        legendEntries.add(new LegendEntry(variabeName+" (" + variabeUnit + ")",
                Legend.LegendForm.SQUARE,
                Float.NaN,
                Float.NaN,
                null,
                CHART_COLOR));
        barDataSet.setDrawValues(false);

        // A single color is given, so every bar gets the same color.
        barDataSet.setColors(new int[]{CHART_COLOR});

        BarData barData = new BarData(barDataSet);
        // Bars sit one x unit apart, so a width of 0.5 fills half of each slot.
        barData.setBarWidth(0.5f);
        barChart.setData(barData);

        barChart.setDrawGridBackground(false);
        barChart.setDrawValueAboveBar(true);

        // All touch, drag, scale and zoom input is turned off, so the chart is display-only.
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);

        Description description = new Description();
        description.setText(getString(R.string.grafica_estaciones_texto_vacio));
        barChart.setDescription(description);

        // setCustom replaces the legend the library would build from the data set with the single
        // entry built above.
        barChart.getLegend().setCustom(legendEntries);
        barChart.getLegend().setTextColor(ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25));
        barChart.getLegend().setTextSize(14f);
        barChart.getLegend().setTypeface(typefaceLight);
        barChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        barChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        barChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        barChart.getLegend().setDrawInside(true);
        barChart.getLegend().setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        barChart.getLegend().setXOffset(0);
        // The negative offset lifts the legend up into the space reserved by setExtraTopOffset.
        barChart.getLegend().setYOffset(-50f);
        barChart.getLegend().setXEntrySpace(0f);
        barChart.getLegend().setYEntrySpace(5f);
        barChart.getLegend().setForm(Legend.LegendForm.LINE);
        barChart.getLegend().setEnabled(true);

        barChart.getAxisLeft().setDrawLabels(true);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawAxisLine(true);
        barChart.getAxisLeft().setDrawZeroLine(true);
        // Starting at 0 makes every bar grow from a zero baseline instead of from the data's own
        // minimum.
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisLeft().setTypeface(typefaceBold);
        barChart.getAxisLeft().setGridColor(CHART_BACKGROUND_LINES_COLOR);
        barChart.getAxisLeft().setTextColor(CHART_TEXTS_COLOR);
        barChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Left-axis values are rounded to whole numbers with the default locale, so 37.5
                // shows as "38".
                return String.format("%.0f", value);
            }
        });

        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisRight().setDrawZeroLine(true);
        barChart.getAxisRight().setAxisMinimum(0f);
        barChart.getAxisRight().setTypeface(typefaceBold);
        barChart.getAxisRight().setGridColor(CHART_BACKGROUND_LINES_COLOR);
        barChart.getAxisRight().setTextColor(CHART_TEXTS_COLOR);
        barChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format("%.2f", value);
            }
        });

        barChart.getXAxis().setDrawGridLines(false);
        barChart.getXAxis().setDrawAxisLine(true);
        barChart.getXAxis().setDrawLabels(true);
        // A granularity of 1 keeps the x values handed to the formatter at whole indexes, which
        // are the keys of labelsHashMap. The label count asks for one label per bar.
        barChart.getXAxis().setGranularity(1f);
        barChart.getXAxis().setLabelCount(datos.size());
        barChart.getXAxis().setTypeface(typefaceBold);
        barChart.getXAxis().setGridColor(CHART_BACKGROUND_LINES_COLOR);
        barChart.getXAxis().setTextColor(CHART_TEXTS_COLOR);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // only every sixth position gets a date label
                int positioValue = (int) value;
                // The cast truncates the value. Indexes 5, 11, 17 and so on get a date, so 11.0
                // gives 11 % 6 == 5 and shows the twelfth Dato's date. Every other index gets the
                // string resource instead.
                if (positioValue % 6 == 5)
                    return labelsHashMap.get((int)value);
                else
                    return getString(R.string.detalle_estaciones_texto_vacio);
            }
        });

        // notifyDataSetChanged makes the chart recompute its ranges from the new data, and
        // invalidate then redraws the view with them.
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }
}
