/*
 * Runs the login screen's network work. performLoginWithCredentials posts the credentials, and its
 * callback records the station type and hands the station code to the presenter.
 * downloadDetalleEstacionCiudadanosCientificos then fetches that station's detail from the air or
 * the noise service, chosen by tipoEstacion, and gives a non-null reply to DBManager, whose
 * outcome comes back through the four interface callbacks at the end, each of which only forwards
 * to the presenter. tipoEstacion is the only state shared between the two steps, so a detail
 * download started before a login reply has arrived takes the air-then-noise path. startAnalytics
 * is independent of both and sends one "Login" screen view.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskRequestParameter;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONGETRequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONPOSTRequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBManager;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceLoginInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceLoginPresenterInteractor;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Login interactor. It sends the credentials to the login service and downloads and stores the
 * detail of the user's station, air or noise. It implements only InterfaceLoginInteractorDatabase,
 * so passing InteractorLogin.this makes DBManager pick its login overloads.
 */
public class InteractorLogin implements InterfaceLoginInteractorDatabase {

    /**
     * Used to build the analytics tracker and passed to DBManager with every detail it stores.
     */
    private Context context;
    /**
     * Receives every outcome; no method here returns a result to its caller, all results arrive
     * later through this presenter.
     */
    private InterfaceLoginPresenterInteractor presenterLogin;
    /**
     * Station type given by the last successful login ("aire" or "ruido"). It stays null for a
     * saved login, whose reply was not seen in this run.
     */
    private String tipoEstacion;

    public InteractorLogin(Context context, InterfaceLoginPresenterInteractor presenterLogin) {
        super();
        this.context = context;
        this.presenterLogin = presenterLogin;
    }

    /**
     * Builds a new interactor on every call; nothing is cached or shared except the static tracker
     * below.
     */
    public static InteractorLogin instanceOf(Context context, InterfaceLoginPresenterInteractor presenterLogin){
        return new InteractorLogin(context, presenterLogin);
    }

    /***
     * GOOGLE ANALYTICS
     */

    private static GoogleAnalytics sAnalytics;
    /**
     * Static, so the first InteractorLogin that sends a screen view creates the tracker and every
     * later instance reuses it.
     */
    private static Tracker sTracker;

    public void startAnalytics(){
        Tracker t = getDefaultTracker();

        // The screen name is set on the shared tracker itself, so it stays "Login" for any later
        // hit sent through it.
        if (t != null) {
            // Set the screen name
            t.setScreenName("Login");

            // Send a screen view
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Looks up the GoogleAnalytics instance on every call, but builds a tracker from
     * R.xml.cc_global_tracker only while sTracker is still null.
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
     * LOGIN
     *
     *
     */

    /**
     * A failed request (no reply or an unreadable one) reports notifyErrorLogin(true); a reply
     * with success false, wrong user or password, reports notifyErrorLogin(false).
     */
    public void performLoginWithCredentials(String usuario, String password, boolean tipoBusquedaCedula){
        // Three name=value parameters, in this order; tipo is "cedula" when tipoBusquedaCedula is
        // true and "codigo" otherwise.
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        parameters.add(new JSONDownloaderAsyncTaskRequestParameter("usuario", usuario));
        parameters.add(new JSONDownloaderAsyncTaskRequestParameter("password", password));
        parameters.add(new JSONDownloaderAsyncTaskRequestParameter("tipo", tipoBusquedaCedula ? "cedula" : "codigo"));

        // The URL is given to execute, not to the constructor; the response built below receives
        // the reply as a JSONObject, or null when it could not be obtained.
        JSONPOSTRequestDownloaderAsyncTask asyncTask = new JSONPOSTRequestDownloaderAsyncTask(parameters, performLoginWithCredentials_AsyncTaskResponse());
        asyncTask.execute(Constants.URL_SERVICE_CC_LOGIN_JSON_LOCATION);
    }

    /**
     * Each call builds a fresh callback; procesarInicializacion is left empty, so nothing happens
     * before the request runs.
     */
    private JSONDownloaderAsyncTaskResponse performLoginWithCredentials_AsyncTaskResponse(){
        JSONDownloaderAsyncTaskResponse response = new JSONDownloaderAsyncTaskResponse() {

            @Override
            public void procesarInicializacion() {
            }

            @Override
            public void procesarFinalizacion(JSONObject result) {
                if (result == null) {
                    presenterLogin.notifyErrorLogin(true);
                    return;
                }

                // optBoolean with a default of false makes a reply without a success key count as
                // rejected credentials, not as a failed request.
                if (!result.optBoolean("success", false)) {
                    presenterLogin.notifyErrorLogin(false);
                    return;
                }

                // optString gives "" for a missing key, so tipoEstacion becomes non-null and a
                // later detail download takes the air path without the noise fallback; a missing
                // codigo likewise reaches the presenter as "".
                tipoEstacion = result.optString("tipo_estacion");
                presenterLogin.notifySuccessfulLogin(result.optString("codigo"));
            }
        };
        return response;
    }

    /**
     *
     *
     * DETALLE ESTACIÓN
     *
     *
     */

    /**
     * After a login in this run the station type from its reply picks the air or the noise
     * detail. For a saved login the type is unknown: the air detail is tried first and, if its
     * download fails, the noise detail.
     */
    public void downloadDetalleEstacionCiudadanosCientificos(String codigoEstacion){
        // Written as "ruido".equals so a null tipoEstacion is allowed; the match is
        // case-sensitive, so "Ruido", "aire" or "" all go to the air branch.
        if ("ruido".equals(tipoEstacion)) {
            downloadDetalleEstacionRuido(codigoEstacion);
        } else {
            // The fallback flag is true only when no login reply was seen in this run, i.e.
            // tipoEstacion is still null.
            downloadDetalleEstacionAire(codigoEstacion, tipoEstacion == null);
        }
    }

    private void downloadDetalleEstacionAire(String codigoEstacion, boolean probarRuidoSiFalla){
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        // No parameters are sent; the code goes in the path, so code CC0001 requests
        // URL_SERVICE_CC_ESTACION_JSON_LOCATION + "CC0001/".
        JSONGETRequestDownloaderAsyncTask asyncTask = new JSONGETRequestDownloaderAsyncTask(parameters, downloadDetalleEstacionAire_AsyncTaskResponse(context, codigoEstacion, probarRuidoSiFalla));
        asyncTask.execute(Constants.URL_SERVICE_CC_ESTACION_JSON_LOCATION + codigoEstacion + "/");
    }

    private JSONDownloaderAsyncTaskResponse downloadDetalleEstacionAire_AsyncTaskResponse(final Context context, final String codigoEstacion, final boolean probarRuidoSiFalla){
        JSONDownloaderAsyncTaskResponse response = new JSONDownloaderAsyncTaskResponse() {

            @Override
            public void procesarInicializacion() {
            }

            @Override
            public void procesarFinalizacion(JSONObject result) {
                if (result != null) {
                    // InteractorLogin.this is needed because a bare this here would be the
                    // anonymous response object. Only a failed download can fall back to noise; a
                    // stored reply never does.
                    DBManager.storeDetalleEstacionCiudadanosCientificosResumenJSONObject(context, codigoEstacion, result, InteractorLogin.this);
                } else if (probarRuidoSiFalla) {
                    // A single fallback: if the noise download also fails, the noise error is
                    // reported, not the air one.
                    downloadDetalleEstacionRuido(codigoEstacion);
                } else {
                    presenterLogin.notifyErrorDetalleCiudadanosCientificos();
                }
            }
        };
        return response;
    }

    private void downloadDetalleEstacionRuido(String codigoEstacion){
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        JSONGETRequestDownloaderAsyncTask asyncTask = new JSONGETRequestDownloaderAsyncTask(parameters, downloadDetalleEstacionRuido_AsyncTaskResponse(context, codigoEstacion));
        // Same URL shape as the air detail, on the noise service base.
        asyncTask.execute(Constants.URL_SERVICE_CC_RUIDO_ESTACION_JSON_LOCATION + codigoEstacion + "/");
    }

    private JSONDownloaderAsyncTaskResponse downloadDetalleEstacionRuido_AsyncTaskResponse(final Context context, final String codigoEstacion){
        JSONDownloaderAsyncTaskResponse response = new JSONDownloaderAsyncTaskResponse() {

            @Override
            public void procesarInicializacion() {
            }

            @Override
            public void procesarFinalizacion(JSONObject result) {
                if (result != null) {
                    DBManager.storeDetalleEstacionRuidoCiudadanosCientificosResumenJSONObject(context, codigoEstacion, result, InteractorLogin.this);
                } else {
                    presenterLogin.notifyErrorDetalleCiudadanosCientificosRuido();
                }
            }
        };
        return response;
    }

    @Override
    public void successfulDownloadCiudadanosCientificos(String resultado) {
        // resultado is dropped; the login presenter is only told that the air detail is ready.
        presenterLogin.dataDetalleEstacionCiudadanosCientificosDownloadComplete();
    }

    @Override
    public void notifyDownloadErrorCiudadanosCientificosFromDatabase() {
        presenterLogin.notifyErrorDetalleCiudadanosCientificos();
    }

    @Override
    public void successfulDownloadCiudadanosCientificosRuido(String resultado) {
        // As with the air detail, resultado is not passed on.
        presenterLogin.dataDetalleEstacionRuidoCiudadanosCientificosDownloadComplete();
    }

    @Override
    public void notifyDownloadErrorCiudadanosCientificosRuidoFromDatabase() {
        presenterLogin.notifyErrorDetalleCiudadanosCientificosRuido();
    }

}
