/*
 * Sends an e-mail address as a POST parameter to the password-recovery service and reports the
 * outcome to the presenter. sendQuery builds the request and starts a background task. The
 * callback from sendQuery_AsyncTaskResponse receives the JSON reply and calls exactly one of
 * notifyQuerySuccess or notifyQueryError. Besides the context and presenter given at construction,
 * no state is kept between calls.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskRequestParameter;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONPOSTRequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceRecuperarPasswordPresenterInteractor;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Interactor de la vista RecuperarPasswordActivity: envía el correo electrónico al servicio de
 * recuperación de contraseña y avisa al presenter con notifyQuerySuccess o notifyQueryError.
 */
public class InteractorRecuperarPassword {

    private Context context;
    private InterfaceRecuperarPasswordPresenterInteractor presenterRecuperarPassword;

    public InteractorRecuperarPassword(Context context, InterfaceRecuperarPasswordPresenterInteractor presenterRecuperarPassword) {
        super();
        this.context = context;
        this.presenterRecuperarPassword = presenterRecuperarPassword;
    }

    /**
     * Static factory, the same as calling the constructor; each call gives a new instance.
     */
    public static InteractorRecuperarPassword instanceOf(Context context, InterfaceRecuperarPasswordPresenterInteractor presenterRecuperarPassword){
        return new InteractorRecuperarPassword(context, presenterRecuperarPassword);
    }

    /**
     * An unknown or empty e-mail gets an error reply, which the POST task hands over as null.
     */
    public void sendQuery(String email){
        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();
        // The value goes as given, with no trimming or null check here.
        parameters.add(new JSONDownloaderAsyncTaskRequestParameter("email", email));

        // Each call builds its own task and callback, so two quick calls run two requests that
        // each report to the presenter on their own.
        JSONPOSTRequestDownloaderAsyncTask asyncTask = new JSONPOSTRequestDownloaderAsyncTask(parameters, sendQuery_AsyncTaskResponse());
        asyncTask.execute(Constants.URL_SERVICE_CC_RECUPERAR_PASSWORD_JSON_LOCATION);
    }

    private JSONDownloaderAsyncTaskResponse sendQuery_AsyncTaskResponse(){
        JSONDownloaderAsyncTaskResponse response = new JSONDownloaderAsyncTaskResponse() {

            @Override
            public void procesarInicializacion() {
            }

            @Override
            public void procesarFinalizacion(JSONObject result) {
                // Success needs a non-null reply whose success field is true. A missing field
                // counts as false through the default, so either {} or a null reply ends in
                // notifyQueryError.
                if (result != null && result.optBoolean("success", false)) {
                    presenterRecuperarPassword.notifyQuerySuccess();
                } else {
                    presenterRecuperarPassword.notifyQueryError();
                }
            }
        };
        return response;
    }

}
