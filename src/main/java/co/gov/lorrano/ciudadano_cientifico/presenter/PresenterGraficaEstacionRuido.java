/*
 * Turns one noise station's hourly noise series and its monthly daytime and nighttime series into
 * bar chart tabs on the noise graph screen. The constructor reads the station id and the target
 * year, month and day from the launching intent, then builds the interactor and the tab adapter.
 * start() asks the interactor for data, and the interactor answers through successfulExtraction or
 * inflateDataBaseGraficaEstacionRuidoErrorDialog. preprocessData converts the hourly series by
 * stepping one hour from 01:00 of the target day, and each monthly series by stepping one day from
 * the 1st of the month. The fragments are added to the adapter, and the tab titles follow in the
 * same order.
 */
package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Variable;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorGraficaEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionRuidoInteractorPresenter;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionRuidoPresenterActivity;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterGraficaEstacionContenido;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityGraficaEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarChartRuido;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMonthBarChartRuidoDiurno;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMonthBarChartRuidoNocturno;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to the interactor as its callback in the constructor, so results arrive only through the
 * two overridden methods.
 */
public class PresenterGraficaEstacionRuido implements InterfaceGraficaEstacionRuidoInteractorPresenter {

    private Context context;
    private InterfaceGraficaEstacionRuidoPresenterActivity graficaEstacionRuidoActivity;
    private InteractorGraficaEstacionRuido interactorGraficaEstacionRuido;

    /**
     * Filled by populateViewPagerAdapter before the activity binds it to the pager; fragment order
     * here fixes tab order.
     */
    private TabsAdapterGraficaEstacionContenido adapterGraficaEstacionRuidoContenido;
    private FragmentBarChartRuido fragmentGraphRuido;
    private FragmentMonthBarChartRuidoDiurno fragmentGraphRuidoDiurno;
    private FragmentMonthBarChartRuidoNocturno fragmentGraphRuidoNocturno;

    private String idEstacion;
    /**
     * Raw intent strings. The day is parsed only for the hourly series, and the two monthly
     * fragments get the year and month without it.
     */
    private String targetYear;
    private String targetMonth;
    private String targetDay;
    /**
     * Only checked for null in resumeUIloading; non-null means the activity is being recreated.
     */
    private Bundle savedInstanceState;


    // Static fields
    public static String EXTRA_ID_ESTACION_RUIDO_MESSAGE = "grafica_estacion_ruido_activity_message_id_estacion";
    /**
     * These keys carry a different prefix from the air-quality presenter's keys, so a launching
     * intent must use this class's constants; a missing key reads back as null.
     */
    public static String EXTRA_YYYY_GRAFICA_MESSAGE = "grafica_estacion_ruido_activity_message_yyyy";
    public static String EXTRA_MM_MESSAGE = "grafica_estacion_ruido_activity_message_mm";
    public static String EXTRA_DD_MESSAGE = "grafica_estacion_ruido_activity_message_dd";

    // Grafica Estacion Constants

    // static links for data
    public static final String URL_SERVICE_CC_GRAFICA_ESTACION_RUIDO_JSON_LOCATION =
            "http://lorrano.gov.co:3000/cc_api/estaciones/grafica_ruido_dia/";
    public static final String URL_SERVICE_CC_GRAFICA_ESTACION_RUIDO_DIURNO_JSON_LOCATION =
            "http://lorrano.gov.co:3000/cc_api/estaciones/grafica_ruido_diurno_mes/";
    public static final String URL_SERVICE_CC_GRAFICA_ESTACION_RUIDO_NOCTURNO_JSON_LOCATION =
            "http://lorrano.gov.co:3000/cc_api/estaciones/grafica_ruido_nocturno_mes/";

    // WEBSERVICE JSON TAGS

    // For hourly noise
    public static final String JSON_CC_GRAFICA_ESTACION_RUIDO_NOMBRE_TAG_DATA = "data";
    public static final String JSON_CC_GRAFICA_ESTACION_RUIDO_NOMBRE_TAG_FECHA = "date";

    // For daytime and nighttime noise
    public static final String JSON_CC_GRAFICA_ESTACION_RUIDO_DIURNO_NOMBRE_TAG_DATA = "data_ruido";
    public static final String JSON_CC_GRAFICA_ESTACION_RUIDO_DIURNO_NOMBRE_TAG_FECHA = "date";
    /**
     * Both monthly series take their values from the same key, data_ruido, and preprocessData
     * picks between it and the hourly key by graph type.
     */
    public static final String JSON_CC_GRAFICA_ESTACION_RUIDO_NOCTURNO_NOMBRE_TAG_DATA = "data_ruido";
    public static final String JSON_CC_GRAFICA_ESTACION_RUIDO_NOCTURNO_NOMBRE_TAG_FECHA = "date";

    // For both (hourly and monthly)
    public static final String CC_GRAFICA_ESTACION_RUIDO_FORMATO_FECHA_HORA = "HH:mm";


    /**
     * Same as calling the constructor; it keeps no instance.
     */
    public static PresenterGraficaEstacionRuido instanceOf(
            Context context,
            InterfaceGraficaEstacionRuidoPresenterActivity graficaEstacionRuidoActivity,
            Bundle savedInstanceState, Intent callingIntent) {

        return new PresenterGraficaEstacionRuido(context, graficaEstacionRuidoActivity, savedInstanceState, callingIntent);
    }

    // Constructor
    public PresenterGraficaEstacionRuido(Context context,
                                    InterfaceGraficaEstacionRuidoPresenterActivity graficaEstacionRuidoActivity,
                                    Bundle savedInstanceState, Intent callingIntent) {

        this.context = context;
        this.graficaEstacionRuidoActivity = graficaEstacionRuidoActivity;
        this.savedInstanceState = savedInstanceState;

        // Retrieve Station ID from Intent Extras
        this.idEstacion = callingIntent.getStringExtra(EXTRA_ID_ESTACION_RUIDO_MESSAGE);

        // Retrieve Target Date from Intent Extras
        this.targetYear = callingIntent.getStringExtra(EXTRA_YYYY_GRAFICA_MESSAGE);
        this.targetMonth = callingIntent.getStringExtra(EXTRA_MM_MESSAGE);
        this.targetDay = callingIntent.getStringExtra(EXTRA_DD_MESSAGE);

        // Instances
        this.interactorGraficaEstacionRuido = InteractorGraficaEstacionRuido.instanceOf(context, this, this.idEstacion);
        // The context must be an ActivityGraficaEstacionRuido, since the adapter is built from its
        // support fragment manager through this cast, which throws ClassCastException otherwise.
        this.adapterGraficaEstacionRuidoContenido =
                new TabsAdapterGraficaEstacionContenido(
                        ((ActivityGraficaEstacionRuido) context).getSupportFragmentManager());
    }

    /**
     * Fresh or recreated from a saved state, the presenter asks the interactor for the data that
     * the drawer, title bar and pager are set up from. A saved state only skips analytics.
     */
    public void start() {
        // Go extract data from database
        this.interactorGraficaEstacionRuido.extractDataFromDataBase();
    }

    // Metodo para ejecutar cuando el interactor termina de extraer los datos
    // Se recibe la EstacionRuidoCiudadanosCientificos extraida
    private void resumeUIloading(EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos) {

        // 1. Se actualiza la UI con lo relativo a la Estacion
        // 1.1 Cargar Imagenes y Textos de barraTitulo
        this.graficaEstacionRuidoActivity.setupNavigationDrawer();
        // Runs on every successful extraction, recreation included, before the early return.
        this.graficaEstacionRuidoActivity.setupBarraTitulo(estacionRuidoCiudadanosCientificos);
        // Nothing more to do when recreated from a saved state
        if (this.savedInstanceState != null) {
            return;
        }
        // 2. Se inician los Analytics
        this.interactorGraficaEstacionRuido.startAnalytics();
    }

    /**
     * Funcion que preprocesa los datos recibidos del servidor, y los organiza en una lista
     * de objetos Dato.java, uno por hora (ruido horario) o por dia del mes (diurno y nocturno)
     *
     * @param jsonObject Objeto JSON con data
     * @param typeGraph Tipo de grafica a procesar
     */
    private List<Dato> preprocessData(Constants.TypeOfGraph typeGraph, JSONObject jsonObject) {

        // Pairs the i-th array value with the current calendar time, then advances one hour for
        // the hourly series or one day for the monthly ones. For example, thirty monthly values
        // for month 4 give points on days 1 to 30, each at 01:00. Three hourly values give 01:00,
        // 02:00 and 03:00 of the target day.
        int counterTemp;

        // Inicializo las variables locales
        Calendar mycal = java.util.Calendar.getInstance();
        int iMonth;
        int iYear;

        // Parseo los datos
        iYear = Integer.valueOf(this.targetYear);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric year or month,
        // and only JSONException is caught below. The day is parsed later, only for the hourly and
        // default cases, so a missing day extra does not affect the monthly series.
        iMonth = Integer.valueOf(this.targetMonth);

        // Fijo el calendario a los parametros
        mycal.set(Calendar.YEAR, iYear);

        // Converts the 1-based month to Calendar's zero-based constants, so 12 becomes DECEMBER
        // (value 11). Other numbers keep the current month from Calendar.getInstance.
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

        // The monthly graphs start on the first day; the target day is only used by the hourly graph
        switch (typeGraph){

            case RUIDO:
                // Calendar is lenient by default, so a target day beyond the month's length rolls
                // into the next month.
                mycal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(this.targetDay));
                break;
            case RUIDO_DIURNO:
                mycal.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case RUIDO_NOCTURNO:
                mycal.set(Calendar.DAY_OF_MONTH, 1);
                break;
            // Any other graph type is handled like the hourly series.
            default:
                mycal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(this.targetDay));
                break;
        }

        // Monthly points also get 01:00, so each day's point sits at that hour.
        mycal.set(Calendar.HOUR_OF_DAY, 1);
        mycal.set(Calendar.MINUTE, 0);
        mycal.set(Calendar.SECOND, 0);
        mycal.set(Calendar.MILLISECOND, 0);

        // Preparo contenedor del resultado
        List<Dato> chartData = new ArrayList<>();

        // Default Variable Object
        Variable variable = null;

        // Every type here uses the dB unit; for any other type the Variable stays null.
        switch (typeGraph){

            case RUIDO:
                // Set de valores de Variable de la Grafica RUIDO
                variable = new Variable("Nivel de presión sonora horaria", "Nivel de presión sonora horario", "Nivel de presión sonora horario", "dB", 0.0,0.0,0.0);
                break;
            case RUIDO_DIURNO:
                // Set de valores de Variable de la Grafica RUIDO_DIURNO
                variable = new Variable("Nivel de presión sonora diurna", "Nivel de presión sonora diurna", "Nivel de presión sonora diurna", "dB", 0.0,0.0,0.0);
                break;
            case RUIDO_NOCTURNO:
                // Set de valores de Variable de la Grafica RUIDO_NOCTURNO
                variable = new Variable("Nivel de presión sonora nocturna", "Nivel de presión sonora nocturna", "Nivel de presión sonora nocturna", "dB", 0.0,0.0,0.0);
                break;
            default: break;
        }

        try {

            // Preparo un camarero de datos JsonArray
            JSONArray jsonValuesArray;

            // Extraigo del JSONObject el JSONArray correspondiente
            switch (typeGraph){

                // A missing key throws JSONException, which goes to the catch below and discards
                // the whole series.
                case RUIDO:
                    // Get data from the Ruido Graph
                    jsonValuesArray = jsonObject.getJSONArray(JSON_CC_GRAFICA_ESTACION_RUIDO_NOMBRE_TAG_DATA);
                    break;
                case RUIDO_DIURNO:
                    // Get data from the Ruido Diurno Graph
                    jsonValuesArray = jsonObject.getJSONArray(JSON_CC_GRAFICA_ESTACION_RUIDO_DIURNO_NOMBRE_TAG_DATA);
                    break;
                case RUIDO_NOCTURNO:
                    // Get data from the Ruido Nocturno Graph
                    jsonValuesArray = jsonObject.getJSONArray(JSON_CC_GRAFICA_ESTACION_RUIDO_NOCTURNO_NOMBRE_TAG_DATA);
                    break;
                // The fallback reads the hourly key, matching the hourly start and step used for
                // unknown types.
                default:
                    // Get data from the JSON_CC_GRAFICA_ESTACION_RUIDO_NOMBRE_TAG_DATA
                    jsonValuesArray = jsonObject.getJSONArray(JSON_CC_GRAFICA_ESTACION_RUIDO_NOMBRE_TAG_DATA);
                    break;
            }

            // One Dato per element; an empty array gives an empty list rather than null.
            for (counterTemp = 0; counterTemp < jsonValuesArray.length(); counterTemp++) {

                Double tempDouble = jsonValuesArray.getDouble(counterTemp);
                // getTime returns a new Date, so advancing the calendar leaves stored points
                // untouched.
                Date fecha = mycal.getTime();

                Dato tempDato = new Dato(
                        fecha, variable, tempDouble
                );
                chartData.add(tempDato);

                // Monthly steps are not bounded by the month's length: a 30-day month given 31
                // values places the last point on the 1st of the next month.
                switch (typeGraph) {

                    case RUIDO:
                        mycal.add(Calendar.HOUR_OF_DAY, 1);
                        break;
                    case RUIDO_DIURNO:
                        mycal.add(Calendar.DATE, 1);
                        break;
                    case RUIDO_NOCTURNO:
                        mycal.add(Calendar.DATE, 1);
                        break;
                    default:
                        mycal.add(Calendar.HOUR_OF_DAY, 1);
                        break;
                }
            }

        } catch (JSONException jsonE) {

            // The error view is shown and null is returned. populateViewPagerAdapter hands the
            // null straight to the fragment factory, and the error may be requested once per
            // failing series.
            this.graficaEstacionRuidoActivity.inflateErrorExtractingData(this.idEstacion);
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
    public void inflateDataBaseGraficaEstacionRuidoErrorDialog() {
        // Interactor failure path: the activity is told with the station id, and no tabs are
        // built.
        graficaEstacionRuidoActivity.inflateErrorExtractingData(this.idEstacion);
    }

    @Override
    public void successfulExtraction(EstacionRuidoCiudadanosCientificos stationData,
                                     JSONObject dataRuido,
                                     JSONObject dataRuidoDiurno,
                                     JSONObject dataRuidoNocturno) {

        // The adapter is filled before it is bound, and the titles are applied after the tabs are
        // bound to the pager.
        resumeUIloading(stationData);
        populateViewPagerAdapter(dataRuido, dataRuidoDiurno, dataRuidoNocturno);
        graficaEstacionRuidoActivity.bindAdapterToViewPager(adapterGraficaEstacionRuidoContenido);
        graficaEstacionRuidoActivity.bindTabsToViewPager();
        String[] tabsTitles = prepareTabsTitles(dataRuido, dataRuidoDiurno, dataRuidoNocturno);
        graficaEstacionRuidoActivity.setupTabs(tabsTitles);
    }

    /***************************************
     *                                     *
     *          Private Methods            *
     *                                     *
     *                                     *
     **************************************/

    private void populateViewPagerAdapter(JSONObject dataRuido,
                                          JSONObject dataRuidoDiurno,
                                          JSONObject dataRuidoNocturno) {

        // Fixed order is hourly, daytime, nighttime, each skipped when null. Only the hourly
        // fragment receives the target day; the monthly fragments get year and month only.
        List<Dato> processedData;

        if(dataRuido != null) {
            processedData = preprocessData(Constants.TypeOfGraph.RUIDO, dataRuido);
            this.fragmentGraphRuido = FragmentBarChartRuido.instanceOf(
                    Constants.TypeOfGraph.RUIDO, this.targetYear, this.targetMonth, this.targetDay, processedData, context);
            adapterGraficaEstacionRuidoContenido.addFragment(this.fragmentGraphRuido);
        }

        if(dataRuidoDiurno != null) {
            processedData = preprocessData(Constants.TypeOfGraph.RUIDO_DIURNO, dataRuidoDiurno);
            this.fragmentGraphRuidoDiurno = FragmentMonthBarChartRuidoDiurno.instanceOf(
                    Constants.TypeOfGraph.RUIDO_DIURNO, this.targetYear, this.targetMonth, processedData, context);
            adapterGraficaEstacionRuidoContenido.addFragment(this.fragmentGraphRuidoDiurno);
        }

        if(dataRuidoNocturno != null) {
            processedData = preprocessData(Constants.TypeOfGraph.RUIDO_NOCTURNO, dataRuidoNocturno);
            this.fragmentGraphRuidoNocturno = FragmentMonthBarChartRuidoNocturno.instanceOf(
                    Constants.TypeOfGraph.RUIDO_NOCTURNO, this.targetYear, this.targetMonth, processedData, context);
            adapterGraficaEstacionRuidoContenido.addFragment(this.fragmentGraphRuidoNocturno);
        }

    }

    /**
     * Mirrors the null checks and order of populateViewPagerAdapter, so each title lines up with
     * its fragment. For example, only the nighttime series present gives a one-element array.
     */
    private String[] prepareTabsTitles(JSONObject dataRuido,
                                       JSONObject dataRuidoDiurno,
                                       JSONObject dataRuidoNocturno) {

        List<String> tabsTitles = new ArrayList<>();

        if(dataRuido != null) {
            tabsTitles.add(this.context.getString(R.string.grafica_estacion_ruido_tab_ruido));
        }

        if(dataRuidoDiurno != null) {
            tabsTitles.add(this.context.getString(R.string.grafica_estacion_ruido_tab_ruido_diurno));
        }

        if(dataRuidoNocturno != null) {
            tabsTitles.add(this.context.getString(R.string.grafica_estacion_ruido_tab_ruido_nocturno));
        }

        // Presized to the list, so toArray fills this array in place.
        String[] resultTabsTitles = new String[tabsTitles.size()];
        tabsTitles.toArray(resultTabsTitles);

        return resultTabsTitles;
    }
}
