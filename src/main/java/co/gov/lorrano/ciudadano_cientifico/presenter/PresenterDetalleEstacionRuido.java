/*
 * Runs the noise station detail screen: it reads the station id from the launching Intent, has
 * InteractorDetalleEstacionRuido load the station, and on the database callback puts a single
 * calendar fragment into the tab adapter for the view. There are three month requests (general,
 * daily and nightly). Each stores the month range in the same two fields and sends a different
 * path to the interactor's downloadNewCalendarEntry. Every answer lands in
 * successfulDownloadCalendar, which builds the title, year, Monday-based first-weekday offset and
 * last day from the stored range. Graph navigation reserves a date, downloads history, and
 * continues in proceedWithGraficaEstacionRuidoActivity or the graph error callback.
 */
package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorDetalleEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionRuidoInteractorPresenter;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionRuidoPresenterFragmentCalendario;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionRuidoPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterDetalleEstacionContenido;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentDetalleEstacionRuidoCalendario;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterDetalleEstacionRuido implements InterfaceDetalleEstacionRuidoInteractorPresenter, InterfaceDetalleEstacionRuidoPresenterFragmentCalendario {

    /* constants */
    public final static String EXTRA_ID_ESTACION_RUIDO_MESSAGE="detalle_estacion_ruido_activity_message_id_estacion";

    /* attributes */
    private Context context;
    /**
     * View calls go through this interface; only the fragment manager is taken from the concrete
     * activity through context.
     */
    private InterfaceDetalleEstacionRuidoPresenterView detalleEstacionRuidoActivity;
    private InteractorDetalleEstacionRuido interactorDetalleEstacionRuido;
    /**
     * Only compared with null to choose between a full first load and a restore; the bundle's
     * contents are never read.
     */
    private Bundle savedInstanceState;
    /**
     * Null if the Intent has no extra under the key, which makes start return early; otherwise it
     * is placed in every download path and passed on to graph navigation.
     */
    private String idEstacionParametro;
    private TabsAdapterDetalleEstacionContenido tabsAdapterDetalleEstacionRuidoContenido;
    /**
     * The single page of the tab adapter, kept so successfulDownloadCalendar can hand it the
     * downloaded month; assigned only in populateTabsAdapter.
     */
    private FragmentDetalleEstacionRuidoCalendario fragmentDetalleEstacionRuidoCalendario;
    private EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos ;
    private EstacionRuidoCiudadanosCientificos estacion;
    /**
     * Shared by the general, daily and nightly requests, so the most recent request decides which
     * dates the next successfulDownloadCalendar uses.
     */
    private Date fechaActualInicioCalendario;
    private Date fechaActualFinalCalendario;

    /* getters y setters */
    public void setEstacionRuidoCiudadanosCientificos (EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos)
    {
        this.estacionRuidoCiudadanosCientificos =  estacionRuidoCiudadanosCientificos;
    }

    public EstacionRuidoCiudadanosCientificos getEstacionRuidoCiudadanosCientificos ()
    {
        return this.estacionRuidoCiudadanosCientificos;
    }

    /* constructors */
    public PresenterDetalleEstacionRuido(Context context, InterfaceDetalleEstacionRuidoPresenterView detalleEstacionRuidoActivity, Bundle savedInstanceState, Intent intent)
    {
        this.context=context;
        this.detalleEstacionRuidoActivity=detalleEstacionRuidoActivity;
        this.savedInstanceState=savedInstanceState;
        // A missing extra gives null instead of an exception, and start checks for that; a null
        // Intent would throw here.
        this.idEstacionParametro=intent.getStringExtra(EXTRA_ID_ESTACION_RUIDO_MESSAGE);
        // The interactor is handed this presenter, so its results return through the overridden
        // callbacks below.
        interactorDetalleEstacionRuido=InteractorDetalleEstacionRuido.instanceOf(context, this.idEstacionParametro, this);
        // The context must be an ActivityDetalleEstacionRuido; any other Context throws
        // ClassCastException during construction.
        this.tabsAdapterDetalleEstacionRuidoContenido= new TabsAdapterDetalleEstacionContenido(((ActivityDetalleEstacionRuido) this.context).getSupportFragmentManager());
    }

    public static PresenterDetalleEstacionRuido instanceOf(Context context, InterfaceDetalleEstacionRuidoPresenterView detalleEstacionRuidoActivity, Bundle savedInstanceState, Intent intent)
    {
        return new PresenterDetalleEstacionRuido(context, detalleEstacionRuidoActivity, savedInstanceState, intent);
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
        // savedInstanceState, detalleEstacionRuidoDataBaseExtractionComplete stops it.
        this.detalleEstacionRuidoActivity.startAnimationRuido();
        this.interactorDetalleEstacionRuido.startAnalytics();
        // Its result arrives in detalleEstacionRuidoDataBaseExtractionComplete, which is also
        // where the animation started above is stopped.
        this.interactorDetalleEstacionRuido.extractDetalleResumenEstacionRuidoFromDataBase();
    }

    @Override
    public void detalleEstacionRuidoDataBaseExtractionComplete(EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos)
    {
        this.estacion=estacionRuidoCiudadanosCientificos;

        /* if the savedInstanceState bundle isn't null, the content is being restored, so don't load it again */
        if (this.savedInstanceState!=null)
        {
            this.detalleEstacionRuidoActivity.stopAnimationRuido();
            return;
        }

        /* populate the Tabs Adapter */
        this.populateTabsAdapter(estacionRuidoCiudadanosCientificos);

        /* populate the activity content */
        this.detalleEstacionRuidoActivity.setupNavigationDrawer();
        this.detalleEstacionRuidoActivity.setupBarraTitulo(estacionRuidoCiudadanosCientificos);
        this.detalleEstacionRuidoActivity.setupContenidoTabs(estacionRuidoCiudadanosCientificos, this.tabsAdapterDetalleEstacionRuidoContenido);
        this.detalleEstacionRuidoActivity.stopAnimationRuido();
    }

    /**
     * Builds only the calendar fragment, giving it the presenter as its calendar callback, so the
     * adapter ends up with exactly one page.
     */
    private void populateTabsAdapter(EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos)
    {
        this.fragmentDetalleEstacionRuidoCalendario = FragmentDetalleEstacionRuidoCalendario.newInstance(estacionRuidoCiudadanosCientificos, this);

        this.tabsAdapterDetalleEstacionRuidoContenido.addFragment(this.fragmentDetalleEstacionRuidoCalendario);
        // Lets a pager already bound to the adapter see the newly added page.
        this.tabsAdapterDetalleEstacionRuidoContenido.notifyDataSetChanged();
    }

    @Override
    public void downloadNewCalendarEntry(Date fechaActualInicioCalendario, Date fechaActualFinalCalendario)
    {
        // The dates are saved before the request because the success callback receives only JSON
        // and rebuilds the month layout from these fields.
        this.fechaActualInicioCalendario=fechaActualInicioCalendario;
        this.fechaActualFinalCalendario=fechaActualFinalCalendario;

        /* extraemos el anio y mes de la fecha actual */
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaActualInicioCalendario);
        // MONTH counts from 0, so mes+1 is sent: a start date in November gives MONTH 10 and a
        // path segment of 11. The end date is not part of the request.
        int mes=calendar.get(Calendar.MONTH);
        int anio= calendar.get(Calendar.YEAR);

        /* mandamos creacion del hilo de descarga de nuevo calendario */
        this.detalleEstacionRuidoActivity.startAnimationRuido();
        // General noise feed; the path is station id, year and one-based month, each followed by a
        // slash, and the answer is handled in successfulDownloadCalendar.
        this.interactorDetalleEstacionRuido.downloadNewCalendarEntry("http://cc-api.example:3000/cc_api/estaciones/calendario_ruido/" + this.idEstacionParametro + "/" + String.valueOf(anio) + "/" + String.valueOf((mes+1)) + "/");
    }

    @Override
    public void downloadNewDailyCalendarEntry (Date fechaActualInicioCalendario, Date fechaActualFinalCalendario)
    {
        // Same steps as downloadNewCalendarEntry, including overwriting the shared range; only the
        // feed segment of the path differs.
        this.fechaActualInicioCalendario=fechaActualInicioCalendario;
        this.fechaActualFinalCalendario=fechaActualFinalCalendario;

        /* extraemos el anio y mes de la fecha actual */
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaActualInicioCalendario);
        int mes=calendar.get(Calendar.MONTH);
        int anio= calendar.get(Calendar.YEAR);

        /* mandamos creacion del hilo de descarga de nuevo calendario */
        this.detalleEstacionRuidoActivity.startAnimationRuido();
        // Daily feed, sent through the same interactor method as the general one, so its answer
        // also reaches successfulDownloadCalendar.
        this.interactorDetalleEstacionRuido.downloadNewCalendarEntry("http://cc-api.example:3000/cc_api/estaciones/calendario_ruido_diurno/" + this.idEstacionParametro + "/" + String.valueOf(anio) + "/" + String.valueOf((mes+1)) + "/");
    }

    @Override
    public void downloadNewNightlyCalendarEntry (Date fechaActualInicioCalendario, Date fechaActualFinalCalendario)
    {
        // Same steps again, with the nightly feed segment; the stored range is overwritten here
        // too.
        this.fechaActualInicioCalendario=fechaActualInicioCalendario;
        this.fechaActualFinalCalendario=fechaActualFinalCalendario;

        /* extraemos el anio y mes de la fecha actual */
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaActualInicioCalendario);
        int mes=calendar.get(Calendar.MONTH);
        int anio= calendar.get(Calendar.YEAR);

        /* mandamos creacion del hilo de descarga de nuevo calendario */
        this.detalleEstacionRuidoActivity.startAnimationRuido();
        // Nightly feed through the same interactor method; the shared success callback cannot tell
        // which of the three feeds answered.
        this.interactorDetalleEstacionRuido.downloadNewCalendarEntry("http://cc-api.example:3000/cc_api/estaciones/calendario_ruido_nocturno/" + this.idEstacionParametro + "/" + String.valueOf(anio) + "/" + String.valueOf((mes+1)) + "/");
    }

    @Override
    public void startAnimationRuido()
    {
        this.detalleEstacionRuidoActivity.startAnimationRuido();
    }

    @Override
    public void stopAnimationRuido()
    {
        this.detalleEstacionRuidoActivity.stopAnimationRuido();
    }

    @Override
    public void prepareJumpToGraficaEstacionRuidoActivity(String targetYear, String targetMonth, String targetDay)
    {
        /* reject if target dates are invalid */
        if (this.interactorDetalleEstacionRuido.lockTargetDate(targetYear, targetMonth, targetDay)==true)
        {
            /* the target date is reserved; start the asynchronous download for the graph.
            * The activity is launched from the success callback */
            /* animate */
            this.detalleEstacionRuidoActivity.startAnimationRuido();
            /* request download to interactor */
            this.interactorDetalleEstacionRuido.downloadHistoryAllFeaturesForGraph(this.idEstacionParametro);
        }
    }

    @Override
    public void inflateDownloadErrorDialog()
    {
        this.detalleEstacionRuidoActivity.inflateDownloadErrorDialog();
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
        // Requires an earlier download request; with the date fields still null, setTime throws
        // NullPointerException.
        calendar.setTime(this.fechaActualInicioCalendario);
        mes=calendar.get(Calendar.MONTH);
        anio= calendar.get(Calendar.YEAR);
        // The weekday of the start date becomes the offset of day 1 in the grid, so the start date
        // is expected to be the first of the month.
        diaSemana = calendar.get(calendar.DAY_OF_WEEK);

        /* extraemos el ultimo dia del mes */
        calendar.setTime(this.fechaActualFinalCalendario);
        // The end date's day of month is the last day drawn; an end date on the 31st gives 31.
        diaFinal = calendar.get(Calendar.DATE);

        /* set texto de fecha actual contextual */
        String fechaActual=this.context.getString(R.string.detalle_estaciones_ruido_texto_no_disponible_largo);
        String fechaActualFinal=this.context.getString(R.string.detalle_estaciones_ruido_texto_no_disponible_corto);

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
        // Converts Calendar's Sunday-first constants to a Monday-first index: FRIDAY (6) becomes 4
        // and SUNDAY (1) becomes 6.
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
            // Passes the month title, year, Monday-based offset, first day 1, last day and the
            // JSON. If the fragment throws JSONException while reading it, the generic download
            // error dialog is shown.
            this.fragmentDetalleEstacionRuidoCalendario.loadDataCalendario(fechaActual, anioTexto, diaInicialCalendario, 1, diaFinal, jsonCalendarioResponse);
        }
        catch (JSONException e)
        {
            this.detalleEstacionRuidoActivity.inflateDownloadErrorDialog();
        }
    }

    @Override
    public void inflateDownloadGraficaEstacionRuidoErrorDialog()
    {
        // The animation from prepareJumpToGraficaEstacionRuidoActivity is stopped before the
        // dialog appears.
        this.detalleEstacionRuidoActivity.stopAnimationRuido();
        this.detalleEstacionRuidoActivity.inflateDownloadGraficaEstacionRuidoErrorDialog();
    }

    @Override
    public void proceedWithGraficaEstacionRuidoActivity(String targetYear, String targetMonth, String targetDay)
    {
        this.detalleEstacionRuidoActivity.stopAnimationRuido();
        // Combines the id from the launching Intent with the dates the interactor returned after
        // the history download succeeded.
        this.detalleEstacionRuidoActivity.changeToGraficaEstacionRuidoActivity(this.idEstacionParametro, targetYear,targetMonth, targetDay);
    }
}
