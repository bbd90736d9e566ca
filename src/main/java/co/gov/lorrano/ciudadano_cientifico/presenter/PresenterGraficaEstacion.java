/*
 * Turns one station's PM2.5, temperature and relative humidity readings into chart tabs for the
 * station graph screen. The constructor reads the station id and the target year, month and day
 * from the launching intent, then builds the interactor and the tab adapter. start() asks the
 * interactor to extract data, and the interactor answers through successfulExtraction or
 * inflateDataBaseGraficaEstacionErrorDialog. On success, preprocessData turns each non-null JSON
 * series into hourly Dato points starting at 01:00 of the target day. Each series is wrapped in a
 * chart fragment and added to the adapter, and the tab titles are then built in the same order.
 */
package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Variable;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorGraficaEstacion;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionInteractorPresenter;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionPresenterActivity;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterGraficaEstacionContenido;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityGraficaEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarChart;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This presenter is handed to the interactor in the constructor as its callback, so extraction
 * results reach it only through the two overridden methods.
 */
public class PresenterGraficaEstacion implements InterfaceGraficaEstacionInteractorPresenter {

    private Context context;
    private InterfaceGraficaEstacionPresenterActivity graficaEstacionActivity;
    private InteractorGraficaEstacion interactorGraficaEstacion;

    /**
     * Holds the chart fragments in the order populateViewPagerAdapter adds them; the activity
     * binds it to its pager only after that method has filled it.
     */
    private TabsAdapterGraficaEstacionContenido adapterGraficaEstacionContenido;
    private FragmentBarChart fragmentGraphPM25;
    private FragmentLineChart fragmentGraphTemperature;
    private FragmentLineChart fragmentGraphRelativeHumidity;

    /**
     * These are raw intent strings: preprocessData parses the date parts with Integer.valueOf,
     * while the fragment factories receive them unparsed.
     */
    private String idEstacion;
    private String targetYear;
    private String targetMonth;
    private String targetDay;
    /**
     * Only checked for null in resumeUIloading; a non-null bundle marks a recreated activity.
     */
    private Bundle savedInstanceState;


    // Static fields
    public static String EXTRA_ID_ESTACION_MESSAGE = "grafica_estacion_activity_message_id_estacion";
    /**
     * The launching intent must put the station id and the year, month and day as strings under
     * these keys, because getStringExtra returns null for a missing key.
     */
    public static String EXTRA_YYYY_GRAFICA_MESSAGE = "grafica_estacion_activity_message_yyyy";
    public static String EXTRA_MM_MESSAGE = "grafica_estacion_activity_message_mm";
    public static String EXTRA_DD_MESSAGE = "grafica_estacion_activity_message_dd";

    // Grafica Estacion Constants

    // static links for data
    public static final String URL_SERVICE_CC_GRAFICA_ESTACION_PM25_JSON_LOCATION =
            "http://lorrano.gov.co:3000/cc_api/estaciones/grafica_pm2_5/";
    public static final String URL_SERVICE_CC_GRAFICA_ESTACION_TEMPERATURE_JSON_LOCATION =
            "http://lorrano.gov.co:3000/cc_api/estaciones/grafica_temperature/";
    public static final String URL_SERVICE_CC_GRAFICA_ESTACION_RELATIVE_HUMIDITY_JSON_LOCATION =
            "http://lorrano.gov.co:3000/cc_api/estaciones/grafica_relative_humidity/";

    // WEBSERVICE JSON TAGS
    public static final String JSON_CC_GRAFICA_ESTACION_NOMBRE_TAG_DATA = "data";
    /**
     * The JSON array under this key must hold values readable by getDouble, or the whole series
     * fails in preprocessData.
     */
    public static final String JSON_CC_GRAFICA_ESTACION_NOMBRE_TAG_FECHA = "date";

    // For both (hourly and monthly)
    public static final String CC_GRAFICA_ESTACION_FORMATO_MES_FECHA_HORA = "yyyy-MM-dd";
    public static final String CC_GRAFICA_ESTACION_FORMATO_FECHA_HORA = "HH:mm";


    /**
     * Same as calling the constructor; it keeps no instance and adds no state.
     */
    public static PresenterGraficaEstacion instanceOf(
            Context context,
            InterfaceGraficaEstacionPresenterActivity graficaEstacionActivity,
            Bundle savedInstanceState, Intent callingIntent) {

        return new PresenterGraficaEstacion(context, graficaEstacionActivity, savedInstanceState, callingIntent);
    }

    // Constructor
    public PresenterGraficaEstacion(Context context,
                                    InterfaceGraficaEstacionPresenterActivity graficaEstacionActivity,
                                    Bundle savedInstanceState, Intent callingIntent) {

        this.context = context;
        this.graficaEstacionActivity = graficaEstacionActivity;
        this.savedInstanceState = savedInstanceState;

        // Retrieve Station ID from Intent Extras
        this.idEstacion = callingIntent.getStringExtra(EXTRA_ID_ESTACION_MESSAGE);

        // Retrieve Target Date from Intent Extras
        this.targetYear = callingIntent.getStringExtra(EXTRA_YYYY_GRAFICA_MESSAGE);
        this.targetMonth = callingIntent.getStringExtra(EXTRA_MM_MESSAGE);
        this.targetDay = callingIntent.getStringExtra(EXTRA_DD_MESSAGE);

        // Instances
        this.interactorGraficaEstacion = InteractorGraficaEstacion.instanceOf(context, this, this.idEstacion);
        // The context must be an ActivityGraficaEstacion, because the adapter is built from its
        // support fragment manager through this cast, which throws ClassCastException otherwise.
        this.adapterGraficaEstacionContenido =
                new TabsAdapterGraficaEstacionContenido(
                        ((ActivityGraficaEstacion) context).getSupportFragmentManager());
    }

    /**
     * Fresh or recreated from a saved state, the presenter asks the interactor for the data that
     * the drawer, title bar and pager are set up from. A saved state only skips analytics.
     */
    public void start() {
        // Go extract data from database
        this.interactorGraficaEstacion.extractDataFromDataBase();
    }

    // Metodo para ejecutar cuando el interactor termina de extraer los datos
    // Se recibe la EstacionCiudadanosCientificos extraida
    private void resumeUIloading(EstacionCiudadanosCientificos estacionCiudadanosCientificos) {

        // 1. Se actualiza la UI con lo relativo a la Estacion
        // 1.1 Cargar Imagenes y Textos de barraTitulo
        this.graficaEstacionActivity.setupNavigationDrawer();
        // Drawer and title bar are set up on every successful extraction, recreation included,
        // before the early return below.
        this.graficaEstacionActivity.setupBarraTitulo(estacionCiudadanosCientificos);
        // Nothing more to do when recreated from a saved state
        if (this.savedInstanceState != null) {
            return;
        }
        // 2. Se inician los Analytics
        this.interactorGraficaEstacion.startAnalytics();
    }

    /**
     * Funcion que preprocesa los datos recibidos del servidor, y los organiza en una lista
     * de objetos Dato.java, uno por cada hora a partir de la fecha objetivo
     *
     * @param jsonObject Objeto JSON con data
     * @param typeGraph Tipo de grafica a procesar
     */
    private List<Dato> preprocessData(Constants.TypeOfGraph typeGraph, JSONObject jsonObject) {

        // Walks the data array once, pairing the i-th value with the current calendar time and
        // then advancing one hour, so the values are taken as consecutive hourly readings. For
        // example, three values give points at 01:00, 02:00 and 03:00 of the target day, and
        // twenty-four values end at 00:00 of the following day.
        int counterTemp;

        // Inicializo las variables locales
        Calendar mycal = java.util.Calendar.getInstance();
        int iDay;
        int iMonth;
        int iYear;

        // Parseo los datos
        iDay = Integer.valueOf(this.targetDay);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric extra, the day
        // above included. Only JSONException is caught further down, so such input leaves this
        // method as an exception.
        iMonth = Integer.valueOf(this.targetMonth);
        iYear = Integer.valueOf(this.targetYear);

        // Fijo el calendario a los parametros
        mycal.set(Calendar.YEAR, iYear);

        // Maps the 1-based month text to Calendar's zero-based constants, so 3 becomes MARCH
        // (value 2). Any other number keeps the month that Calendar.getInstance took from the
        // current time.
        switch (iMonth) {
            case 1: mycal.set(Calendar.MONTH, Calendar.JANUARY);
                break;
            case 2: mycal.set(Calendar.MONTH, Calendar.FEBRUARY);
                break;
            case 3: mycal.set(Calendar.MONTH, Calendar.MARCH);
                break;
            case 4: mycal.set(Calendar.MONTH, Calendar.APRIL);
                break;
            case 5: mycal.set(Calendar.MONTH, Calendar.MAY);
                break;
            case 6: mycal.set(Calendar.MONTH, Calendar.JUNE);
                break;
            case 7: mycal.set(Calendar.MONTH, Calendar.JULY);
                break;
            case 8: mycal.set(Calendar.MONTH, Calendar.AUGUST);
                break;
            case 9: mycal.set(Calendar.MONTH, Calendar.SEPTEMBER);
                break;
            case 10: mycal.set(Calendar.MONTH, Calendar.OCTOBER);
                break;
            case 11: mycal.set(Calendar.MONTH, Calendar.NOVEMBER);
                break;
            case 12: mycal.set(Calendar.MONTH, Calendar.DECEMBER);
                break;
            default: break;
        }

        // Calendar is lenient by default, so a day past the month's end rolls forward: day 31 of
        // month 4 becomes the 1st of month 5. Minutes, seconds and milliseconds are cleared so
        // every point falls exactly on the hour.
        mycal.set(Calendar.DAY_OF_MONTH, iDay);
        mycal.set(Calendar.HOUR_OF_DAY, 1);
        mycal.set(Calendar.MINUTE, 0);
        mycal.set(Calendar.SECOND, 0);
        mycal.set(Calendar.MILLISECOND, 0);

        // Preparo contenedor del resultado
        List<Dato> chartData = new ArrayList<>();

        // Default Variable Object
        Variable variable = null;

        // Chooses the Variable (names, description text and unit) shared by every point of the
        // series. For any other graph type it stays null, and the points carry no Variable.
        switch (typeGraph){

            case PM25:
                // Set de valores de Variable de la Grafica PM25
                variable = new Variable("PM2.5", "Material Particulado PM2.5", "Es un conjunto de partículas sólidas y líquidas presentes en suspensión en la atmósfera, que se generan a partir de fuentes naturales o antropogénicas. Pueden clasificarse según su tamaño en PM10 (material particulado menor a 10 micrómetros) y PM2.5 (material particulado menor a 2.5 micrómetros)", "µg/m³", 0.0,0.0,0.0);
                break;
            case TEMPERATURE:
                // Set de valores de Variable de la Grafica TEMPERATURE
                variable = new Variable("Temperatura", "Temperatura", "Lo que conocemos como calor es la energía presente en las partículas del aire, y la temperatura es la medida promedio de esa cantidad de energía. En nuestro país la temperatura se mide en grados Celsius o Centígrados (°C)", "°C", 0.0,0.0,0.0);
                break;
            case RELATIVE_HUMIDITY:
                // Set de valores de Variable de la Grafica RELATIVE_HUMIDITY
                variable = new Variable("Humedad Relativa", "Humedad Relativa", "Es una medida de la cantidad de vapor de agua presente en el ambiente. El aire caliente puede contener mayor cantidad de vapor de agua que el frío, y cuanto más vapor de agua hay, el porcentaje de humedad es mayor", "%", 0.0,0.0,0.0);
                break;
            default: break;
        }

        // A JSONException, from a missing data key or a non-numeric element, discards any points
        // already built.
        try {

            // Preparo un camarero de datos JsonArray
            JSONArray jsonValuesArray;

            // Extraigo del JSONObject el JSONArray correspondiente
            jsonValuesArray = jsonObject.getJSONArray(JSON_CC_GRAFICA_ESTACION_NOMBRE_TAG_DATA);

            // One Dato per array element; an empty array yields an empty list, not null.
            for (counterTemp = 0; counterTemp < jsonValuesArray.length(); counterTemp++) {

                Double tempDouble = jsonValuesArray.getDouble(counterTemp);
                // getTime returns a new Date, so the later calendar adds leave points already
                // stored unchanged.
                Date fecha = mycal.getTime();

                Dato tempDato = new Dato(
                        fecha, variable, tempDouble
                );
                chartData.add(tempDato);

                // All three graph types step one hour. A type outside these cases would never
                // advance, and every point would share the first time.
                switch (typeGraph) {

                    case PM25:
                        mycal.add(Calendar.HOUR_OF_DAY, 1);
                        break;
                    case TEMPERATURE:
                        mycal.add(Calendar.HOUR_OF_DAY, 1);
                        break;
                    case RELATIVE_HUMIDITY:
                        mycal.add(Calendar.HOUR_OF_DAY, 1);
                        break;
                }
            }

        } catch (JSONException jsonE) {

            // The error view is shown and null is returned. populateViewPagerAdapter passes that
            // null unchanged to the fragment factory, and if several series fail, the error is
            // requested once per series.
            this.graficaEstacionActivity.inflateErrorExtractingData(this.idEstacion);
            return null;
        }

        return chartData;
    }

    /***************************************
     *                                     *
     *        Implemented Methods          *
     *                                     *
     *                                     *
     **************************************/

    @Override
    public void inflateDataBaseGraficaEstacionErrorDialog() {
        // Failure path from the interactor: the activity is told with the station id, and no tabs
        // are built.
        graficaEstacionActivity.inflateErrorExtractingData(this.idEstacion);
    }

    @Override
    public void successfulExtraction(EstacionCiudadanosCientificos stationData,
                                     JSONObject dataPM25,
                                     JSONObject dataTemperature,
                                     JSONObject dataRelativeHumidity) {

        // The adapter is filled before it is bound to the pager, and the titles are set last,
        // after the tabs are bound.
        resumeUIloading(stationData);
        populateViewPagerAdapter(dataPM25, dataTemperature, dataRelativeHumidity);
        graficaEstacionActivity.bindAdapterToViewPager(adapterGraficaEstacionContenido);
        graficaEstacionActivity.bindTabsToViewPager();
        String[] tabsTitles = prepareTabsTitles(dataPM25, dataTemperature, dataRelativeHumidity);
        graficaEstacionActivity.setupTabs(tabsTitles);
    }

    /***************************************
     *                                     *
     *          Private Methods            *
     *                                     *
     *                                     *
     **************************************/

    private void populateViewPagerAdapter(JSONObject dataPM25,
                                          JSONObject dataTemperature,
                                          JSONObject dataRelativeHumidity) {

        // Each non-null series adds one fragment, in the fixed order PM2.5, temperature, humidity,
        // so there are between zero and three tabs. PM2.5 gets a bar chart and the other two get
        // line charts.
        List<Dato> processedData;

        if(dataPM25 != null) {
            processedData = preprocessData(Constants.TypeOfGraph.PM25, dataPM25);
            this.fragmentGraphPM25 = FragmentBarChart.instanceOf(
                    Constants.TypeOfGraph.PM25, this.targetYear, this.targetMonth, this.targetDay, processedData, context);
            adapterGraficaEstacionContenido.addFragment(this.fragmentGraphPM25);
        }

        if(dataTemperature != null) {
            processedData = preprocessData(Constants.TypeOfGraph.TEMPERATURE, dataTemperature);
            this.fragmentGraphTemperature = FragmentLineChart.instanceOf(
                    Constants.TypeOfGraph.TEMPERATURE, this.targetYear, this.targetMonth, this.targetDay, processedData, context);
            adapterGraficaEstacionContenido.addFragment(this.fragmentGraphTemperature);
        }

        if(dataRelativeHumidity != null) {
            processedData = preprocessData(Constants.TypeOfGraph.RELATIVE_HUMIDITY, dataRelativeHumidity);
            this.fragmentGraphRelativeHumidity = FragmentLineChart.instanceOf(
                    Constants.TypeOfGraph.RELATIVE_HUMIDITY, this.targetYear, this.targetMonth, this.targetDay, processedData, context);
            adapterGraficaEstacionContenido.addFragment(this.fragmentGraphRelativeHumidity);
        }

    }

    /**
     * Applies the same null checks in the same order as populateViewPagerAdapter, so title i
     * labels fragment i. Reordering one method without the other mislabels the tabs. For example,
     * with only temperature present the result is a one-element array.
     */
    private String[] prepareTabsTitles(JSONObject dataPM25,
                                       JSONObject dataTemperature,
                                       JSONObject dataRelativeHumidity) {

        List<String> tabsTitles = new ArrayList<>();

        if(dataPM25 != null) {
            tabsTitles.add(this.context.getString(R.string.grafica_estacion_tab_pm25));
        }

        if(dataTemperature != null) {
            tabsTitles.add(this.context.getString(R.string.grafica_estacion_tab_temperature));
        }

        if(dataRelativeHumidity != null) {
            tabsTitles.add(this.context.getString(R.string.grafica_estacion_tab_relative_humidity));
        }

        // Sized to the list, so toArray fills this array instead of allocating another.
        String[] resultTabsTitles = new String[tabsTitles.size()];
        tabsTitles.toArray(resultTabsTitles);

        return resultTabsTitles;
    }
}
