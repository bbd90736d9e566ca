/*
 * Sends one multipart/form-data POST off the UI thread, with an optional JPEG of the held bitmap
 * and each stored name/value pair as parts of a single body sent to the URL given as the first
 * execute argument. onPreExecute and onPostExecute run on the UI thread and forward to the
 * optional listener, so procesarInicializacion fires before the upload and procesarFinalizacion
 * after it. The result handed over is an empty JSONObject when the server answers 200 or 201, and
 * null for any other status or an I/O failure, so the listener can tell success from failure only
 * by null.
 */
package co.gov.lorrano.ciudadano_cientifico.data.download;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class JSONPOSTImageBitmapFileUploadRequestDownloaderAsyncTask extends AsyncTask<String, Integer, JSONObject> {
    /**
     * Charset name applied to every text part, so non-ASCII values go out as UTF-8 bytes.
     */
    private static String ENCODING_CODE_STR = "UTF-8";
    /**
     * Null whenever the constructor got a null or empty list; otherwise the caller's own list, so
     * changes made to it before the task runs reach the request.
     */
    private List<JSONDownloaderAsyncTaskRequestParameter> parameterList;
    private JSONDownloaderAsyncTaskResponse jsonDownloaderAsyncTaskResponse;

    private String nombreParametroBitmapImage;
    private Bitmap bitmapImage;

    /**
     * With no listener nothing is notified, but one can still be attached with the setter before
     * execute, since the callbacks read the field only when they run.
     */
    public JSONPOSTImageBitmapFileUploadRequestDownloaderAsyncTask(List<JSONDownloaderAsyncTaskRequestParameter> parameterList, Bitmap bitmapImage, String nombreParametroBitmapImage) {
        super();
        if (parameterList != null && parameterList.size() > 0) {
            this.parameterList = parameterList;
        }
        this.nombreParametroBitmapImage = nombreParametroBitmapImage;
        this.bitmapImage = bitmapImage;
    }

    public JSONPOSTImageBitmapFileUploadRequestDownloaderAsyncTask(List<JSONDownloaderAsyncTaskRequestParameter> parameterList, Bitmap bitmapImage, String nombreParametroBitmapImage, JSONDownloaderAsyncTaskResponse jsonDownloaderAsyncTaskResponse) {
        super();
        if (parameterList != null && parameterList.size() > 0) {
            this.parameterList = parameterList;
        }
        this.nombreParametroBitmapImage = nombreParametroBitmapImage;
        this.bitmapImage = bitmapImage;
        setJsonDownloaderAsyncTaskResponse(jsonDownloaderAsyncTaskResponse);
    }

    public JSONDownloaderAsyncTaskResponse getJsonDownloaderAsyncTaskResponse() {
        return jsonDownloaderAsyncTaskResponse;
    }

    public void setJsonDownloaderAsyncTaskResponse(JSONDownloaderAsyncTaskResponse jsonDownloaderAsyncTaskResponse) {
        this.jsonDownloaderAsyncTaskResponse = jsonDownloaderAsyncTaskResponse;
    }

    /**
     * Builds a form-encoded query from the pairs: for ("q","a b") and ("id","7") the builder
     * yields "?q=a%20b&id=7" and the substring returns "q=a%20b&id=7"; with no pairs it returns
     * the empty string.
     */
    private String getAsynTaskRequestParametersString() {
        if (parameterList != null && parameterList.size() > 0) {
            Uri.Builder uriBuilder = new Uri.Builder();
            for (JSONDownloaderAsyncTaskRequestParameter actualParameter : parameterList) {
                // appendQueryParameter encodes the name and the value itself.
                uriBuilder.appendQueryParameter(actualParameter.getName(), actualParameter.getValue());
            }
            // Drop the leading '?' of the built query
            return uriBuilder.build().toString().substring(1);
        }
        return "";
    }

    @Override
    protected void onPreExecute() {
        if (getJsonDownloaderAsyncTaskResponse() != null) {
            getJsonDownloaderAsyncTaskResponse().procesarInicializacion();
        }
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            String httpRequestParametersStr = getAsynTaskRequestParametersString();

            // params[0] must be an absolute URL; a malformed one throws MalformedURLException,
            // which is an IOException, so the task yields null.
            URL endpoint = new URL(params[0]);

            HttpURLConnection httpURLConnection = (HttpURLConnection) endpoint.openConnection();

            // Set the request method to POST
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);

            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");

            MultipartEntity multipartEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            // The image part is added only when both the bitmap and its field name are present;
            // otherwise the body carries the text parts alone.
            if (bitmapImage != null && nombreParametroBitmapImage != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail at the cost of a larger body, and the whole
                // JPEG is held in memory before it is sent.
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                ByteArrayBody byteArrayBody = new ByteArrayBody(
                        byteArray, "ImagenUploadAndroid.jpg");
                multipartEntity.addPart(nombreParametroBitmapImage, byteArrayBody);

            }

            if (parameterList != null && parameterList.size() > 0) {
                for (JSONDownloaderAsyncTaskRequestParameter actualParameter : parameterList) {
                    multipartEntity.addPart(actualParameter.getName(), new StringBody(
                            actualParameter.getValue(), Charset.forName(ENCODING_CODE_STR)));
                }
            }

            // Request headers have to be set before getOutputStream, because that call opens the
            // connection and HttpURLConnection then rejects new request properties.
            httpURLConnection.addRequestProperty("Content-length",
                    multipartEntity.getContentLength() + "");

            // The entity's content type carries the boundary string that separates the parts, so
            // the server can split the body only when this header matches what writeTo emits.
            httpURLConnection.addRequestProperty(multipartEntity.getContentType().getName(),
                    multipartEntity.getContentType().getValue());
            // Write multipart entity to the output stream
            OutputStream os = httpURLConnection.getOutputStream();
            multipartEntity.writeTo(os);
            os.close();

            httpURLConnection.connect();

            // Any status other than 201 or 200 falls through to the final null, the same result an
            // exception gives.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED ||
                    httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return new JSONObject();
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // Runs on the UI thread with whatever doInBackground returned, including null.
        if (getJsonDownloaderAsyncTaskResponse() != null) {
            getJsonDownloaderAsyncTaskResponse().procesarFinalizacion(result);
        }
    }
}
