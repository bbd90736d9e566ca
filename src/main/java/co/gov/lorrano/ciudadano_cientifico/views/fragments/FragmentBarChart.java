/*
 * Draws a static bar chart of one measured variable. Each Dato in the list becomes a bar at x
 * equal to its position, and its HH:mm time is stored in a map under that position. The x-axis
 * formatter shows that time only at positions 5, 11, 17 and so on. The date parts are joined into
 * the title above the chart, and the first Dato's variable name and unit form the single legend
 * entry. State lives in the fields: onCreateView refills them from the arguments when datos is
 * null, then passes them to setupGraph, which styles the layout's views and redraws the chart.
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

/**
 * Shows one bar per Dato, in list order, with a time label on every sixth bar of the x axis. All
 * inputs arrive through the setters and are read only when the view is created; instanceOf also
 * puts all but context in the arguments bundle, from which a fragment the system recreates takes
 * them back.
 */
public class FragmentBarChart extends Fragment {

    /**
     * Inflated layout; setupGraph looks up the title TextView and the chart inside it, so it must
     * be assigned before setupGraph runs.
     */
    private View rootView;
    /**
     * If this is null when onCreateView starts, every field is refilled from the arguments; if it
     * is still null after that, setupGraph returns without drawing.
     */
    private List<Dato> datos;
    /**
     * Supplies the asset manager for the typefaces and the colors; setupGraph dereferences it
     * whenever datos is not null, so it must be set by then.
     */
    private Context context;
    private String targetYear;
    private String targetMonth;
    private String targetDay;
    private Constants.TypeOfGraph typeOfGraph;

    public void setTargetYear(String targetYear) {
        this.targetYear = targetYear;
    }

    public void setTargetMonth(String targetMonth) {
        this.targetMonth = targetMonth;
    }

    public void setTargetDay(String targetDay) {
        this.targetDay = targetDay;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTypeOfGraph(Constants.TypeOfGraph typeOfGraph) {
        this.typeOfGraph = typeOfGraph;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bar_graph, container, false);
        // The chart is built here, so the date parts, datos and context must all be set before the
        // fragment's view is created. A fragment the system recreates takes them back from its
        // arguments, with its activity as context.
        if (datos == null && getArguments() != null) {
            setTypeOfGraph((Constants.TypeOfGraph) getArguments().getSerializable(Constants.EXTRA_GRAFICA_TIPO));
            setTargetYear(getArguments().getString(Constants.EXTRA_GRAFICA_ANIO));
            setTargetMonth(getArguments().getString(Constants.EXTRA_GRAFICA_MES));
            setTargetDay(getArguments().getString(Constants.EXTRA_GRAFICA_DIA));
            // The cast is unchecked, so the list stored under EXTRA_GRAFICA_DATOS must hold Dato
            // objects, or the loop in setupGraph fails with a ClassCastException.
            setDatos((List<Dato>) getArguments().getSerializable(Constants.EXTRA_GRAFICA_DATOS));
            // The context is not kept in the bundle, so the host activity is used in its place.
            setContext(getActivity());
        }
        // With no setter call and no arguments, datos is still null, so setupGraph returns at once
        // and the layout stays as inflated.
        setupGraph(typeOfGraph, targetYear, targetMonth, targetDay, datos);
        return rootView;
    }

    public void setDatos(List<Dato> datos) {
        this.datos    = datos;
    }

    /**
     * Sets every field that onCreateView reads, so the returned fragment is ready to be shown, and
     * all but context in the arguments.
     */
    public static FragmentBarChart instanceOf(Constants.TypeOfGraph typeOfGraph, String targetYear, String targetMonth, String targetDay, List<Dato> datos, Context context){
        FragmentBarChart fbc = new FragmentBarChart();
        fbc.setTypeOfGraph(typeOfGraph);
        fbc.setTargetYear(targetYear);
        fbc.setTargetMonth(targetMonth);
        fbc.setTargetDay(targetDay);
        fbc.setDatos(datos);
        fbc.setContext(context);
        // onCreateView reads this bundle back under the Constants.EXTRA_GRAFICA_* keys, so each
        // value must be stored under its matching key.
        fbc.setArguments(Utilities.argumentosGrafica(typeOfGraph, targetYear, targetMonth, targetDay, datos));
        return fbc;
    }

    /**
     * Works only from its parameters plus the context field and rootView, in this order: title,
     * bar entries with their time labels, data set, legend, axes, then a redraw.
     */
    private void setupGraph(Constants.TypeOfGraph typeOfGraph, String targetYear, String targetMonth, String targetDay, List<Dato> dataQuery){

        // This local shadows the field; it must be non-null past the null check below, because the
        // first typeface load dereferences it.
        Context context=this.context;

        // Aborta si no se ha definido un listado de datos
        if(dataQuery==null){return;}

        //      Tipos de letra
        //---------------------------
        Typeface typefaceAvenirHeavy              = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_heavy_assets_location));
        // Each font is loaded from the asset path held in a string resource;
        // Typeface.createFromAsset throws a RuntimeException when the asset cannot be read, which
        // aborts the view's creation.
        Typeface typefaceAvenirBlack              = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_black_assets_location));
        Typeface typefaceAvenirBold               = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_bold_assets_location));
        Typeface typefaceAvenir                   = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_assets_location));
        Typeface typefaceAvenirHeavyOblique       = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_heavy_oblique_assets_location));

        //       Colores
        //---------------------------
        // Color fondo leyenda
        int colorDeFondoGrafica = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_verde_azul_2_trans_1);
        //---------------------------
        // Color de las barras de la grafica
        int colorDeCurva        = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);
        //---------------------------
        // Color de cuadrilla de la grafica
        int colorDeCuadrillaGrafica = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25);
        //---------------------------
        // Color para los ejes
        int colorDeFuenteLabelsEjes =ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25);

        //       Textos
        //---------------------------
        String tituloEjeFecha=targetDay+getString(R.string.grafica_estaciones_texto_separador_titulo_fecha)+targetMonth+getString(R.string.grafica_estaciones_texto_separador_titulo_fecha)+targetYear;
        // The title TextView must exist in fragment_bar_graph. Its text is day, separator, month,
        // separator, year, in that order; a date part left null appears as the text "null" because
        // of string concatenation.
        TextView tituloEjeFechaTv=(TextView)rootView.findViewById(R.id.bar_graph_titulo_eje_fecha);
        tituloEjeFechaTv.setTypeface(typefaceAvenirBold);
        tituloEjeFechaTv.setTextColor(colorDeFuenteLabelsEjes);
        tituloEjeFechaTv.setText(tituloEjeFecha);

        /**
         * Hashmap de etiquetas
         **/
        final HashMap<Integer, String> etiquetas=new HashMap<>();

        //      Datos
        //---------------------------
        // Data sets
        ArrayList<BarEntry> valuesBarras = new ArrayList<>();
        ArrayList<LegendEntry>legendEntries=new ArrayList<>();
        String textoVariableX;
        // Name and unit come only from the first Dato, so the legend assumes every Dato in the
        // list belongs to one variable; an empty list puts the
        // grafica_estaciones_texto_no_disponible_corto string in both places.
        if(dataQuery.size()>0){
            textoVariableX=dataQuery.get(0).getVariable().getNombre();
        }else{
            textoVariableX=getString(R.string.grafica_estaciones_texto_no_disponible_corto);
        }
        String textoUnidadMedicion;
        if(dataQuery.size()>0){
            textoUnidadMedicion=dataQuery.get(0).getVariable().getUnidad();
        }else{
            textoUnidadMedicion=getString(R.string.grafica_estaciones_texto_no_disponible_corto);
        }
        // A Dato's position in the list is both its bar's x value and the key of its label: the
        // third Dato becomes a bar at x = 2, and etiquetas maps 2 to its time.
        int numeroIndice=0;
        for(Dato dato: dataQuery){
            Date fecha= dato.getFecha();
            Double valor= dato.getValor();
            // A new format is created per item with the device's default time zone and locale; HH
            // gives 24-hour time, so a reading at half past two in the afternoon is labelled
            // 14:30.
            SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
            etiquetas.put(numeroIndice, sdf.format(fecha));
            // The Double passes through its decimal text into a float, so 12.5 becomes 12.5f; a
            // null valor becomes the text "null", and Float.valueOf then throws
            // NumberFormatException.
            valuesBarras.add(new BarEntry(numeroIndice,Float.valueOf(String.valueOf(valor))));
            numeroIndice++;
        }

        //      Graficas
        //---------------------------
        final BarChart barChart=(BarChart)rootView.findViewById(R.id.bar_graph_contenedor_barchart);

        // Margen superior adicional
        barChart.setExtraTopOffset(60f);

        // Set data to BarChart
        BarDataSet dataSetBarras = new BarDataSet(valuesBarras, textoVariableX + " (" + textoUnidadMedicion + ")");

        // Define the text of a entry in Legend of the chart
        String textoLeyenda=textoVariableX + " (" + textoUnidadMedicion + ")";

        // Legends are composed by LegendEntry objects
        LegendEntry legendEntry=new LegendEntry(textoLeyenda, Legend.LegendForm.SQUARE, Float.NaN, Float.NaN, null, colorDeCurva);

        //      Estilo
        //---------------------------
        // Leyenda
        legendEntries.add(legendEntry);

        // Valores y color
        dataSetBarras.setDrawValues(false);

        // The array holds a single color, so every bar is drawn in colorDeCurva.
        dataSetBarras.setColors(new int[]{colorDeCurva});

        BarData dBarchArt = new BarData(dataSetBarras);

        // Extra settings
        dBarchArt.setBarWidth(0.5f);

        // Set the data to the BarChart
        barChart.setData(dBarchArt);

        // Disable Interactions of the Grahp
        // Para hacerlo interesctuable cambiar las siguientes lineas de codigo
        barChart.setDrawGridBackground(false);
        // setDrawValues(false) above stops bar values from being drawn, so this placement has no
        // visible effect unless that call changes.
        barChart.setDrawValueAboveBar(true);
        // Together these calls make the chart static: no touch, drag, scaling, pinch or double-tap
        // zoom.
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);

        Description descBarChart=new Description();
        descBarChart.setText(getString(R.string.grafica_estaciones_texto_vacio));
        // Replaces the chart's default description text with the grafica_estaciones_texto_vacio
        // string.
        barChart.setDescription(descBarChart);

        // Custom legend entries
        barChart.getLegend().setCustom(legendEntries);
        // Text color
        barChart.getLegend().setTextColor(ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25));
        // Text size
        barChart.getLegend().setTextSize(14.0f);
        // Typeface of the text
        barChart.getLegend().setTypeface(typefaceAvenir);
        // Position
        barChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        barChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        // Orientation
        barChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        // Draw inside
        barChart.getLegend().setDrawInside(true);
        // Direction
        barChart.getLegend().setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        // Margins
        barChart.getLegend().setXOffset(0.0f);
        // The negative offset moves the legend, drawn inside the chart at top left, upward into
        // the extra top margin.
        barChart.getLegend().setYOffset(-50.0f);
        barChart.getLegend().setXEntrySpace(0.0f);
        barChart.getLegend().setYEntrySpace(5.0f);
        // Form
        barChart.getLegend().setForm(Legend.LegendForm.LINE);
        barChart.getLegend().setEnabled(true);

        //      Ejes
        //---------------------------
        // Axis Left
        barChart.getAxisLeft().setDrawLabels(true);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawAxisLine(true);
        barChart.getAxisLeft().setDrawZeroLine(true);
        // Both y axes start at zero, so any value below zero lies outside the drawn range.
        barChart.getAxisLeft().setAxisMinimum(0.0f);
        barChart.getAxisLeft().setTypeface(typefaceAvenirBold);
        barChart.getAxisLeft().setGridColor(colorDeCuadrillaGrafica);
        barChart.getAxisLeft().setTextColor(colorDeFuenteLabelsEjes);
        // Axis Y Formatter
        barChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Left-axis labels are whole numbers in the default locale, so 12.6 is shown as
                // 13.
                return String.format("%.0f",value);
            }
        });

        // Axis Right
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisRight().setDrawZeroLine(true);
        barChart.getAxisRight().setAxisMinimum(0.0f);
        barChart.getAxisRight().setTypeface(typefaceAvenirBold);
        barChart.getAxisRight().setGridColor(colorDeCuadrillaGrafica);
        barChart.getAxisRight().setTextColor(colorDeFuenteLabelsEjes);

        // Axis Y Formatter
        barChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format("%.2f", value);
            }
        });

        // Axis X
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getXAxis().setDrawAxisLine(true);
        barChart.getXAxis().setDrawLabels(true);
        // Granularity 1 keeps labels on whole x values, and the label count asks for one label per
        // bar, so bar indexes reach the formatter below.
        barChart.getXAxis().setGranularity(1f);
        barChart.getXAxis().setLabelCount(dataQuery.size());
        barChart.getXAxis().setTypeface(typefaceAvenirBold);
        barChart.getXAxis().setGridColor(colorDeCuadrillaGrafica);
        barChart.getXAxis().setTextColor(colorDeFuenteLabelsEjes);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Axis X Formatter: solo se etiqueta una de cada seis barras
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float x, AxisBase axis) {
                // Only indexes that leave remainder 5 get a time. For 24 bars, x = 5, 11, 17 and
                // 23 show the times of the 6th, 12th, 18th and 24th Dato; every other index gets
                // the detalle_estaciones_texto_vacio string.
                int valor = (int) x;
                if (valor % 6 == 5) {
                    return etiquetas.get(valor);
                } else {
                    return getString(R.string.detalle_estaciones_texto_vacio);
                }
            }
        });

        // Makes the chart recompute its ranges from the new data and axis settings, then requests
        // a redraw.
        barChart.notifyDataSetChanged();
        barChart.invalidate();

    }
}
