/*
 * Searches stations on the remote API, pages through the results and hands parsed
 * EstacionCiudadanosCientificos lists to the presenter. query sends the search text as a GET
 * parameter. Its callback stores the response's "next" link in enlaceServiceSiguientePagina, and
 * downloadMoreRecyclerViewEntries later requests that link to append further pages. Both callbacks
 * run when the asynchronous download finishes and report results, empty searches or errors through
 * the presenter interface. query must run first, because only a response sets the next-page link.
 * It also records an Analytics screen view named "BusquedaEstacion".
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskRequestParameter;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONGETRequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceBusquedaEstacionInteractorPresenter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractorBusquedaEstacion {

    private Context context;
    private InterfaceBusquedaEstacionInteractorPresenter presenterBusquedaEstacion;
    /**
     * Link to the next page of the current search, read from the response's "next" field. It is
     * null before any response arrives and may hold the text "null" on the last page.
     */
    private String enlaceServiceSiguientePagina;

    public InteractorBusquedaEstacion(Context context, InterfaceBusquedaEstacionInteractorPresenter presenterBusquedaEstacion) {
        super();
        this.context = context;
        this.presenterBusquedaEstacion = presenterBusquedaEstacion;
    }

    public static InteractorBusquedaEstacion instanceOf(Context context, InterfaceBusquedaEstacionInteractorPresenter presenterBusquedaEstacion){
        return new InteractorBusquedaEstacion(context, presenterBusquedaEstacion);
    }

    /***
     * GOOGLE ANALYTICS
     */

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    /**
     * The static tracker is created once for this class and then reused. The GoogleAnalytics
     * instance is fetched again on every call.
     */
    synchronized private Tracker getDefaultTracker() {
        sAnalytics = GoogleAnalytics.getInstance(context);
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.cc_global_tracker);
        }

        return sTracker;
    }

    public void startAnalytics(){
        Tracker t = getDefaultTracker();

        if (t != null) {
            // Set the screen name
            t.setScreenName("BusquedaEstacion");

            // Send a screen view
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Sends a single "query" parameter holding the search text. Results come back later through
     * the callback built by query_AsyncTaskResponse, not as a return value.
     */
    public void query(String textQuery){

        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();

        parameters.add(new JSONDownloaderAsyncTaskRequestParameter("query", textQuery));

        JSONDownloaderAsyncTaskResponse asyncResponse = query_AsyncTaskResponse(context);

        JSONGETRequestDownloaderAsyncTask asyncTask = new JSONGETRequestDownloaderAsyncTask(parameters, asyncResponse);

        asyncTask.execute("http://cc-api.example:3000/cc_api/estaciones/buscar/");
    }

    private JSONDownloaderAsyncTaskResponse query_AsyncTaskResponse(final Context context){
        JSONDownloaderAsyncTaskResponse response = new JSONDownloaderAsyncTaskResponse() {

            public void procesarFinalizacion(JSONObject result) {

                if (result != null) {

                    boolean parseErrors = false;

                    try {

                        int numberOfResults = result.getInt("count");

                        // A count of zero goes straight to emptyQueryResults without reading
                        // "next", so any link from an earlier search stays in place.
                        if(numberOfResults != 0) {

                            // The link is stored before the results are parsed, so it stays
                            // updated even if parsing fails further on.
                            enlaceServiceSiguientePagina = result.getString("next");

                            JSONArray arrayResults = result.getJSONArray("results");

                            ArrayList<EstacionCiudadanosCientificos> listItems = new ArrayList<EstacionCiudadanosCientificos>();

                            // Each array entry becomes one station, in response order. A
                            // JSONException or ParseException stops the loop, and no partial list
                            // is delivered.
                            for (int i = 0; i < arrayResults.length(); i++) {
                                JSONObject estacionJSON = arrayResults.getJSONObject(i);

                                EstacionCiudadanosCientificos estacion = new EstacionCiudadanosCientificos();

                                estacion.inicializarDesdeJSONBusqueda(estacionJSON);

                                listItems.add(estacion);
                            }

                            presenterBusquedaEstacion.queryResults(listItems);

                        } else {

                            presenterBusquedaEstacion.emptyQueryResults();
                        }

                    } catch (ParseException | JSONException e) {

                        parseErrors = true;

                    }

                    // The flag keeps error reporting in one place after the try block, so
                    // queryWithErrors is called once per failed response.
                    if(parseErrors){

                        presenterBusquedaEstacion.queryWithErrors();
                    }

                } else {
                    // A null result from the download task is reported as an error, not as an
                    // empty search.
                    presenterBusquedaEstacion.queryWithErrors();
                }
            }

            public void procesarInicializacion(){

            }
        };
        return response;
    }

    /**
     * Returns true only when a next-page request was started. False means there is no further
     * page, for example when "next" was a JSON null read as the string "null".
     */
    public boolean downloadMoreRecyclerViewEntries(){

        if( (enlaceServiceSiguientePagina != null) && !enlaceServiceSiguientePagina.equalsIgnoreCase("null") ){

            ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
            JSONDownloaderAsyncTaskResponse asyncResponse = this.downloadMoreRecyclerViewEntries_AsyncTaskResponse();
            // No parameters are added; the request goes to the stored link exactly as the server
            // returned it.
            JSONGETRequestDownloaderAsyncTask asyncTask = new JSONGETRequestDownloaderAsyncTask(parameters, asyncResponse);
            asyncTask.execute(enlaceServiceSiguientePagina);

            return true;

        } else {
            return false;
        }
    }

    private JSONDownloaderAsyncTaskResponse downloadMoreRecyclerViewEntries_AsyncTaskResponse(){

        JSONDownloaderAsyncTaskResponse response = new JSONDownloaderAsyncTaskResponse() {

            public void procesarFinalizacion(JSONObject result) {

                if (result != null) {

                    JSONArray arrayResults;
                    int numberOfResults = 0;

                    try {

                        // Overwritten with each page's link, so the following call asks for the
                        // page after this one.
                        enlaceServiceSiguientePagina = result.getString("next");

                        numberOfResults = result.getInt("count");
                        arrayResults = result.getJSONArray("results");

                        // The search counts as empty only when the array is null and the count is
                        // zero or less; otherwise the parsed entries are appended to the list.
                        if (arrayResults == null && numberOfResults <= 0){

                            presenterBusquedaEstacion.setIsLoading(false);

                            presenterBusquedaEstacion.emptyQueryResults();

                        } else {

                            ArrayList<EstacionCiudadanosCientificos> listItems = new ArrayList<EstacionCiudadanosCientificos>();

                            for (int i = 0; i < arrayResults.length(); i++) {
                                JSONObject estacionJSON = arrayResults.getJSONObject(i);

                                EstacionCiudadanosCientificos estacion = new EstacionCiudadanosCientificos();

                                estacion.inicializarDesdeJSONBusqueda(estacionJSON);

                                listItems.add(estacion);
                            }

                            presenterBusquedaEstacion.addEntriesToRecyclerView(listItems);
                        }

                    } catch (ParseException | JSONException e) {

                        // The loading flag is cleared before the error is reported, so the list
                        // can request pages again.
                        presenterBusquedaEstacion.setIsLoading(false);
                        presenterBusquedaEstacion.queryWithErrors();
                    }

                } else {
                    presenterBusquedaEstacion.setIsLoading(false);
                    presenterBusquedaEstacion.queryWithErrors();
                }
            }

            public void procesarInicializacion(){

            }
        };

        return response;
    }

}
