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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that draws one line chart from a list of Dato. Each run of valid readings becomes its
 * own dataset, so a reading of 0 or -9999 leaves a gap in the line. A dashed line at the mean of
 * the valid readings spans every index. All inputs live in plain fields set through the setters or
 * instanceOf; the full instanceOf also puts all but context in the arguments bundle, from which a
 * fragment the system recreates takes them back.
 */
public class FragmentLineChart extends Fragment {

    /**
     * setupGraph reads fonts, colors and the legend text color through this context. It has to be
     * set before the view is created whenever datos is non-null.
     */
    private Context context;
    private View rootView;
    /**
     * These strings are never parsed. They are only joined into the date title, in the order day,
     * month, year.
     */
    private String targetYear, targetMonth, targetDay;
    private Constants.TypeOfGraph typeOfGraph;
    /**
     * Null skips the whole chart setup. The list order fixes the X order: the first element is
     * index 0 and each later element is the next index.
     */
    private List<Dato> datos;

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
        rootView = inflater.inflate(R.layout.fragment_line_chart, container, false);
        // The chart is rebuilt from the fields each time the view is created. Setter calls made
        // before that point take effect at the next creation. A fragment the system recreates
        // takes the fields back from its arguments, with its activity as context.
        if (datos == null && getArguments() != null) {
            setTypeOfGraph((Constants.TypeOfGraph) getArguments().getSerializable(Constants.EXTRA_GRAFICA_TIPO));
            setTargetYear(getArguments().getString(Constants.EXTRA_GRAFICA_ANIO));
            setTargetMonth(getArguments().getString(Constants.EXTRA_GRAFICA_MES));
            setTargetDay(getArguments().getString(Constants.EXTRA_GRAFICA_DIA));
            setDatos((List<Dato>) getArguments().getSerializable(Constants.EXTRA_GRAFICA_DATOS));
            setContext(getActivity());
        }
        setupGraph(typeOfGraph, targetYear, targetMonth, targetDay, datos);
        return rootView;
    }

    public void setDatos(List<Dato> datos) {
        this.datos = datos;
    }

    /**
     * Returns a fragment with no fields set. Until setDatos is called, datos stays null and only
     * the bare layout is shown.
     */
    public static FragmentLineChart instanceOf() {
        return new FragmentLineChart();
    }

    /**
     * Sets every field that setupGraph reads, so the fragment can be shown directly. The list
     * reference is stored here and read when the view is created.
     */
    public static FragmentLineChart instanceOf(Constants.TypeOfGraph typeOfGraph,
                                               String year,
                                               String month,
                                               String day,
                                               List<Dato> datos,
                                               Context context) {
        FragmentLineChart fragmentLineChart = new FragmentLineChart();
        fragmentLineChart.setTypeOfGraph(typeOfGraph);
        fragmentLineChart.setTargetYear(year);
        fragmentLineChart.setTargetMonth(month);
        fragmentLineChart.setTargetDay(day);
        fragmentLineChart.setDatos(datos);
        fragmentLineChart.setContext(context);
        fragmentLineChart.setArguments(Utilities.argumentosGrafica(typeOfGraph, year, month, day, datos));
        return fragmentLineChart;
    }

    /**
     * Método que sirve para configurar una grafica y mostrarla en pantalla.
     * @param tipoGrafica La variable medida por la estación de la grafica
     * @param anio Año en el que se encuentran las mediciones
     * @param mes Mes en el que se encuentran las mediciones
     */
    private void setupGraph(Constants.TypeOfGraph tipoGrafica, String anio, String mes, String dia, List<Dato> datos) {

        // A null list leaves the inflated layout untouched. An empty list still goes through: the
        // name and unit fall back to the short not-available text, and the chart gets no segments
        // and a mean line with no points.
        if (datos == null) return;

        // Font files come from asset paths stored in string resources. createFromAsset reads them
        // again on every call to this method.
        Typeface fuenteTitulosGRandesHNegro = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_heavy_assets_location));
        Typeface fuenteTitulosGRandesRegular = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_black_assets_location));
        Typeface fuenteTitulosPRegularVNegro = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_bold_assets_location));
        Typeface fuenteTitulosPRegular = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_assets_location));
        Typeface fuenteTitulosPCursiva = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.avenir_heavy_oblique_assets_location));

        // colorLinea is shared by every segment and the first legend entry. colorMedia is used by
        // the mean line and its legend entry. colorFondoGrafica and colorLabels resolve to the
        // same color resource.
        int colorMedia = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_verde_azul_2_trans_1);
        int colorLinea = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);
        int colorFondoGrafica = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25);
        int colorLabels = ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25);

        // The title is built as day, separator, month, separator, year, using the same separator
        // resource both times.
        String fechaAMostrar = dia + getString(R.string.grafica_estaciones_texto_separador_titulo_fecha) + mes + getString(R.string.grafica_estaciones_texto_separador_titulo_fecha) + anio;

        TextView tituloFecha = (TextView) rootView.findViewById(R.id.line_graph_titulo_eje_fecha);
        tituloFecha.setTypeface(fuenteTitulosPRegularVNegro);
        tituloFecha.setTextColor(colorLabels);
        tituloFecha.setText(fechaAMostrar);


        String tempEtiquetaDataSet, tempNombreVariable, tempUnidadMedicionVariable;

        /**
         * Los "xLabels" son mapas para almacenar los valores que se imprimirán en la gráfica
         * como texto explicativo en el eje horizontal (eje X), que en este caso particular contendrá valores que representan la hora medida.
         */
        HashMap<Integer, String> xLabels = new HashMap<>();
        /**
         * Cada tipo de graflica contiene varias rectas o sets de datos (dataSet).
         * En el API de la gráfica se grafica asi: por cada recta se tendrá una
         * coleccion o ArrayList que almacenara los puntos al realizar el trazo. Las "ArrayList"
         * de este tipo cumplen la función de almacenar las ArrayList que contiene los puntos de cada recta. De Manera similar
         * a una matriz.
         */
        ArrayList<ArrayList<Entry>> entradasDeGraficaDataSets = new ArrayList<>();
        /**
         * Entradas personalizadas de la leyenda de la gráfica.
         */
        ArrayList<LegendEntry> entradasDescripciones = new ArrayList<>();
        /**
         * Puntos del tramo continuo actual. Cada valor inválido corta el trazado y el
         * siguiente valor válido inicia un tramo nuevo, que se adiciona a entradasDeGraficaDataSets.
         */
        ArrayList<Entry> intermedioYEntries = new ArrayList<>();
        /**
         * Puntos de la recta de la media.
         */
        ArrayList<Entry> entradasMedia = new ArrayList<>();
        /**
         * Bandera que se activa cuando el valor leído en el recorrido
         * por los datos es 0 o -9999 (dato inválido), para que se corte el trazado.
         */
        boolean activarBandera = true;
        if (datos.size() > 0) {
            // The name and unit come from the first Dato only. They label every segment, the mean
            // line and both legend entries, so the list is expected to hold a single variable.
            tempNombreVariable = datos.get(0).getVariable().getNombre();
        } else {
            tempNombreVariable = getString(R.string.grafica_estaciones_texto_no_disponible_corto);
        }

        if (datos.size() > 0) {
            tempUnidadMedicionVariable = datos.get(0).getVariable().getUnidad();
        } else {
            tempUnidadMedicionVariable = getString(R.string.grafica_estaciones_texto_no_disponible_corto);
        }
        /**
         * Variable para almacenar el valor númerico de la medicion de la variable al recorrer iterativamente la lista de "datos".
         */
        double tempValorVariable = 0;
        /**
         * Índice en el eje X del dato actual; avanza con cada dato leído.
         */
        int indiceEjeX = 0;
        /**
         * Media de los valores válidos.
         */
        double valorMedia = 0;
        /**
         * Acumulador que almacena la suma total de los valores de la variable (solo validos) medidos en el día para sacar después su media.
         */
        double acumMedia = 0.f;
        /**
         * Contador de todos los valores válidos para sacar el promedio.
         */
        int contadorValidos = 0;

        /**
         * Límites del eje vertical.
         */
        float limiteInferior = Float.MAX_VALUE;
        // Both limits change only on valid readings. When no reading is valid, they keep these
        // start values.
        float limiteSuperior = Float.MIN_VALUE;

        /**
         * Recorre iterativamente la lista de datos y almacena cada dato leido.
         */
        for (Dato dato: datos) {
            /**
             * Para cada objeto Dato de la lista crea un objeto Date (Fecha) con la info de tiempo que lo generó.
             */
            Date fecha = dato.getFecha();
            /**
             * Variable para almacenar el valor númerico de la medicion de la variable al recorrer iterativamente la lista de "datos".
             */
            double valor = dato.getValor();

            /**
             * Si el valor leído es 0 o -9999 es un dato inválido (ventana en blanco en la gráfica).
             * En ese caso se prende la bandera para cortar el trazado; el siguiente dato válido
             * iniciará un nuevo conjunto de puntos.
             */
            if (valor == 0 || valor == -9999) {
                // An invalid reading adds no point and does not count toward the mean. The X index
                // still advances and its time label is still stored, so a gap is as wide as the
                // run of invalid readings. A reading of exactly 0 is treated as invalid too.
                activarBandera = true;
            } else {

                /**
                 * Entra en la condición si la bandera se ha prendìdo y se crea el nuevo "intermedioYEntries" (ya que no debe contener nada)
                 */
                if (activarBandera) {
                    // A fresh list is needed because the previous segment's list is still held in
                    // entradasDeGraficaDataSets. Clearing that list instead would erase the
                    // earlier segment. Example: readings 3, 0, 4, 5 give the segments [x=0] and
                    // [x=2, x=3].
                    intermedioYEntries = new ArrayList<>();
                    /**
                     * La entrada de la leyenda solo se agrega con el primer tramo.
                     */
                    if (entradasDeGraficaDataSets.size() == 0) {
                        // This entry is added only with the first segment. The legend shows only
                        // the custom entries, so one line stands for all segments however many
                        // gaps there are.
                        entradasDescripciones.add(new LegendEntry(tempNombreVariable + " (" + tempUnidadMedicionVariable + ")", Legend.LegendForm.LINE, Float.NaN, Float.NaN, null, colorLinea));
                    }
                    entradasDeGraficaDataSets.add(intermedioYEntries);
                    activarBandera = false;
                }

                /**
                 * Incrementa el número de entradas válidas.
                 */
                contadorValidos++;
                /**
                 * Refrescando la bandera, ya que se ha leido un valor válido.
                 */
                activarBandera = false;
                /**
                 * Acumula todos los valores válidos.
                 */
                acumMedia = acumMedia + valor;
                /**
                 * Guarda el valor leído.
                 */
                tempValorVariable = valor;

                // The limits are tracked as floats and only over valid readings.
                if (tempValorVariable < limiteInferior) {
                    limiteInferior = (float) tempValorVariable;
                }

                if (tempValorVariable > limiteSuperior) {
                    limiteSuperior = (float) tempValorVariable;
                }

                /**
                 * Instancia una entrada de grafica, o un punto: la coordenada 'x' es el índice
                 * del dato y la coordenada 'y' es el valor flotante que representa la medida.
                 */
                Entry entryMedicion = new Entry(indiceEjeX, (float) tempValorVariable);
                /**
                 * Adiciona el punto al tramo actual.
                 */
                intermedioYEntries.add(entryMedicion);
            }
            /**
             * Se formatea la hora y los minutos de la fecha como etiqueta
             * que se le imprimirá en el eje X (en la grafica) para este punto.
             */
            SimpleDateFormat formatoHoraYMinutos = new SimpleDateFormat("HH:mm");
            // A new formatter is made for each datum. It uses the device's default locale and time
            // zone, so the HH:mm label follows the device settings.
            tempEtiquetaDataSet = formatoHoraYMinutos.format(fecha);
            // The key is the same X index given to the Entry. This lets the X axis formatter find
            // the label by casting the axis value back to int.
            xLabels.put(indiceEjeX, tempEtiquetaDataSet);
            /**
             * Avanza al índice del siguiente dato (válido o no).
             */
            indiceEjeX++;
        }

        if (contadorValidos != 0) {
            // The mean covers valid readings only. Example: 10, -9999, 20 gives (10 + 20) / 2 =
            // 15. With no valid reading it stays 0.
            valorMedia = acumMedia / (double) contadorValidos;
        }

        // There is one mean point per datum, gaps included, so the dashed line runs unbroken
        // across the whole X range. Example: three readings with mean 15 give (0, 15), (1, 15),
        // (2, 15).
        for (int i = 0; i < indiceEjeX; i++) {
            Entry entryMedicion;
            entryMedicion = new Entry(i, (float) valorMedia);
            entradasMedia.add(entryMedicion);
        }

        // Only temperature and relative humidity get padding. The minimum drops by 5 and is
        // clamped at 0, and the maximum grows by 10 %. Example: readings from 18 to 30 give an
        // axis from 13 to 33; readings from 3 to 30 give 0 to 33. Any other type passes the
        // limits of its valid readings to both Y axes as they are.
        if (tipoGrafica == Constants.TypeOfGraph.TEMPERATURE) {
            limiteInferior = limiteInferior - (float)5.0;
            if (limiteInferior < (float)0.0) {
                limiteInferior = (float)0.0;
            }
            limiteSuperior = limiteSuperior * (float)1.10;
        } else if (tipoGrafica == Constants.TypeOfGraph.RELATIVE_HUMIDITY) {
            limiteInferior = limiteInferior - (float)5.0;
            if (limiteInferior < (float)0.0) {
                limiteInferior = (float)0.0;
            }
            limiteSuperior = limiteSuperior * (float)1.10;
        }

        LineChart graficaContenedor = (LineChart) rootView.findViewById(R.id.line_graph_contenedor_linechart);

        // This reserves 60 units above the plot. The legend, drawn inside at the top with a Y
        // offset of -50, is placed in that band.
        graficaContenedor.setExtraTopOffset(60.0f);

        ArrayList<LineDataSet> dataSets = new ArrayList<>();

        /**
         * Itera sobre la ArrayList de ArrayList's entradasDeGraficaDataSets y
         * agrega cada tramo a la lista dataSets que se graficará finalmente.
         */
        for (ArrayList<Entry> interArrayList : entradasDeGraficaDataSets) {

            // Every segment gets the same label. The label is not shown, because the legend uses
            // the custom entries built in the loop.
            String etiquetaIndicativa = tempNombreVariable + " (" + tempUnidadMedicionVariable + ")";
            /**
             * Set de datos del tramo.
             */
            LineDataSet set1 = new LineDataSet(interArrayList, etiquetaIndicativa);

            /**
             * No se muestran los valores de cada punto.
             */
            set1.setDrawValues(false);
            /**
             * Cambia el color de la recta.
             */
            set1.setColors(colorLinea);
            /**
             * Elimina los puntos marcados en cada coordenada (punto).
             */
            set1.setDrawCircles(false);
            /**
             * Adiciona el set con la recta formada por los puntos a una coleccion de estas.
             */
            dataSets.add(set1);
        }

        String etiquetaIndicativa = "Media " + tempNombreVariable + " (" + tempUnidadMedicionVariable + ")";

        LineDataSet set1 = new LineDataSet(entradasMedia, etiquetaIndicativa);

        // The mean line is added last, so it is drawn over the segments.
        dataSets.add(set1);

        // The mean entry always comes after the variable entry. It stands alone when no reading
        // was valid.
        entradasDescripciones.add(new LegendEntry("Media " + tempNombreVariable + " (" + tempUnidadMedicionVariable + ")", Legend.LegendForm.LINE, Float.NaN, Float.NaN, null, colorMedia));

        set1.setDrawValues(false);
        set1.setColors(colorMedia);
        set1.setDrawCircles(false);
        // Línea punteada para la media
        set1.enableDashedLine(10f, 10f, 0f);

        /**
         * Asigna a la grafica los tramos de la medición y la recta de la media.
         */
        graficaContenedor.setData(new LineData(new ArrayList<ILineDataSet>(dataSets)));

        /*******************************************************************************************************************************************************************/
        /************************************************************* CONFIGURACIÓN GRÁFICA GENERAL (aspectos generales) **************************************************/
        /*******************************************************************************************************************************************************************/
        /**
         * Objeto para la descripción de la grafica.
         */
        Description descripcionGraficaVacia = new Description();
        /**
         * Adiciona el texto de la descripción de la grafica.
         */
        descripcionGraficaVacia.setText(getString(R.string.grafica_estaciones_texto_vacio));
        /**
         * Omite el color de fondo que tiene la gráfica, para que sea un color transparente.
         */
        graficaContenedor.setDrawGridBackground(false);
        /**
         * Desabilita tocar la gráfica por completo.
         */
        graficaContenedor.setTouchEnabled(false);
        /**
         * Deshabilita el tocar y arrastrar para mover los puntos de la grafica.
         */
        graficaContenedor.setDragEnabled(false);
        /**
         * Deshabilita el uso del zoom y el ensampliado de uno o más ejes de la grafica.
         */
        graficaContenedor.setScaleEnabled(false);
        graficaContenedor.setScaleXEnabled(false);
        graficaContenedor.setScaleYEnabled(false);
        graficaContenedor.setPinchZoom(false);
        /**
         * Evita hacer zoom haciendo doble tap.
         */
        graficaContenedor.setDoubleTapToZoomEnabled(false);
        /**
         * Pone vacia la descriptción de la grafica.
         */
        graficaContenedor.setDescription(descripcionGraficaVacia);

        /*******************************************************************************************************************************************************************/
        /**************************************************************** CONFIGURACIÓN LEYENDA DE LA GRÁFICA GENERAL	 **************************************************/
        /*******************************************************************************************************************************************************************/
        /**
         * Usa las entradas personalizadas de la leyenda.
         */
        graficaContenedor.getLegend().setCustom(entradasDescripciones);
        /**
         * Color del texto de la leyenda.
         */
        graficaContenedor.getLegend().setTextColor(ContextCompat.getColor(context, R.color.lorrano_ciudadano_cientifico_color_gris_oscuro_grafiica_pm25));
        /**
         * Tamaño y fuente del texto de la leyenda.
         */
        graficaContenedor.getLegend().setTextSize(14f);
        graficaContenedor.getLegend().setTypeface(fuenteTitulosPRegular);
        /**
         * Ajusta la legenda horizontalmente al lado izquierdo de la grafica.
         */
        graficaContenedor.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        /**
         * Ajusta la legenda verticalmente en la parte superiro de la grafica.
         */
        graficaContenedor.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        /**
         * Las entradas de la leyenda se ubican una debajo de otra.
         */
        graficaContenedor.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        /**
         * Dibuja la leyenda dentro del área de la grafica.
         */
        graficaContenedor.getLegend().setDrawInside(true);
        /**
         * Configura la dirección de graficado de la leyenda de izquiera a derecha.
         */
        graficaContenedor.getLegend().setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        /**
         * Offset para compensar la posición de toda la leyenda (su bloque).
         */
        graficaContenedor.getLegend().setXOffset(0f);
        // The negative Y offset lifts the legend into the band reserved by the extra top offset.
        graficaContenedor.getLegend().setYOffset(-50f);
        graficaContenedor.getLegend().setXEntrySpace(0f);
        graficaContenedor.getLegend().setYEntrySpace(5f);
        /**
         * La forma de cada entrada de la leyenda es una línea.
         */
        graficaContenedor.getLegend().setForm(Legend.LegendForm.LINE);
        graficaContenedor.getLegend().setEnabled(true);


        /*******************************************************************************************************************************************************************/
        /**************************************************************** CONFIGURACIÓN AXIS LEFT **************************************************/
        /*******************************************************************************************************************************************************************/
        /**
         * Muestra las etiquetas de valores en el eje Y izquierdo.
         */
        graficaContenedor.getAxisLeft().setDrawLabels(true);
        /**
         * Oculta las líneas de cuadrícula.
         */
        graficaContenedor.getAxisLeft().setDrawGridLines(false);
        // (false es para no pintar la linea eje Y que es la linea vertical que aparece en el eje X = 0 cuando es abscisa no cartesiana)
        graficaContenedor.getAxisLeft().setDrawAxisLine(true);
        // The zero line is visible only when the axis range includes 0, as when the padded minimum
        // is clamped to 0.
        graficaContenedor.getAxisLeft().setDrawZeroLine(true);
        /**
         * Establece los límites del eje Y.
         */
        graficaContenedor.getAxisLeft().setAxisMinimum(limiteInferior);
        // Both Y axes get the same limits so their scales match. Only the left axis shows labels.
        graficaContenedor.getAxisLeft().setAxisMaximum(limiteSuperior);
        /**
         * Fuente y colores del eje Y izquierdo.
         */
        graficaContenedor.getAxisLeft().setTypeface(fuenteTitulosPRegularVNegro);
        graficaContenedor.getAxisLeft().setGridColor(colorFondoGrafica);
        graficaContenedor.getAxisLeft().setTextColor(colorLabels);
        graficaContenedor.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels show whole numbers only, formatted with the default locale.
                return String.format("%.0f", value);
            }
        });

        /*******************************************************************************************************************************************************************/
        /**************************************************************** CONFIGURACIÓN AXIS RIGHT **************************************************/
        /*******************************************************************************************************************************************************************/
        /**
         * Desactiva la visibilidad de puntos en el eje 'y' derecho.
         */
        graficaContenedor.getAxisRight().setDrawLabels(false);
        /**
         * Oculta las líneas de cuadrícula.
         */
        graficaContenedor.getAxisRight().setDrawGridLines(false);
        /**
         * (false es para no pintar la linea eje Y que es la linea vertical que aparece en el eje X = 0 cuando es abscisa no cartesiana)
         */
        graficaContenedor.getAxisRight().setDrawAxisLine(false);
        /**
         * Habilita el pintado de la linea del valor 0.
         */
        graficaContenedor.getAxisRight().setDrawZeroLine(true);
        /**
         * Establece los límites del eje Y.
         */
        graficaContenedor.getAxisRight().setAxisMinimum(limiteInferior);
        graficaContenedor.getAxisRight().setAxisMaximum(limiteSuperior);
        /**
         * Cambia la fuente de las etiquetas del eje Y derecho.
         */
        graficaContenedor.getAxisRight().setTypeface(fuenteTitulosPRegularVNegro);
        /**
         * Color de la cuadrícula.
         */
        graficaContenedor.getAxisRight().setGridColor(colorFondoGrafica);
        /**
         * Cambia el color de las etiquetas de la recta. previamente configurado en la parte de arriba.
         */
        graficaContenedor.getAxisRight().setTextColor(colorLabels);
        /**
         * Establece el formateador para los valores de las etiquetas del eje derecho,
         * es decir, fija un patrón númerico para el valor que se mostrarà en el Axis right,
         * utiliza una clase anónima que sobrescribe el metodo getFormattedValue.
         */
        graficaContenedor.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels on this axis are turned off further up, so this format takes effect only
                // if they are turned on.
                return String.format("%.2f", value);
            }
        });

        /*******************************************************************************************************************************************************************/
        /**************************************************************** CONFIGURACIÓN AXIS X **************************************************/
        /*******************************************************************************************************************************************************************/
        /**
         * Oculta las líneas de cuadrícula.
         */
        graficaContenedor.getXAxis().setDrawGridLines(false);
        /**
         * Dibuja la linea del eje X (linea horizontal)
         */
        graficaContenedor.getXAxis().setDrawAxisLine(true);
        /**
         * Muestra las etiquetas del eje X con una separación mínima de una unidad.
         */
        graficaContenedor.getXAxis().setDrawLabels(true);
        // A granularity of 1 keeps the axis values on whole indices, which match the keys of
        // xLabels.
        graficaContenedor.getXAxis().setGranularity(1f);
        /**
         * LabelCount determina el número de etiquetas del eje X; se setea igual al número de datos,
         * para que no se ignore ninguna etiqueta.
         */
        graficaContenedor.getXAxis().setLabelCount(datos.size());
        /**
         * Cambia la fuente de las etiquetas del eje X.
         */
        graficaContenedor.getXAxis().setTypeface(fuenteTitulosPRegularVNegro);
        /**
         * Color de la cuadrícula.
         */
        graficaContenedor.getXAxis().setGridColor(colorFondoGrafica);
        /**
         * Cambia el color de las etiquetas del eje X.
         */
        graficaContenedor.getXAxis().setTextColor(colorLabels);
        /**
         * Configura la posición (alineamiente) de los valores númericos en el eje X dentro de la grafica.
         */
        graficaContenedor.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        /**
         * Solo los puntos de índice 5, 11, 17, 23... (uno de cada 6) muestran como etiqueta
         * la hora guardada en xLabels; los demás quedan vacíos.
         */
        graficaContenedor.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                /**
                 * Se castea el valor para obtener el índice del punto.
                 */
                int indice = (int) value;
                if (indice % 6 == 5) {
                    return xLabels.get((int) value);
                }
                return getString(R.string.detalle_estaciones_texto_vacio);
            }
        });

        // This recomputes data bounds and the legend after setData and the axis settings;
        // invalidate then asks the view to redraw. Both calls have to stay after all the
        // configuration above.
        graficaContenedor.notifyDataSetChanged();

        graficaContenedor.invalidate();
    }
}
