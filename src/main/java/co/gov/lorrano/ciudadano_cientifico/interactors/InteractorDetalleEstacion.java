package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskRequestParameter;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONGETRequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBManager;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionInteractorPresenter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Interactor for the station detail screen. It reads the station summary from the database,
 * downloads calendar entries, and downloads the three history graphs for one locked date, then
 * reports each outcome to the presenter.
 */
public class InteractorDetalleEstacion implements InterfaceDetalleEstacionInteractorDatabase {
    //comms
    private Context context;
    private InterfaceDetalleEstacionInteractorPresenter presenterDetalleEstacion;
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

    public InteractorDetalleEstacion(Context context,
                                     String idEstacion,
                                     InterfaceDetalleEstacionInteractorPresenter presenterDetalleEstacion) {
        this.context = context;
        this.presenterDetalleEstacion = presenterDetalleEstacion;
        this.idEstacion = idEstacion;
        counterGraphsReady = 0;
        targetDateLocked = false;
    }

    public static InteractorDetalleEstacion instanceOf(Context context,
                                                       String idEstacion,
                                                       InterfaceDetalleEstacionInteractorPresenter presenterDetalleEstacion) {
        return new InteractorDetalleEstacion(context,
                                             idEstacion,
                                             presenterDetalleEstacion);
    }

    /*-----------------------------------------------------------------*/
    /*   Analytics                                                     */
    /*-----------------------------------------------------------------*/
    public void startAnalytics() {
        Tracker t = getDefaultTracker();
        if( t != null ) {
            t.setScreenName("DetalleEstacion");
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


    public void extractDetalleResumenEstacionFromDataBase(){
        DBManager.getDetalleResumenEstacionCiudadanosCientificos(context,idEstacion,this);
    }

    @Override
    public void deserializedJsonObjectReady(EstacionCiudadanosCientificos estacion) {
        presenterDetalleEstacion.detalleEstacionDataBaseExtractionComplete(estacion);
    }

    /**
     * A storage failure for any graph fails the whole batch. It still counts as reported, so the
     * counter and the date lock are reset only once the other graphs have reported too, and their
     * late results cannot count toward a new date.
     */
    @Override
    public void notifyStorageErrorFromDatabase() {
        graphFailed = true;

        presenterDetalleEstacion.inflateDownloadGraficaEstacionErrorDialog();
        successfulDownload(idEstacion, null);
    }

    /**
     * Called once for each graph stored, and through notifyStorageErrorFromDatabase for each
     * that fails. Only the third report, in whatever order PM25, temperature and humidity finish,
     * ends the batch, and it moves on to the graph screen only when none failed. The date must be
     * passed before unlockTargetDate, which clears it to empty strings.
     */
    @Override
    public synchronized void successfulDownload(String idEstacion, Constants.TypeOfGraph typeOfGraph) {
        counterGraphsReady++;
        if( counterGraphsReady == NUMBER_OF_GRAPHS ) {
            counterGraphsReady = 0;
            if( graphFailed == false ) {
                presenterDetalleEstacion.proceedWithGraficaEstacionActivity(targetYear,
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
                presenterDetalleEstacion.stopAnimation();
                if (result != null) {
                    presenterDetalleEstacion.successfulDownloadCalendar(result);
                } else {
                    presenterDetalleEstacion.inflateDownloadErrorDialog();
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
     * Before any lock the date fields are null, and after an unlock they are empty strings. Each
     * path ends in "<id>/<year>/<month>/<day>/". The idEstacion parameter hides the field of the
     * same name.
     */
    public void downloadHistoryAllFeaturesForGraph(String idEstacion){
        String queryURL;
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        JSONGETRequestDownloaderAsyncTask requestTask;
        Constants.TypeOfGraph[] arrayGraphs = new Constants.TypeOfGraph[]{Constants.TypeOfGraph.PM25,
                Constants.TypeOfGraph.TEMPERATURE,
                Constants.TypeOfGraph.RELATIVE_HUMIDITY };
        Constants.TypeOfGraph currentTypeOfGraph;

        // All three tasks share the same empty parameter list.
        for(int i = 0; i < NUMBER_OF_GRAPHS; i++){
            currentTypeOfGraph = arrayGraphs[i];
            requestTask = new JSONGETRequestDownloaderAsyncTask(parameters,downloadHistoryAllFeaturesForGraph_AsyncResponse(currentTypeOfGraph));
            queryURL = "";
            switch(currentTypeOfGraph){
                case PM25:{
                    queryURL = "http://cc-api.example:3000/cc_api/estaciones/grafica_pm2_5/";
                } break;
                case TEMPERATURE:{
                    queryURL = "http://cc-api.example:3000/cc_api/estaciones/grafica_temperature/";
                } break;
                case RELATIVE_HUMIDITY:{
                    queryURL = "http://cc-api.example:3000/cc_api/estaciones/grafica_relative_humidity/";
                } break;
            }
            queryURL += idEstacion +
                        "/" +
                        targetYear +
                        "/" +
                        targetMonth +
                        "/" +
                        targetDay +
                        "/";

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
                    DBManager.storeGraficaEstacionData(context,
                            InteractorDetalleEstacion.this,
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
