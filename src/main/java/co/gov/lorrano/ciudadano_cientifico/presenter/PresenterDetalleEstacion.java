/*
 * Runs the station detail screen: it reads the station id from the launching Intent, has
 * InteractorDetalleEstacion load the station from the database, and on that callback fills a tab
 * adapter with three fragments (ICA, variable values, calendar) and hands it to the view. When the
 * calendar fragment sends a month range, the presenter stores it and asks the interactor to
 * download that month. successfulDownloadCalendar later turns the stored range into a title, year,
 * first-weekday offset and last day for the fragment. A graph request first reserves the target
 * date through the interactor and then downloads history; the interactor replies through
 * proceedWithGraficaEstacionActivity or the graph error callback.
 */
package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionInteractorPresenter;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionPresenterFragmentCalendario;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterDetalleEstacionContenido;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentDetalleEstacionCalendario;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentDetalleEstacionICA;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentDetalleEstacionValorVariables;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterDetalleEstacion implements InterfaceDetalleEstacionInteractorPresenter, InterfaceDetalleEstacionPresenterFragmentCalendario {

    /* constants */
    public final static String EXTRA_ID_ESTACION_MESSAGE="detalle_estacion_activity_message_id_estacion";

    /* attributes */
    private Context context;
    /**
     * View calls (animation, dialogs, drawer, title bar, tabs, navigation) go through this
     * interface; only the fragment manager comes from the concrete activity via context.
     */
    private InterfaceDetalleEstacionPresenterView detalleEstacionActivity;
    private InteractorDetalleEstacion interactorDetalleEstacion;
    /**
     * Only compared with null to tell a fresh launch from a re-creation; its contents are never
     * read here.
     */
    private Bundle savedInstanceState;
    /**
     * Null when the Intent lacks the extra, in which case start returns at once; otherwise it is
     * part of every download request and of the graph navigation.
     */
    private String idEstacionParametro;
    private TabsAdapterDetalleEstacionContenido tabsAdapterDetalleEstacionContenido;
    private FragmentDetalleEstacionICA fragmentDetalleEstacionICA;
    private FragmentDetalleEstacionValorVariables fragmentDetalleEstacionValorVariables;
    /**
     * Kept so successfulDownloadCalendar can push data into the same calendar fragment that was
     * added to the adapter; it is assigned only in populateTabsAdapter.
     */
    private FragmentDetalleEstacionCalendario fragmentDetalleEstacionCalendario;
    private EstacionCiudadanosCientificos estacionCiudadanosCientificos ;
    private EstacionCiudadanosCientificos estacion;
    /**
     * Month range of the last calendar request; the success callback receives only JSON, so it
     * reads the dates back from these two fields.
     */
    private Date fechaActualInicioCalendario;
    private Date fechaActualFinalCalendario;

    /* getters y setters */
    public void setEstacionCiudadanosCientificos (EstacionCiudadanosCientificos estacionCiudadanosCientificos)
    {
        this.estacionCiudadanosCientificos =  estacionCiudadanosCientificos;
    }

    public EstacionCiudadanosCientificos getEstacionCiudadanosCientificos ()
    {
        return this.estacionCiudadanosCientificos;
    }

    /* constructors */
    public PresenterDetalleEstacion(Context context, InterfaceDetalleEstacionPresenterView detalleEstacionActivity, Bundle savedInstanceState, Intent intent)
    {
        this.context=context;
        this.detalleEstacionActivity=detalleEstacionActivity;
        this.savedInstanceState=savedInstanceState;
        // A missing extra gives null here rather than failing, and start checks for it; the Intent
        // itself must not be null.
        this.idEstacionParametro=intent.getStringExtra(EXTRA_ID_ESTACION_MESSAGE);
        // The interactor gets this presenter as its callback target, so database and download
        // results come back through the overridden methods below.
        interactorDetalleEstacion=InteractorDetalleEstacion.instanceOf(context, this.idEstacionParametro, this);
        // The cast requires the context to be an ActivityDetalleEstacion; any other Context throws
        // ClassCastException while the presenter is being built.
        this.tabsAdapterDetalleEstacionContenido= new TabsAdapterDetalleEstacionContenido(((ActivityDetalleEstacion) this.context).getSupportFragmentManager());
    }

    public static PresenterDetalleEstacion instanceOf(Context context, InterfaceDetalleEstacionPresenterView detalleEstacionActivity, Bundle savedInstanceState, Intent intent)
    {
        return new PresenterDetalleEstacion(context, detalleEstacionActivity, savedInstanceState, intent);
    }

    /* Logica */
    public void start()
    {
        /* safety net: without a station id there is nothing to load */
        if (idEstacionParametro==null)
        {
            return;
        }

        // The animation starts before the database read so it covers the whole load. Whatever the
        // savedInstanceState, detalleEstacionDataBaseExtractionComplete stops it.
        this.detalleEstacionActivity.startAnimation();
        this.interactorDetalleEstacion.startAnalytics();
        // The loaded station comes back in detalleEstacionDataBaseExtractionComplete, which stops
        // the animation started above.
        this.interactorDetalleEstacion.extractDetalleResumenEstacionFromDataBase();
    }

    @Override
    public void detalleEstacionDataBaseExtractionComplete(EstacionCiudadanosCientificos estacionCiudadanosCientificos)
    {
        this.estacion=estacionCiudadanosCientificos;

        /* if the savedInstanceState bundle isn't null, the content is being restored, so don't load it again */
        if (this.savedInstanceState!=null)
        {
            this.detalleEstacionActivity.stopAnimation();
            return;
        }

        /* populate the Tabs Adapter */
        this.populateTabsAdapter(estacionCiudadanosCientificos);

        /* populate the activity content */
        this.detalleEstacionActivity.setupNavigationDrawer();
        this.detalleEstacionActivity.setupBarraTitulo(estacionCiudadanosCientificos);
        this.detalleEstacionActivity.setupContenidoTabs(estacionCiudadanosCientificos, this.tabsAdapterDetalleEstacionContenido);
        this.detalleEstacionActivity.stopAnimation();
    }

    /**
     * Creates the three fragments for the loaded station and adds them in this order: ICA,
     * variable values, calendar. Only the calendar fragment receives the presenter, as the
     * callback for month changes.
     */
    private void populateTabsAdapter(EstacionCiudadanosCientificos estacionCiudadanosCientificos)
    {
        this.fragmentDetalleEstacionICA = FragmentDetalleEstacionICA.newInstance(estacionCiudadanosCientificos);
        this.fragmentDetalleEstacionValorVariables = FragmentDetalleEstacionValorVariables.newInstance(estacionCiudadanosCientificos);
        this.fragmentDetalleEstacionCalendario = FragmentDetalleEstacionCalendario.newInstance(estacionCiudadanosCientificos, this);

        this.tabsAdapterDetalleEstacionContenido.addFragment(this.fragmentDetalleEstacionICA);
        this.tabsAdapterDetalleEstacionContenido.addFragment(this.fragmentDetalleEstacionValorVariables);
        this.tabsAdapterDetalleEstacionContenido.addFragment(this.fragmentDetalleEstacionCalendario);
        // Notifies the adapter so that a pager already bound to it picks up the three new pages.
        this.tabsAdapterDetalleEstacionContenido.notifyDataSetChanged();
    }

    @Override
    public void downloadNewCalendarEntry(Date fechaActualInicioCalendario, Date fechaActualFinalCalendario)
    {
        // Both dates are stored before the request because successfulDownloadCalendar reads them
        // back; a later request overwrites them before the earlier answer is handled.
        this.fechaActualInicioCalendario=fechaActualInicioCalendario;
        this.fechaActualFinalCalendario=fechaActualFinalCalendario;

        /* extraemos el anio y mes de la fecha actual */
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaActualInicioCalendario);
        // Calendar.MONTH is zero-based, which is why the path uses mes+1: a start date in March
        // gives MONTH 2 and the month segment 3. Only the start date's year and month go into the
        // request.
        int mes=calendar.get(Calendar.MONTH);
        int anio= calendar.get(Calendar.YEAR);

        /* mandamos creacion del hilo de descarga de nuevo calendario */
        this.detalleEstacionActivity.startAnimation();
        // The path is station id, year and one-based month, each followed by a slash; the JSON
        // answer is handled in successfulDownloadCalendar.
        this.interactorDetalleEstacion.downloadNewCalendarEntry("http://cc-api.example:3000/cc_api/estaciones/calendario_pm2_5/" + this.idEstacionParametro + "/" + String.valueOf(anio) + "/" + String.valueOf((mes+1)) + "/");
    }

    @Override
    public void startAnimation()
    {
        this.detalleEstacionActivity.startAnimation();
    }

    @Override
    public void stopAnimation()
    {
        this.detalleEstacionActivity.stopAnimation();
    }

    @Override
    public void prepareJumpToGraficaEstacionActivity(String targetYear, String targetMonth, String targetDay)
    {
        /* reject if target dates are invalid */
        if (this.interactorDetalleEstacion.lockTargetDate(targetYear, targetMonth, targetDay)==true)
        {
            /* the target date is reserved; start the asynchronous download for the graph.
            * The activity is launched from the success callback */
            /* animate */
            this.detalleEstacionActivity.startAnimation();
            /* request download to interactor */
            this.interactorDetalleEstacion.downloadHistoryAllFeaturesForGraph(this.idEstacionParametro);
        }
    }

    @Override
    public void inflateDownloadErrorDialog()
    {
        this.detalleEstacionActivity.inflateDownloadErrorDialog();
    }

    @Override
    public void successfulDownloadCalendar (JSONObject jsonCalendarioResponse)
    {
        /* get date */
        int mes;
        int anio;
        int diaSemana;
        int diaFinal;

        /* extraemos el anio y mes de la fecha actual */
        Calendar calendar = Calendar.getInstance();
        // This must follow downloadNewCalendarEntry; while the date fields are still null, setTime
        // throws NullPointerException.
        calendar.setTime(this.fechaActualInicioCalendario);
        mes=calendar.get(Calendar.MONTH);
        anio= calendar.get(Calendar.YEAR);
        // The start date's weekday is used below as the grid offset for day 1, so the start date
        // is expected to be the first day of the month.
        diaSemana = calendar.get(calendar.DAY_OF_WEEK);

        /* extraemos el ultimo dia del mes */
        calendar.setTime(this.fechaActualFinalCalendario);
        // The end date's day of month becomes the last day drawn; an end date on the 30th gives
        // 30.
        diaFinal = calendar.get(Calendar.DATE);

        /* set texto de fecha actual contextual */
        String fechaActual=this.context.getString(R.string.detalle_estaciones_texto_no_disponible_largo);
        String fechaActualFinal=this.context.getString(R.string.detalle_estaciones_texto_no_disponible_corto);

        /* mes texto */
        switch (mes) {
            case Calendar.JANUARY:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_01);
                break;
            case Calendar.FEBRUARY:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_02);
                break;
            case Calendar.MARCH:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_03);
                break;
            case Calendar.APRIL:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_04);
                break;
            case Calendar.MAY:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_05);
                break;
            case Calendar.JUNE:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_06);
                break;
            case Calendar.JULY:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_07);
                break;
            case Calendar.AUGUST:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_08);
                break;
            case Calendar.SEPTEMBER:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_09);
                break;
            case Calendar.OCTOBER:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_10);
                break;
            case Calendar.NOVEMBER:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_11);
                break;
            case Calendar.DECEMBER:
                fechaActual=this.context.getString(R.string.fragment_detalle_estacion_calendario_titulo_mes_12);
                break;
        }

        /* calendar anio */
        String anioTexto= String.valueOf(anio);

        /* calendar dia de la semana en el que comienza el mes (lunes = 0) */
        int diaInicialCalendario=0;
        // Converts Calendar's Sunday-first numbering into a Monday-first column index: WEDNESDAY
        // (4) maps to 2 and SUNDAY (1) maps to 6.
        switch (diaSemana) {
            case Calendar.MONDAY:
                diaInicialCalendario=0;
                break;
            case Calendar.TUESDAY:
                diaInicialCalendario=1;
                break;
            case Calendar.WEDNESDAY:
                diaInicialCalendario=2;
                break;
            case Calendar.THURSDAY:
                diaInicialCalendario=3;
                break;
            case Calendar.FRIDAY:
                diaInicialCalendario=4;
                break;
            case Calendar.SATURDAY:
                diaInicialCalendario=5;
                break;
            case Calendar.SUNDAY:
                diaInicialCalendario=6;
                break;
        }

        /* the date extraction is complete, notify the calendar fragment to load the data. */
        try
        {
            // The arguments are the month title, year text, Monday-based offset, first day 1, last
            // day and the raw JSON. A JSONException thrown while the fragment parses it shows the
            // generic download error dialog.
            this.fragmentDetalleEstacionCalendario.loadDataCalendario(fechaActual, anioTexto, diaInicialCalendario, 1, diaFinal, jsonCalendarioResponse);
        }
        catch (JSONException e)
        {
            this.detalleEstacionActivity.inflateDownloadErrorDialog();
        }
    }

    @Override
    public void inflateDownloadGraficaEstacionErrorDialog()
    {
        // The animation started in prepareJumpToGraficaEstacionActivity is stopped first so it
        // does not stay over the dialog.
        this.detalleEstacionActivity.stopAnimation();
        this.detalleEstacionActivity.inflateDownloadGraficaEstacionErrorDialog();
    }

    @Override
    public void proceedWithGraficaEstacionActivity(String targetYear, String targetMonth, String targetDay)
    {
        this.detalleEstacionActivity.stopAnimation();
        // The id is the one from the launching Intent; the dates are the ones the interactor
        // passes back after a successful download.
        this.detalleEstacionActivity.changeToGraficaEstacionActivity(this.idEstacionParametro, targetYear,targetMonth, targetDay);
    }
}
