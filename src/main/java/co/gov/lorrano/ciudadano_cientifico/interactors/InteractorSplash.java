/*
 * Fetches three JSON arrays for the splash stage: the station list, the noise station list and the
 * active notifications. Each uses its own JSONGETRequestArrayDownloaderAsyncTask with an empty
 * parameter list. When a download finishes with a non-null array, the array goes to DBManager for
 * storage, with this object as the database callback, and the storage callbacks below forward
 * success or failure to the presenter. A null array or any storage error ends in the same
 * notifyErrorDownloadingContent call. Stored notifications are read back through
 * extractNotifications and handed to the presenter as a string array.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskArrayResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskRequestParameter;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONGETRequestArrayDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBManager;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceSplashInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceSplashInteractorPresenter;

import java.util.ArrayList;

import org.json.JSONArray;

public class InteractorSplash implements InterfaceSplashInteractorDatabase {


    /**
     * Kept for the object's lifetime and captured by every response callback, which passes it on
     * to DBManager when storing.
     */
    private Context context;
    /**
     * Receives every outcome; the three downloads and their storage steps all report failure
     * through one method, so the presenter cannot tell which stage failed.
     */
    private InterfaceSplashInteractorPresenter splashPresenter;

    /**
     * Static factory that does nothing beyond calling the constructor.
     */
    public static InteractorSplash instanceOf(Context context, InterfaceSplashInteractorPresenter interfaceSplashInteractorPresenter){
        return  new InteractorSplash(context, interfaceSplashInteractorPresenter);
    }

    public InteractorSplash(Context context, InterfaceSplashInteractorPresenter interfaceSplashInteractorPresenter){
        this.context = context;
        this.splashPresenter = interfaceSplashInteractorPresenter;
    }

    /**
     * Holds only the most recently started station download; calling the download method again
     * replaces it, so the stop method cancels only the newest task.
     */
    private JSONGETRequestArrayDownloaderAsyncTask asyncTaskDownloadEstacionesCiudadanosCientificos;
    public void downloadDataEstacionesCiudadanosCientificos(){
        // The empty list sends the GET request with no extra parameters.
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> listaRequestParameter = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        asyncTaskDownloadEstacionesCiudadanosCientificos = new JSONGETRequestArrayDownloaderAsyncTask(listaRequestParameter, downloadDataEstacionesCiudadanosCientificos_AsyncTaskResponse(context));
        // The URL is the single varargs argument of AsyncTask.execute, so the request runs off the
        // calling thread and this method returns at once.
        asyncTaskDownloadEstacionesCiudadanosCientificos.execute("http://stations.example:3000/cc_api/estaciones/listar/");
    }


    private JSONGETRequestArrayDownloaderAsyncTask asyncTaskDownloadEstacionesRuidoCiudadanosCientificos;
    public void downloadDataEstacionesRuidoCiudadanosCientificos(){
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> listaRequestParameter = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        asyncTaskDownloadEstacionesRuidoCiudadanosCientificos = new JSONGETRequestArrayDownloaderAsyncTask(listaRequestParameter, downloadDataEstacionesRuidoCiudadanosCientificos_AsyncTaskResponse(context));
        asyncTaskDownloadEstacionesRuidoCiudadanosCientificos.execute("http://stations.example:3000/cc_api/estaciones/ruido/listar/");
    }

    /**
     * Must follow downloadDataEstacionesCiudadanosCientificos, the only place the field is set;
     * before that it is null. cancel(true) also interrupts the worker thread if it is running.
     */
    public void stopDownloadingDataEstacionesCiudadanosCientificos(){
        asyncTaskDownloadEstacionesCiudadanosCientificos.cancel(true);
    }

    /**
     * Same precondition as above, for the noise station task set in
     * downloadDataEstacionesRuidoCiudadanosCientificos.
     */
    public void stopDownloadingDataEstacionesRuidoCiudadanosCientificos(){
        asyncTaskDownloadEstacionesRuidoCiudadanosCientificos.cancel(true);
    }

    /**
     * Builds the callback for the station download; the start hook does nothing, and all work
     * happens when the array arrives.
     */
    private JSONDownloaderAsyncTaskArrayResponse downloadDataEstacionesCiudadanosCientificos_AsyncTaskResponse(final Context context){

        JSONDownloaderAsyncTaskArrayResponse asyncResponse = new JSONDownloaderAsyncTaskArrayResponse() {

            @Override
            public void procesarInicializacion() {
            }

            @Override
            public void procesarFinalizacion(JSONArray jsonArrayEstacionesCiudadanosCientificos) {
                // Only null counts as a failed download; an empty array still goes to storage, and
                // the store task reports success or failure.
                if(jsonArrayEstacionesCiudadanosCientificos != null){
                    // InteractorSplash.this is used, not this, because inside the anonymous class
                    // this is the callback itself; the outer class implements only
                    // InterfaceSplashInteractorDatabase, so the call resolves to the splash
                    // overload of DBManager and results come back to the methods below.
                    DBManager.storeEstacionesCiudadanosCientificosJSONArray(context, jsonArrayEstacionesCiudadanosCientificos, InteractorSplash.this);
                } else {
                    splashPresenter.notifyErrorDownloadingContent();
                }
            }
        };

        return asyncResponse;
    }

    private JSONDownloaderAsyncTaskArrayResponse downloadDataEstacionesRuidoCiudadanosCientificos_AsyncTaskResponse(final Context context){

            JSONDownloaderAsyncTaskArrayResponse asyncResponse = new JSONDownloaderAsyncTaskArrayResponse() {

                @Override
                public void procesarInicializacion() {
                }

                @Override
                public void procesarFinalizacion(JSONArray jsonArrayEstacionesRuidoCiudadanosCientificos) {
                    if(jsonArrayEstacionesRuidoCiudadanosCientificos != null){
                        DBManager.storeEstacionesRuidoCiudadanosCientificosJSONArray(context, jsonArrayEstacionesRuidoCiudadanosCientificos, InteractorSplash.this);
                    } else {
                        splashPresenter.notifyErrorDownloadingContent();
                    }

                }
            };

        return asyncResponse;
    }

    /**
     * Called back by the store task once the station array is saved; it only relays to the
     * presenter.
     */
    @Override
    public void successfulDownloadEstacionesCiudadanosCientificos() {
        this.splashPresenter.dataEstacionesCiudadanosCientificosDownloadComplete();
    }

    @Override
    public void successfulDownloadEstacionesRuidoCiudadanosCientificos(){
        this.splashPresenter.dataEstacionesRuidoCiudadanosCientificosDownloadComplete();
    }

    @Override
    public void errorStoringEstacionesCiudadanosCientificos() {
        this.splashPresenter.notifyErrorDownloadingContent();
    }

    @Override
    public void errorStoringEstacionesRuidoCiudadanosCientificos(){
        this.splashPresenter.notifyErrorDownloadingContent();
    }

    //Notificaciones
    private JSONGETRequestArrayDownloaderAsyncTask asyncTaskDownloadNotificaciones;

    /**
     * Must follow downloadNotifications, which sets the task field; before that it is null.
     */
    public void stopDownloadingNotifications(){
        asyncTaskDownloadNotificaciones.cancel(true);
    }

    public void downloadNotifications(){
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> listaRequestParameter = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        asyncTaskDownloadNotificaciones = new JSONGETRequestArrayDownloaderAsyncTask(listaRequestParameter, downloadNotifications_AsyncTaskResponse(context));
        asyncTaskDownloadNotificaciones.execute("http://stations.example:3000/cc_api/notifications/download_active_notifications");
    }

    private JSONDownloaderAsyncTaskArrayResponse downloadNotifications_AsyncTaskResponse(final Context context){

        JSONDownloaderAsyncTaskArrayResponse asyncResponse = new JSONDownloaderAsyncTaskArrayResponse() {

            @Override
            public void procesarInicializacion() {}

            @Override
            public void procesarFinalizacion(JSONArray jsonArrayNotificaciones) {
                // Same rule as for the stations: null reports an error, and any other array, even
                // an empty one, is stored.
                if(jsonArrayNotificaciones != null){
                    DBManager.storeNotificationsJSONArray(context, jsonArrayNotificaciones, InteractorSplash.this);
                } else {
                    splashPresenter.notifyErrorDownloadingContent();
                }
            }
        };

        return asyncResponse;
    }

    @Override
    public void successfulDownloadNotifications() {
        this.splashPresenter.dataNotificationsDownloadComplete();
    }

    @Override
    public void errorStoringNotifications() {
        this.splashPresenter.notifyErrorDownloadingContent();
    }

    /**
     * Reads the stored notifications on a background task and returns through
     * successfulExtractionNotifications. Nothing here waits for downloadNotifications, so reading
     * fresh data depends on calling this after dataNotificationsDownloadComplete.
     */
    public void extractNotifications(){
        DBManager.getNotifications(this.context, this);
    }

    /**
     * Passes the extracted array to the presenter unchanged.
     */
    @Override
    public void successfulExtractionNotifications(String[] notificaciones) {
        this.splashPresenter.returnExtractedNotifications(notificaciones);
    }
}
