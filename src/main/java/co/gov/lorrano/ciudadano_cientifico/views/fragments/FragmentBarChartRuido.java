/*
 * Renders a static bar chart for one variable in azul_oscuro colors. The Dato list is turned into
 * bars at x = 0, 1, 2, and so on, while the HH:mm time of each Dato is kept in a map under the
 * same index. The x-axis formatter reads that map only at indexes 5, 11, 17 and onward. The fields
 * carry all input: onCreateView restores them from the arguments when datos is null, then passes
 * them to setupGraph. setupGraph sets the date title, the legend built from the first Dato's
 * variable and unit, and the axes, then redraws.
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
 * Bar chart of Dato values in list order, drawn in the dark blue colors, with a time label on
 * every sixth bar. Everything it draws comes from the setters, read when the view is created;
 * instanceOf also puts all but context in the arguments bundle, from which a fragment the system
 * recreates takes them back.
 */
public class FragmentBarChartRuido extends Fragment {

    /**
     * Holds the inflated layout; setupGraph finds the title TextView and the chart through it, so
     * it is assigned before setupGraph is called.
     */
    private View rootView;
    /**
     * A null here at the start of onCreateView triggers the restore from the arguments; if it
     * stays null, setupGraph returns before touching any view.
     */
    private List<Dato> datos;
    /**
     * Provides assets and colors to setupGraph, which dereferences it as soon as datos is
     * non-null, so it must be set before the view is created.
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
        // Reads the fields set through the setters, so the date parts, datos and context must be
        // assigned before the view is created. A fragment the system recreates takes them back from
        // its arguments, with its activity as context.
        if (datos == null && getArguments() != null) {
            setTypeOfGraph((Constants.TypeOfGraph) getArguments().getSerializable(Constants.EXTRA_GRAFICA_TIPO));
            setTargetYear(getArguments().getString(Constants.EXTRA_GRAFICA_ANIO));
            setTargetMonth(getArguments().getString(Constants.EXTRA_GRAFICA_MES));
            setTargetDay(getArguments().getString(Constants.EXTRA_GRAFICA_DIA));
            // Unchecked cast: the list kept under EXTRA_GRAFICA_DATOS has to contain Dato objects,
            // otherwise the loop in setupGraph throws ClassCastException.
            setDatos((List<Dato>) getArguments().getSerializable(Constants.EXTRA_GRAFICA_DATOS));
            // The bundle carries no context, so the activity the fragment is attached to is used
            // instead.
            setContext(getActivity());
        }
        // When neither the setters nor the arguments supplied datos, setupGraph returns
        // immediately and the inflated layout is shown unchanged.
        setupGraph(typeOfGraph, targetYear, targetMonth, targetDay, datos);
        return rootView;
    }

    public void setDatos(List<Dato> datos) {
        this.datos    = datos;
    }

    /**
     * Fills in every field that onCreateView later reads, and all but context in the arguments.
     */
    public static FragmentBarChartRuido instanceOf(Constants.TypeOfGraph typeOfGraph, String targetYear, String targetMonth, String targetDay, List<Dato> datos, Context context){
        FragmentBarChartRuido fbc = new FragmentBarChartRuido();
        fbc.setTypeOfGraph(typeOfGraph);
        fbc.setTargetYear(targetYear);
        fbc.setTargetMonth(targetMonth);
        fbc.setTargetDay(targetDay);
        fbc.setDatos(datos);
        fbc.setContext(context);
        // The bundle is read back in onCreateView under the Constants.EXTRA_GRAFICA_* keys, so
        // each value has to be stored under its matching key.
        fbc.setArguments(Utilities.argumentosGrafica(typeOfGraph, targetYear, targetMonth, targetDay, datos));
        return fbc;
    }

    /**
     * Uses only its parameters, the context field and rootView, and works in this order: title,
     * bar entries and time labels, data set, legend, axes, redraw.
     */
    private void setupGraph(Constants.TypeOfGraph typeOfGraph, String targetYear, String targetMonth, String targetDay, List<Dato> dataQuery){

        // This local shadows the field, and it must not be null once dataQuery passes the check
        // below, since the typeface loads use it first.
        Context context=this.context;

        // Aborta si no se ha definido un listado de datos
        if(dataQuery==null){return;}

        //      Tipos de letra
        //---------------------------
        Typeface typefaceAvenirHeavy              = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_heavy_assets_location));
        // Every font comes from the asset path named in a string resource;
        // Typeface.createFromAsset throws a RuntimeException if the asset can't be read, and view
        // creation then fails.
        Typeface typefaceAvenirBlack              = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_black_assets_location));
        Typeface typefaceAvenirBold               = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_bold_assets_location));
        Typeface typefaceAvenir                   = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_assets_location));
        Typeface typefaceAvenirHeavyOblique       = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_heavy_oblique_assets_location));

        //       Colores
        //---------------------------
        // Color fondo leyenda
        int colorDeFondoGrafica = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_azul_oscuro);
        //---------------------------
        // Color de las barras de la grafica
        int colorDeCurva        = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_azul_oscuro_grafica);
        //---------------------------
        // Color de cuadrilla de la grafica
        int colorDeCuadrillaGrafica = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25);
        //---------------------------
        // Color para los ejes
        int colorDeFuenteLabelsEjes =ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25);

        //       Textos
        //---------------------------
        String tituloEjeFecha=targetDay+getString(R.string.grafica_estaciones_texto_separador_titulo_fecha)+targetMonth+getString(R.string.grafica_estaciones_texto_separador_titulo_fecha)+targetYear;
        // The TextView must be present in fragment_bar_graph. The title joins day, month and year
        // with the separator string in that order; any part left null is concatenated as "null".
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
        // Only the first Dato supplies the name and the unit, so all Dato items are taken to share
        // one variable; with an empty list, both become the
        // grafica_estaciones_texto_no_disponible_corto string.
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
        // The running index serves as the bar's x value and as its label key: the fourth Dato
        // gives a bar at x = 3, and etiquetas stores its time under 3.
        int numeroIndice=0;
        for(Dato dato: dataQuery){
            Date fecha= dato.getFecha();
            Double valor= dato.getValor();
            // A fresh formatter per item, in the default time zone and locale; HH is the 24-hour
            // clock, so a reading at a quarter past nine in the evening becomes 21:15.
            SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
            etiquetas.put(numeroIndice, sdf.format(fecha));
            // The Double is converted to float through its decimal text, so 7.25 gives 7.25f; a
            // null valor becomes "null" and Float.valueOf throws NumberFormatException.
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

        // The single color in the array is applied to every bar.
        dataSetBarras.setColors(new int[]{colorDeCurva});

        BarData dBarchArt = new BarData(dataSetBarras);

        // Extra settings
        dBarchArt.setBarWidth(0.5f);

        // Set the data to the BarChart
        barChart.setData(dBarchArt);

        // Disable Interactions of the Grahp
        // Para hacerlo interesctuable cambiar las siguientes lineas de codigo
        barChart.setDrawGridBackground(false);
        // Values are hidden by setDrawValues(false) above, so this setting changes nothing on
        // screen unless that call is changed.
        barChart.setDrawValueAboveBar(true);
        // These calls turn off touch, dragging, scaling, pinch and double-tap zoom, leaving the
        // chart fixed.
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);

        Description descBarChart=new Description();
        descBarChart.setText(getString(R.string.grafica_estaciones_texto_vacio));
        // The grafica_estaciones_texto_vacio string takes the place of the chart's default
        // description text.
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
        // The negative y offset shifts the legend, drawn inside at the top left, upward into the
        // extra top margin.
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
        // Both y axes are fixed to start at zero, so values below zero are outside the visible
        // range.
        barChart.getAxisLeft().setAxisMinimum(0.0f);
        barChart.getAxisLeft().setTypeface(typefaceAvenirBold);
        barChart.getAxisLeft().setGridColor(colorDeCuadrillaGrafica);
        barChart.getAxisLeft().setTextColor(colorDeFuenteLabelsEjes);
        // Axis Y Formatter
        barChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Whole-number labels in the default locale: a tick at 47.5 is rounded by %.0f to
                // 48, and one at 12.6 to 13.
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
        // Granularity 1 limits labels to whole x values, and the label count requests one label
        // per bar, so the formatter below is asked for bar indexes.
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
                // Only x values whose remainder by 6 is 5 get a time. With 12 bars, x = 5 and 11
                // show the times of the 6th and 12th Dato; all others return the
                // detalle_estaciones_texto_vacio string.
                int valor = (int) x;
                if (valor % 6 == 5) {
                    return etiquetas.get(valor);
                } else {
                    return getString(R.string.detalle_estaciones_texto_vacio);
                }
            }
        });

        // Recomputes the chart's ranges from the data and axis settings just applied, then asks
        // the view to redraw.
        barChart.notifyDataSetChanged();
        barChart.invalidate();

    }
}
