/*
 * Downloads one station's detail from the API by its code, caches the raw JSON through DBManager
 * and hands the parsed station to the presenter for sharing. downloadDetalleEstacion starts the
 * GET request. The callback from downloadDetalleEstacion_AsyncTaskResponse runs when the request
 * ends and reports either the station or an error. The class also records an Analytics screen view
 * named "CompartirDetalleEstacion".
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskRequestParameter;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONGETRequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBManager;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceCompartirDetalleEstacionPresenterInteractor;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractorCompartirDetalleEstacion {

    private Context context;

    private InterfaceCompartirDetalleEstacionPresenterInteractor presenterCompartirDetalleEstacion;

    public InteractorCompartirDetalleEstacion(Context context, InterfaceCompartirDetalleEstacionPresenterInteractor presenterCompartirDetalleEstacion) {

        super();

        this.context = context;
        this.presenterCompartirDetalleEstacion = presenterCompartirDetalleEstacion;
    }

    public static InteractorCompartirDetalleEstacion instanceOf(Context context, InterfaceCompartirDetalleEstacionPresenterInteractor presenterCompartirDetalleEstacion){

        return new InteractorCompartirDetalleEstacion(context, presenterCompartirDetalleEstacion);
    }

    /***
     * GOOGLE ANALYTICS
     */

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    public void startAnalytics(){
        Tracker t = getDefaultTracker();

        if (t != null) {
            // Set the screen name
            t.setScreenName("CompartirDetalleEstacion");

            // Send a screen view
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Builds the shared static tracker on first use and returns the same one afterwards. The
     * GoogleAnalytics instance is fetched again on each call.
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
     * DETALLE ESTACIÓN
     *
     *
     */

    public void downloadDetalleEstacion(String codigoEstacion){

        // No query parameters are sent; the station code goes in the URL path instead.
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();

        JSONDownloaderAsyncTaskResponse asyncResponse = downloadDetalleEstacion_AsyncTaskResponse(context, codigoEstacion);

        JSONGETRequestDownloaderAsyncTask asyncTask = new JSONGETRequestDownloaderAsyncTask(parameters, asyncResponse);

        // The code is placed between path segments with a trailing slash, so code "A1" requests
        // .../estaciones/estacion/A1/. The code is not encoded.
        asyncTask.execute("http://cc-api.example:3000/cc_api/estaciones/estacion/" + codigoEstacion + "/");

    }

    /**
     * The context and station code are captured as final so the callback can still use them after
     * the request finishes.
     */
    private JSONDownloaderAsyncTaskResponse downloadDetalleEstacion_AsyncTaskResponse(final Context context, final String codigoEstacionCiudadanosCientificos){
        JSONDownloaderAsyncTaskResponse response = new JSONDownloaderAsyncTaskResponse() {

            public void procesarFinalizacion(JSONObject result) {
                if (result != null) {

                    // The raw response is stored before parsing, so it is cached even if parsing
                    // below fails. Casting null to InteractorMap selects which overload is called,
                    // and no map interactor is passed.
                    DBManager.storeDetalleEstacionResumenJSONObject(context, codigoEstacionCiudadanosCientificos, result, (InteractorMap) null);

                    boolean parseErrors = false;

                    try {

                        EstacionCiudadanosCientificos estacion = new EstacionCiudadanosCientificos();
                        estacion.inicializarDesdeJSONEstacion(result);

                        // Reached only when inicializarDesdeJSONEstacion completes without
                        // throwing.
                        presenterCompartirDetalleEstacion.successfulDownloadDetalleEstacion(estacion);

                    } catch (ParseException | JSONException e) {

                        parseErrors = true;
                    }

                    if(parseErrors){

                        presenterCompartirDetalleEstacion.notifyErrorDownloadingDetalleEstacion();
                    }

                } else {

                    // A null result from the download task is reported the same way as a parse
                    // failure.
                    presenterCompartirDetalleEstacion.notifyErrorDownloadingDetalleEstacion();
                }
            }

            public void procesarInicializacion(){

            }
        };
        return response;
    }

}
