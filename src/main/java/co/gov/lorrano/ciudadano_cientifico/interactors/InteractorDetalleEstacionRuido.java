package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskRequestParameter;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONGETRequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBManager;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionRuidoInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionRuidoInteractorPresenter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Interactor for the noise station detail screen. It reads the station summary from the database,
 * downloads calendar entries, and downloads the three noise graphs for one locked date, then
 * reports each outcome to the presenter.
 */
public class InteractorDetalleEstacionRuido implements InterfaceDetalleEstacionRuidoInteractorDatabase {
    //comms
    private Context context;
    private InterfaceDetalleEstacionRuidoInteractorPresenter presenterDetalleEstacionRuido;
    //download
    private String idEstacion;
    private String targetDay;
    private String targetMonth;
    private String targetYear;
    private boolean targetDateLocked;
    /**
     * Counts the graphs of the locked date that have reported so far, stored or failed. It goes
     * back to 0 once all three have reported.
     */
    private int counterGraphsReady;
    /**
     * Set when a graph of the locked date fails, so the batch ends without the graph screen.
     */
    private boolean graphFailed;
    /**
     * Must equal the length of the array built in downloadHistoryAllFeaturesForGraph. The loop
     * indexes that array up to this bound, and successfulDownload waits for exactly this many
     * reports.
     */
    private final int NUMBER_OF_GRAPHS = 3;
    //analytics
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    public InteractorDetalleEstacionRuido(Context context,
                                          String idEstacion,
                                          InterfaceDetalleEstacionRuidoInteractorPresenter presenterDetalleEstacionRuido) {
        this.context = context;
        this.presenterDetalleEstacionRuido = presenterDetalleEstacionRuido;
        this.idEstacion = idEstacion;
        counterGraphsReady = 0;
        targetDateLocked = false;
    }

    public static InteractorDetalleEstacionRuido instanceOf(Context context,
                                                            String idEstacion,
                                                            InterfaceDetalleEstacionRuidoInteractorPresenter presenterDetalleEstacionRuido) {
        return new InteractorDetalleEstacionRuido(context,
                                                  idEstacion,
                                                  presenterDetalleEstacionRuido);
    }

    /*-----------------------------------------------------------------*/
    /*   Analytics                                                     */
    /*-----------------------------------------------------------------*/
    public void startAnalytics() {
        Tracker t = getDefaultTracker();
        if( t != null ) {
            t.setScreenName("DetalleEstacionRuido");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * The tracker is created on the first call and the same one is returned afterwards.
     */
    synchronized private Tracker getDefaultTracker() {
        sAnalytics = GoogleAnalytics.getInstance(context);
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.cc_global_tracker);
        }
        return sTracker;
    }


    public void extractDetalleResumenEstacionRuidoFromDataBase(){
        DBManager.getDetalleResumenEstacionRuidoCiudadanosCientificos(context,idEstacion,this);
    }

    @Override
    public void deserializedJsonObjectReady(EstacionRuidoCiudadanosCientificos estacionRuido) {
        presenterDetalleEstacionRuido.detalleEstacionRuidoDataBaseExtractionComplete(estacionRuido);
    }

    /**
     * A storage failure for any graph fails the whole batch. It still counts as reported, so the
     * counter and the date lock are reset only once the other graphs have reported too, and their
     * late results cannot count toward a new date.
     */
    @Override
    public void notifyStorageErrorFromDatabase() {
        graphFailed = true;
        presenterDetalleEstacionRuido.inflateDownloadGraficaEstacionRuidoErrorDialog();
        successfulDownload(idEstacion, null);
    }

    /**
     * Called once for each graph stored, and through notifyStorageErrorFromDatabase for each
     * that fails. Only the third report, in whatever order the daily, day-time and night-time
     * graphs finish, ends the batch, and it moves on to the graph screen only when none failed.
     * The date must be passed before unlockTargetDate, which clears it to empty strings.
     */
    @Override
    public synchronized void successfulDownload(String idEstacion, Constants.TypeOfGraph typeOfGraph) {
        counterGraphsReady++;
        if( counterGraphsReady == NUMBER_OF_GRAPHS ) {
            counterGraphsReady = 0;
            if( graphFailed == false ) {
                presenterDetalleEstacionRuido.proceedWithGraficaEstacionRuidoActivity(targetYear,
                                                                                      targetMonth,
                                                                                      targetDay);
            }
            graphFailed = false;
            unlockTargetDate();
        }
    }

    /**
     * queryURL is used exactly as given, and the parameter list stays empty.
     */
    public void downloadNewCalendarEntry(String queryURL){
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        JSONGETRequestDownloaderAsyncTask requestTask = new JSONGETRequestDownloaderAsyncTask(parameters,downloadNewCalendarEntry_AsyncTaskResponse());
        requestTask.execute(queryURL);
    }

    private JSONDownloaderAsyncTaskResponse downloadNewCalendarEntry_AsyncTaskResponse() {
        return new JSONDownloaderAsyncTaskResponse() {
            @Override
            public void procesarInicializacion() {

            }

            @Override
            public void procesarFinalizacion(JSONObject result) {
                // The animation stops whether the download succeeded or failed.
                presenterDetalleEstacionRuido.stopAnimationRuido();
                if (result != null) {
                    presenterDetalleEstacionRuido.successfulDownloadCalendar(result);
                } else {
                    presenterDetalleEstacionRuido.inflateDownloadErrorDialog();
                }
            }

        };
    }

    /**
     * Returns false while a date is already locked, so a second request cannot change the date
     * under downloads in flight. Only unlockTargetDate releases the lock, which happens once the
     * last graph has reported, stored or failed.
     */
    public boolean lockTargetDate(String targetYear,
                                  String targetMonth,
                                  String targetDay){
        if( targetDateLocked == false ){
            targetDateLocked = true;
            this.targetYear = targetYear;
            this.targetMonth = targetMonth;
            this.targetDay = targetDay;
            return true;
        }
        else{
            return false;
        }
    }

    public void unlockTargetDate(){
        targetDateLocked = false;
        targetYear = "";
        targetMonth = "";
        targetDay = "";
    }

    /**
     * Starts three requests built from the locked date, so lockTargetDate has to succeed first.
     * Before any lock the date fields are null, and after an unlock they are empty strings. The
     * idEstacion parameter hides the field of the same name.
     */
    public void downloadHistoryAllFeaturesForGraph(String idEstacion){
        String queryURL;
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        JSONGETRequestDownloaderAsyncTask requestTask;
        Constants.TypeOfGraph[] arrayGraphs = new Constants.TypeOfGraph[]{Constants.TypeOfGraph.RUIDO,
                                                                          Constants.TypeOfGraph.RUIDO_DIURNO,
                                                                          Constants.TypeOfGraph.RUIDO_NOCTURNO};
        Constants.TypeOfGraph currentTypeOfGraph;

        // All three tasks share the same empty parameter list.
        for(int i = 0; i < NUMBER_OF_GRAPHS; i++){
            currentTypeOfGraph = arrayGraphs[i];
            requestTask = new JSONGETRequestDownloaderAsyncTask(parameters,downloadHistoryAllFeaturesForGraph_AsyncResponse(currentTypeOfGraph));
            queryURL = "";
            switch(currentTypeOfGraph){
                // The daily noise graph needs the full date, so its path ends in
                // "<id>/<year>/<month>/<day>/".
                case RUIDO:{
                    queryURL = "http://cc-api.example:3000/cc_api/estaciones/grafica_ruido_dia/" +
                                idEstacion +
                                "/" +
                                targetYear +
                                "/" +
                                targetMonth +
                                "/" +
                                targetDay +
                                "/";
                } break;
                // The day-time and night-time graphs are monthly. Their path stops at the month,
                // "<id>/<year>/<month>/", and targetDay is not used.
                case RUIDO_DIURNO:{
                    queryURL = "http://cc-api.example:3000/cc_api/estaciones/grafica_ruido_diurno_mes/" +
                            idEstacion +
                            "/" +
                            targetYear +
                            "/" +
                            targetMonth +
                            "/";
                } break;
                case RUIDO_NOCTURNO:{
                    queryURL = "http://cc-api.example:3000/cc_api/estaciones/grafica_ruido_nocturno_mes/" +
                            idEstacion +
                            "/" +
                            targetYear +
                            "/" +
                            targetMonth +
                            "/";
                } break;
            }

            requestTask.execute(queryURL);
        }

    }

    /**
     * typeOfGraph is captured so that each response is stored under the graph it was requested
     * for.
     */
    private JSONDownloaderAsyncTaskResponse downloadHistoryAllFeaturesForGraph_AsyncResponse(final Constants.TypeOfGraph typeOfGraph) {
        return new JSONDownloaderAsyncTaskResponse() {
            @Override
            public void procesarInicializacion() {

            }

            @Override
            public void procesarFinalizacion(JSONObject result) {
                // This interactor is passed as the callback, so storage reports back through
                // successfulDownload or notifyStorageErrorFromDatabase.
                if (result != null) {
                    DBManager.storeGraficaEstacionRuidoData(context,
                            InteractorDetalleEstacionRuido.this,
                            result,
                            idEstacion,
                            typeOfGraph);
                } else {
                    // A failed download counts the same way a storage error does.
                    notifyStorageErrorFromDatabase();
                }
            }

        };
    }

}
