/*
 * Shows a list of dated readings of one variable as a static bar chart, one bar per reading in
 * list order, under a title built from the year and month. A caller creates it through instanceOf,
 * which fills the fields and also stores the inputs in the arguments bundle. onCreateView inflates
 * the layout and refills the fields from the arguments when a recreated fragment comes back
 * without them. It then calls setupGraph, which uses rootView and context to load fonts and
 * colors. setupGraph then configures the chart's data, legend and three axes before asking the
 * chart to redraw.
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

public class FragmentMonthBarChart extends Fragment{
    /**
     * Year and month text, joined through a separator string into the title above the chart;
     * nothing here filters datos by them.
     */
    private String targetMonth;
    private String targetYear;
    /**
     * Source of the font assets and colors read in setupGraph; it must be non-null whenever datos
     * is non-null, or setupGraph throws on its first use.
     */
    private Context context;
    private Constants.TypeOfGraph typeOfGraph;
    /**
     * Readings plotted in list order; null makes setupGraph return before touching any view,
     * leaving the layout as inflated.
     */
    private List<Dato> datos;
    /**
     * Inflated layout, kept so setupGraph can look up the title TextView and the BarChart inside
     * it.
     */
    private View rootView;

    public void setTargetYear(String targetYear) {
        this.targetYear = targetYear;
    }

    public void setTargetMonth(String targetMonth) {
        this.targetMonth = targetMonth;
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
        // rootView must be assigned before this call because setupGraph looks up its views there.
        // The fields it reads must already be set; a fragment the system recreates takes them back
        // from its arguments, with its activity as context.
        if (datos == null && getArguments() != null) {
            setTypeOfGraph((Constants.TypeOfGraph) getArguments().getSerializable(Constants.EXTRA_GRAFICA_TIPO));
            setTargetYear(getArguments().getString(Constants.EXTRA_GRAFICA_ANIO));
            setTargetMonth(getArguments().getString(Constants.EXTRA_GRAFICA_MES));
            // The cast is unchecked: the bundle must hold a Serializable List of Dato under this
            // key, as instanceOf stores it.
            setDatos((List<Dato>) getArguments().getSerializable(Constants.EXTRA_GRAFICA_DATOS));
            setContext(getActivity());
        }
        setupGraph(typeOfGraph, targetYear, targetMonth, datos);
        return rootView;
    }

    public void setDatos(List<Dato> datos) {
        this.datos = datos;
    }

    /**
     * Stores every input in a field, and all but context in the arguments. setupGraph reads them
     * when the view is created, and context supplies the fonts and colors.
     */
    public static FragmentMonthBarChart instanceOf(Constants.TypeOfGraph typeOfGraph, String targetYear,
                                                   String targetMonth, List<Dato> datos, Context context)
    {
        final FragmentMonthBarChart f = new FragmentMonthBarChart();
        f.setTypeOfGraph(typeOfGraph);
        f.setTargetYear(targetYear);
        f.setTargetMonth(targetMonth);
        f.setDatos(datos);
        f.setContext(context);
        // The bundle is built from the same values as the fields, so a fragment recreated from it
        // draws the same chart; context is not stored and is replaced by the activity on restore.
        f.setArguments(Utilities.argumentosGrafica(typeOfGraph, targetYear, targetMonth, null, datos));
        return f;
    }

    private void setupGraph(Constants.TypeOfGraph typeOfGraph, String targetYear, String targetMonth, List<Dato> datos){
        // Without data nothing is configured, so the title and chart keep whatever the layout
        // gives them.
        if(datos == null){
            return;
        }

        // Each typeface is read from an asset path held in a string resource; bold and regular are
        // the faces applied further down.
        Typeface typeFaceAvenirHeavy = Typeface.createFromAsset
                (context.getAssets(), context.getString(R.string.avenir_heavy_assets_location));
        Typeface typeFaceAvenirBlack = Typeface.createFromAsset
                (context.getAssets(), context.getString(R.string.avenir_black_assets_location));
        Typeface typeFaceAvenirBold = Typeface.createFromAsset
                (context.getAssets(), context.getString(R.string.avenir_bold_assets_location));
        Typeface typeFaceAvenirRegular = Typeface.createFromAsset
                (context.getAssets(), context.getString(R.string.avenir_assets_location));
        Typeface typeFaceAvenirHeavyOblique = Typeface.createFromAsset
                (context.getAssets(), context.getString(R.string.avenir_heavy_oblique_assets_location));

        /** Barra de título de la gráfica **/

        int colorTituloBarraTitulo =
                ContextCompat.getColor
                        (context, R.color.lorrano_ciudadano_cientifico_color_verde_azul_2_trans_1);

        int colorAccentGrafica =
                ContextCompat.getColor
                        (context, R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);
        int colorGridGrafica =
                ContextCompat.getColor
                        (context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25);
        int colorEtiquetasGrafica =
                ContextCompat.getColor
                        (context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25);

        // The title is year, separator and month in that order, so a year of "2019" and a month of
        // "03" give "2019", the separator and "03"; a null field prints as "null".
        String tituloBarraTitulo = targetYear +
                getString(R.string.grafica_estaciones_texto_separador_titulo_fecha) +
                targetMonth;

        TextView txvTituloBarraTitulo =
                rootView.findViewById(R.id.bar_graph_titulo_eje_fecha);
        txvTituloBarraTitulo.setTypeface(typeFaceAvenirBold);
        txvTituloBarraTitulo.setTextColor(colorEtiquetasGrafica);
        txvTituloBarraTitulo.setText(tituloBarraTitulo);

        /** Gráfica **/

        //Gráfica >> Información variables: Leyendas, entradas del eje

        final HashMap labelsHashMap = new HashMap();

        // One BarEntry per reading; its x is the reading's position in datos and its y is the
        // reading's value.
        List<BarEntry> yEntradasAxisLeft = new ArrayList<>();

        List<LegendEntry> legendEntriesGeneral = new ArrayList<>();

        // Name and unit come from the first reading alone, so every bar is labelled as that
        // variable; an empty list uses the short not-available text for both.
        String nombreVariable = (datos.size() > 0)?
                datos.get(0).getVariable().getNombre()
                :
                getString(R.string.grafica_estaciones_texto_no_disponible_corto);

        String unidadVariable = (datos.size() > 0)?
                datos.get(0).getVariable().getUnidad()
                :
                getString(R.string.grafica_estaciones_texto_no_disponible_corto);

        //Gráfica >> Cargar datos de las series

        int i = 0;
        // The loop index becomes the bar's x, so bars stand at 0, 1, 2 and so on in list order
        // whatever the dates are, and the same index, boxed to Integer, keys the date label the X
        // axis looks up.
        for (Dato k : datos) {
            Date fecha = k.getFecha();
            Double valor = k.getValor();

            // Dates are formatted in the device's default time zone, so 5 March 2019 becomes
            // "2019-03-05".
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            labelsHashMap.put(i, sdf.format(fecha));

            // The Double passes through its string form into a float: 12.5 gives "12.5" and then
            // 12.5f; a null valor gives "null", which Float.valueOf rejects with a
            // NumberFormatException.
            yEntradasAxisLeft.add(new BarEntry(i, Float.valueOf(String.valueOf(valor))));
            i++;
        }

        //Gráfica >> Series y sets de datos, Leyenda

        BarChart barChart = (BarChart) rootView.findViewById(R.id.bar_graph_contenedor_barchart);
        // Extra room above the plot for the legend, which is drawn inside the chart and raised by
        // its negative Y offset below.
        barChart.setExtraTopOffset(60);

        BarDataSet setComp1 = new BarDataSet
                (yEntradasAxisLeft, nombreVariable + " (" + unidadVariable + ")");

        // A single custom entry stands in for the generated legend; NaN size and line length make
        // the library use the legend's own form size and line width.
        legendEntriesGeneral.add(new LegendEntry(
                nombreVariable + " (" + unidadVariable + ")", //Texto
                Legend.LegendForm.SQUARE, //Forma
                Float.NaN,  //Tamaño
                Float.NaN,  //Longitud de línea
                null,       //Efecto
                colorAccentGrafica)); //Color

        setComp1.setDrawValues(false);
        // One color for every bar, the same one given to the legend square so the two match.
        setComp1.setColors(new int[] {colorAccentGrafica});

        BarData data = new BarData(setComp1);
        // X values are one apart, so a width of 0.5 fills half of each slot and leaves an equal
        // gap between neighbouring bars.
        data.setBarWidth(0.5f);
        barChart.setData(data);

        //Gráfica >> Propiedades

        barChart.setDrawGridBackground(false);
        barChart.setDrawValueAboveBar(true);

        // Touch, drag and every kind of zoom are switched off, so the chart keeps showing the full
        // range it was drawn with.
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

        // With a custom legend set, the library no longer builds legend entries from the data set;
        // the entry's own SQUARE form also takes precedence over the LINE default set below.
        barChart.getLegend().setCustom(legendEntriesGeneral);
        barChart.getLegend().setTextColor(
                ContextCompat.getColor(context,
                        R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25));
        barChart.getLegend().setTextSize(14f);
        barChart.getLegend().setTypeface(typeFaceAvenirRegular);
        barChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        barChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        barChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        barChart.getLegend().setDrawInside(true);
        barChart.getLegend().setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        barChart.getLegend().setXOffset(0f);
        barChart.getLegend().setYOffset(-50f);
        barChart.getLegend().setXEntrySpace(0f);
        barChart.getLegend().setYEntrySpace(5f);
        barChart.getLegend().setForm(Legend.LegendForm.LINE);
        barChart.getLegend().setEnabled(true);

        //Gráfica >> Eje Y izquierda

        barChart.getAxisLeft().setDrawLabels(true);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawAxisLine(true);
        barChart.getAxisLeft().setDrawZeroLine(true);
        // Starting at zero keeps bar heights proportional to the values; the labels are rounded to
        // whole numbers, so 12.6 shows as "13".
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisLeft().setTypeface(typeFaceAvenirBold);
        barChart.getAxisLeft().setGridColor(colorGridGrafica);
        barChart.getAxisLeft().setTextColor(colorEtiquetasGrafica);
        barChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format("%.0f", value);
            }
        });

        //Gráfica >> Eje Y derecha

        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisRight().setDrawZeroLine(true);
        barChart.getAxisRight().setAxisMinimum(0f);
        barChart.getAxisRight().setTypeface(typeFaceAvenirBold);
        barChart.getAxisRight().setGridColor(colorGridGrafica);
        barChart.getAxisRight().setTextColor(colorEtiquetasGrafica);
        barChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format("%.2f", value);
            }
        });

        //Gráfica >> Eje X

        barChart.getXAxis().setDrawGridLines(false);
        barChart.getXAxis().setDrawAxisLine(true);
        barChart.getXAxis().setDrawLabels(true);
        // Granularity 1 with one label per reading places labels on integer positions, which the
        // formatter maps back to indices in datos.
        barChart.getXAxis().setGranularity(1);
        barChart.getXAxis().setLabelCount(datos.size());
        barChart.getXAxis().setTypeface(typeFaceAvenirBold);
        barChart.getXAxis().setGridColor(colorGridGrafica);
        barChart.getXAxis().setTextColor(colorEtiquetasGrafica);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates the float position to a list index; only positions 5, 11, 17,
                // 23 and 29 (every sixth, starting at the sixth) show their date from the map, and
                // every other position gets the string resource instead.
                int valuePosition = (int) value;
                if(valuePosition % 6 == 5){
                    return (String) labelsHashMap.get(valuePosition);
                }else{
                    return getString(R.string.detalle_estaciones_texto_vacio);
                }
            }
        });

        // Render >> Notifica los cambios en los datos del gráfico
        barChart.notifyDataSetChanged();
        // Render >> Invalida el gráfico y se vuelve a renderizar
        barChart.invalidate();
    }
}
