/*
 * Uploads a user comment to the comments endpoint through a multipart POST task: name, email, text
 * and an optional image. sendCommentary builds the request. The callback from
 * sendCommentaryAsyncResponse tells the presenter whether the upload returned a response. The
 * parameter names and the endpoint are public constants.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;
import android.graphics.Bitmap;

import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskRequestParameter;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONPOSTImageBitmapFileUploadRequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceComentariosPresenterInteractor;

import java.util.ArrayList;

import org.json.JSONObject;

public class InteractorComentarios {

    private Context context;

    private InterfaceComentariosPresenterInteractor presenterComentarios;

    public InteractorComentarios(Context context, InterfaceComentariosPresenterInteractor presenterComentarios) {
        super();

        this.context = context;
        this.presenterComentarios = presenterComentarios;
    }

    public static InteractorComentarios instanceOf(Context context, InterfaceComentariosPresenterInteractor presenterComentarios){
        return new InteractorComentarios(context, presenterComentarios);
    }

    public void sendCommentary(String commentaryUserFullname, String commentaryUserEmail, String commentaryText, Bitmap imageFile){

        // Left null when there is no image, so the task receives a null key together with the null
        // bitmap.
        String imageFileKey = null;

        ArrayList<JSONDownloaderAsyncTaskRequestParameter> parameters = new ArrayList<JSONDownloaderAsyncTaskRequestParameter>();

        parameters.add(new JSONDownloaderAsyncTaskRequestParameter(URL_SERVICE_CC_COMENTARIOS_JSON_NOMBRE_PARAM_NAME, commentaryUserFullname));
        parameters.add(new JSONDownloaderAsyncTaskRequestParameter(URL_SERVICE_CC_COMENTARIOS_JSON_CORREO_ELECTRONICO_PARAM_NAME, commentaryUserEmail));
        parameters.add(new JSONDownloaderAsyncTaskRequestParameter(URL_SERVICE_CC_COMENTARIOS_JSON_COMENTARIO_PARAM_NAME, commentaryText));

        // The "image" key is set only when a bitmap is given; a comment without an image sends
        // just the three text fields.
        if(imageFile != null){
            imageFileKey = URL_SERVICE_CC_COMENTARIOS_JSON_IMAGEN_PARAM_NAME;
        }

        JSONDownloaderAsyncTaskResponse asyncResponse = this.sendCommentaryAsyncResponse();

        JSONPOSTImageBitmapFileUploadRequestDownloaderAsyncTask asyncTask = new JSONPOSTImageBitmapFileUploadRequestDownloaderAsyncTask(parameters, imageFile, imageFileKey, asyncResponse);

        asyncTask.execute(URL_SERVICE_CC_COMENTARIOS_JSON_LOCATION);
    }

    private JSONDownloaderAsyncTaskResponse sendCommentaryAsyncResponse(){

        JSONDownloaderAsyncTaskResponse response = new JSONDownloaderAsyncTaskResponse() {

            public void procesarFinalizacion(JSONObject result) {
                // Any non-null response counts as a successful upload; the body is not inspected.
                if (result != null) {


                              presenterComentarios.notifySuccessfulCommentaryUpload();

                } else {

                    // A null result from the task is reported as a failed upload.
                    presenterComentarios.notifyErrorCommentaryUpload();

                }
            }

            public void procesarInicializacion(){

            }
        };

        return response;
    }

    /**
     * Field names the comments endpoint expects; changing them changes the request the server
     * receives.
     */
    public static final String URL_SERVICE_CC_COMENTARIOS_JSON_NOMBRE_PARAM_NAME = "name";
    public static final String URL_SERVICE_CC_COMENTARIOS_JSON_CORREO_ELECTRONICO_PARAM_NAME = "email";
    public static final String URL_SERVICE_CC_COMENTARIOS_JSON_COMENTARIO_PARAM_NAME = "text";
    public static final String URL_SERVICE_CC_COMENTARIOS_JSON_IMAGEN_PARAM_NAME = "image";
    public static final String URL_SERVICE_CC_COMENTARIOS_JSON_LOCATION = "http://cc-api.example:3000/cc_api/comentarios/comentar/";
}
