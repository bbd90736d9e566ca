/*
 * Serves the map screen with two parallel pipelines, air and noise, built the same way. A list
 * refresh downloads a JSON array, gives it to DBManager to store, and on the success callback
 * reads the stored list back through getLista..., whose deserialized result is what reaches the
 * presenter to draw. A detail request downloads one station by code into the database and forwards
 * the string reported back to the presenter. Besides the context and presenter the class keeps no
 * state: each callback either forwards an outcome or starts the next step. startAnalytics sends a
 * "Mapa" screen view through its own shared tracker.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskArrayResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskRequestParameter;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONGETRequestArrayDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONGETRequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBManager;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapInteractorPresenter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Map-screen interactor. It reads the stored air and noise station lists, downloads and stores new
 * lists, and downloads and stores a station's detail, then reports each outcome to the presenter.
 * It implements only InterfaceMapInteractorDatabase, so passing InteractorMap.this makes DBManager
 * pick its map overloads.
 */
public class InteractorMap implements InterfaceMapInteractorDatabase {

    /**
     * Used to build the tracker and passed to every DBManager call, both reads and stores.
     */
    private Context context;
    /**
     * Receives the drawn lists, detail results and every error; no method here returns a value.
     */
    private InterfaceMapInteractorPresenter presenterMap;

    public InteractorMap(Context context, InterfaceMapInteractorPresenter presenterMap) {
        super();
        this.context = context;
        this.presenterMap = presenterMap;
    }

    /**
     * Returns a new interactor on each call; the only state shared across instances is the static
     * tracker.
     */
    public static InteractorMap instanceOf(Context context, InterfaceMapInteractorPresenter presenterMap){
        return new InteractorMap(context, presenterMap);
    }

    /***
     * GOOGLE ANALYTICS
     */

    private static GoogleAnalytics sAnalytics;
    /**
     * Static, so it is built once and reused by every InteractorMap; it is a separate field from
     * the login interactor's tracker, though both are built from the same XML configuration.
     */
    private static Tracker sTracker;

    public void startAnalytics(){
        Tracker t = getDefaultTracker();

        // The screen name stays "Mapa" on this tracker for any later hit sent through it.
        if (t != null) {
            // Set the screen name
            t.setScreenName("Mapa");

            // Send a screen view
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Gets the GoogleAnalytics instance on every call and builds the tracker only while sTracker
     * is still null.
     */
    synchronized private Tracker getDefaultTracker() {
        sAnalytics = GoogleAnalytics.getInstance(context);
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.cc_global_tracker);
        }

        return sTracker;
    }

    /**
     *
     *
     * ESTACIONES CIUDADANOS CIENTIFICOS (AIRE)
     *
     *
     */

    /**
     * Reads the stored air stations; the list arrives in
     * deserializedJsonEstacionCiudadanosCientificosObjectsReady.
     */
    public void getListaEstacionesCiudadanosCientificos(){
        // No network request is made here, so the map shows whatever list is currently stored.
        DBManager.getListaEstacionesCiudadanosCientificosMapa(context, this);
    }

    @Override
    public void deserializedJsonEstacionCiudadanosCientificosObjectsReady(List<EstacionCiudadanosCientificos> listaEstacionesCiudadanosCientificos) {
        // Passed through unchanged; drawing and any filtering are left to the presenter.
        presenterMap.showInMapListaEstacionesCiudadanosCientificos(listaEstacionesCiudadanosCientificos);
    }

    /**
     * Downloads the air station list and stores it; once stored, it is read back from the
     * database.
     */
    public void downloadNewListaEstacionesCiudadanosCientificos(){
        // No parameters are sent; the array task's callback receives a JSONArray, matching a reply
        // whose top level is the list of stations.
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        JSONGETRequestArrayDownloaderAsyncTask asyncTask = new JSONGETRequestArrayDownloaderAsyncTask(parameters, downloadNewListaEstacionesCiudadanosCientificos_AsyncTaskResponse(context));
        asyncTask.execute(Constants.URL_SERVICE_CC_MAPA_JSON_LOCATION);
    }

    private JSONDownloaderAsyncTaskArrayResponse downloadNewListaEstacionesCiudadanosCientificos_AsyncTaskResponse(final Context context){
        JSONDownloaderAsyncTaskArrayResponse response = new JSONDownloaderAsyncTaskArrayResponse() {

            @Override
            public void procesarInicializacion() {
            }

            @Override
            public void procesarFinalizacion(JSONArray jsonArrayEstacionesCiudadanosCientificos) {
                // A null array stands for any failed download; it reports the same error as a
                // failed store, so the presenter cannot tell the two apart.
                if (jsonArrayEstacionesCiudadanosCientificos != null) {
                    // InteractorMap.this, because a bare this here would be the anonymous response
                    // object.
                    DBManager.storeEstacionesCiudadanosCientificosJSONArray(context, jsonArrayEstacionesCiudadanosCientificos, InteractorMap.this);
                } else {
                    presenterMap.notifyErrorEstacionesCiudadanosCientificos();
                }
            }
        };
        return response;
    }

    @Override
    public void successfulDownloadEstacionesCiudadanosCientificos() {
        // Success starts a read of the database rather than drawing the downloaded array, so the
        // full round trip is download, store, read back, then show.
        getListaEstacionesCiudadanosCientificos();
    }

    @Override
    public void errorStoringEstacionesCiudadanosCientificos() {
        // Same presenter error as a failed download.
        presenterMap.notifyErrorEstacionesCiudadanosCientificos();
    }

    /**
     * Downloads one air station's detail and stores it; success reports the station code.
     */
    public void downloadDetalleEstacionCiudadanosCientificos(String codigoEstacion){
        // Code CC0001 requests URL_SERVICE_CC_ESTACION_JSON_LOCATION + "CC0001/", with no
        // parameters.
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        JSONGETRequestDownloaderAsyncTask asyncTask = new JSONGETRequestDownloaderAsyncTask(parameters, downloadDetalleEstacionCiudadanosCientificos_AsyncTaskResponse(context, codigoEstacion));
        asyncTask.execute(Constants.URL_SERVICE_CC_ESTACION_JSON_LOCATION + codigoEstacion + "/");
    }

    private JSONDownloaderAsyncTaskResponse downloadDetalleEstacionCiudadanosCientificos_AsyncTaskResponse(final Context context, final String codigoEstacion){
        JSONDownloaderAsyncTaskResponse response = new JSONDownloaderAsyncTaskResponse() {

            @Override
            public void procesarInicializacion() {
            }

            @Override
            public void procesarFinalizacion(JSONObject result) {
                if (result != null) {
                    // The code is handed to DBManager with the reply so the stored detail is tied
                    // to this station.
                    DBManager.storeDetalleEstacionCiudadanosCientificosResumenJSONObject(context, codigoEstacion, result, InteractorMap.this);
                } else {
                    presenterMap.notifyErrorDetalleCiudadanosCientificos();
                }
            }
        };
        return response;
    }

    @Override
    public void successfulDownloadCiudadanosCientificos(String datos) {
        // datos is forwarded as it arrives, so the map presenter gets the stored result string.
        presenterMap.dataDetalleEstacionCiudadanosCientificosDownloadComplete(datos);
    }

    @Override
    public void notifyDownloadErrorCiudadanosCientificosFromDatabase() {
        // A store failure reports the same detail error as a failed download.
        presenterMap.notifyErrorDetalleCiudadanosCientificos();
    }

    /**
     *
     *
     * ESTACIONES RUIDO CIUDADANOS CIENTIFICOS
     *
     *
     */

    public void getListaEstacionesRuidoCiudadanosCientificos(){
        // Noise counterpart of getListaEstacionesCiudadanosCientificos; the stored list arrives in
        // deserializedJsonEstacionRuidoCiudadanosCientificosObjectsReady.
        DBManager.getListaEstacionesRuidoCiudadanosCientificosMapa(context, this);
    }

    @Override
    public void deserializedJsonEstacionRuidoCiudadanosCientificosObjectsReady(List<EstacionRuidoCiudadanosCientificos> listaEstacionesRuidoCiudadanosCientificos) {
        // The noise list is passed on as EstacionRuidoCiudadanosCientificos, the subclass that
        // colours markers by sound level.
        presenterMap.showInMapListaEstacionesRuidoCiudadanosCientificos(listaEstacionesRuidoCiudadanosCientificos);
    }

    /**
     * Noise counterpart of the air list refresh, on the noise map service; success again ends in a
     * read back from the database.
     */
    public void downloadNewListaEstacionesRuidoCiudadanosCientificos(){
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        JSONGETRequestArrayDownloaderAsyncTask asyncTask = new JSONGETRequestArrayDownloaderAsyncTask(parameters, downloadNewListaEstacionesRuidoCiudadanosCientificos_AsyncTaskResponse(context));
        asyncTask.execute(Constants.URL_SERVICE_CC_RUIDO_MAPA_JSON_LOCATION);
    }

    private JSONDownloaderAsyncTaskArrayResponse downloadNewListaEstacionesRuidoCiudadanosCientificos_AsyncTaskResponse(final Context context){
        JSONDownloaderAsyncTaskArrayResponse response = new JSONDownloaderAsyncTaskArrayResponse() {

            @Override
            public void procesarInicializacion() {
            }

            @Override
            public void procesarFinalizacion(JSONArray jsonArrayEstacionesRuidoCiudadanosCientificos) {
                // A null array means the download failed; it is reported with the noise-specific
                // error, leaving the air list untouched.
                if (jsonArrayEstacionesRuidoCiudadanosCientificos != null) {
                    // Stored through the noise overload so the air and noise lists are kept apart.
                    DBManager.storeEstacionesRuidoCiudadanosCientificosJSONArray(context, jsonArrayEstacionesRuidoCiudadanosCientificos, InteractorMap.this);
                } else {
                    presenterMap.notifyErrorEstacionesRuidoCiudadanosCientificos();
                }
            }
        };
        return response;
    }

    @Override
    public void successfulDownloadEstacionesRuidoCiudadanosCientificos() {
        // As with the air list, success re-reads the stored noise list instead of drawing the
        // downloaded array.
        getListaEstacionesRuidoCiudadanosCientificos();
    }

    @Override
    public void errorStoringEstacionesRuidoCiudadanosCientificos() {
        // Same noise error as a failed download.
        presenterMap.notifyErrorEstacionesRuidoCiudadanosCientificos();
    }

    /**
     * Same URL shape as the air detail, on the noise service base: code + "/".
     */
    public void downloadDetalleEstacionRuidoCiudadanosCientificos(String codigoEstacion){
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        JSONGETRequestDownloaderAsyncTask asyncTask = new JSONGETRequestDownloaderAsyncTask(parameters, downloadDetalleEstacionRuidoCiudadanosCientificos_AsyncTaskResponse(context, codigoEstacion));
        asyncTask.execute(Constants.URL_SERVICE_CC_RUIDO_ESTACION_JSON_LOCATION + codigoEstacion + "/");
    }

    private JSONDownloaderAsyncTaskResponse downloadDetalleEstacionRuidoCiudadanosCientificos_AsyncTaskResponse(final Context context, final String codigoEstacion){
        JSONDownloaderAsyncTaskResponse response = new JSONDownloaderAsyncTaskResponse() {

            @Override
            public void procesarInicializacion() {
            }

            @Override
            public void procesarFinalizacion(JSONObject result) {
                if (result != null) {
                    // InteractorMap.this again, since a bare this here would be the anonymous
                    // response.
                    DBManager.storeDetalleEstacionRuidoCiudadanosCientificosResumenJSONObject(context, codigoEstacion, result, InteractorMap.this);
                } else {
                    // The noise detail error, separate from the air one, so the presenter knows
                    // which kind of station failed.
                    presenterMap.notifyErrorDetalleRuidoCiudadanosCientificos();
                }
            }
        };
        return response;
    }

    @Override
    public void successfulDownloadRuidoCiudadanosCientificos(String datos) {
        // datos is forwarded unchanged to the noise detail handler.
        presenterMap.dataDetalleEstacionRuidoCiudadanosCientificosDownloadComplete(datos);
    }

    @Override
    public void notifyDownloadErrorRuidoCiudadanosCientificosFromDatabase() {
        // A store failure reports the same noise detail error as a failed download.
        presenterMap.notifyErrorDetalleRuidoCiudadanosCientificos();
    }

}
