/*
 * Posts the stored name/value pairs as a URL-encoded form body to the URL passed as the first
 * execute argument, on a background thread, and turns a 200 reply into a JSONObject. When a
 * listener is attached, it is told before the request through procesarInicializacion and after it
 * through procesarFinalizacion, both on the UI thread. A non-200 status, an I/O error, or a reply
 * that does not parse as a JSON object all produce null, and an opened connection is disconnected
 * in the finally block.
 */
package co.gov.lorrano.ciudadano_cientifico.data.download;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONPOSTRequestDownloaderAsyncTask extends AsyncTask<String, Integer, JSONObject> {
    private static String ENCODING_CODE_STR = "UTF-8";
    /**
     * Kept only for a non-empty list and left null otherwise; the list is the caller's own, not a
     * copy.
     */
    private List<JSONDownloaderAsyncTaskRequestParameter> parameterList;
    private JSONDownloaderAsyncTaskResponse jsonDownloaderAsyncTaskResponse;

    public JSONPOSTRequestDownloaderAsyncTask(List<JSONDownloaderAsyncTaskRequestParameter> parameterList) {
        super();
        if (parameterList != null && parameterList.size() > 0) {
            this.parameterList = parameterList;
        }
    }

    /**
     * Passing a null listener is allowed; the callbacks then do nothing.
     */
    public JSONPOSTRequestDownloaderAsyncTask(List<JSONDownloaderAsyncTaskRequestParameter> parameterList, JSONDownloaderAsyncTaskResponse jsonDownloaderAsyncTaskResponse) {
        super();
        if (parameterList != null && parameterList.size() > 0) {
            this.parameterList = parameterList;
        }
        setJsonDownloaderAsyncTaskResponse(jsonDownloaderAsyncTaskResponse);
    }

    public JSONDownloaderAsyncTaskResponse getJsonDownloaderAsyncTaskResponse() {
        return jsonDownloaderAsyncTaskResponse;
    }

    public void setJsonDownloaderAsyncTaskResponse(JSONDownloaderAsyncTaskResponse jsonDownloaderAsyncTaskResponse) {
        this.jsonDownloaderAsyncTaskResponse = jsonDownloaderAsyncTaskResponse;
    }

    /**
     * For pairs ("q","a b") and ("id","7"), the builder gives "?q=a%20b&id=7" and the leading '?'
     * is cut to leave "q=a%20b&id=7"; with no pairs the result is the empty string.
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
        HttpURLConnection httpURLConnection = null;
        try {
            String httpRequestParametersStr = getAsynTaskRequestParametersString();

            // An invalid URL throws MalformedURLException, an IOException, so it ends as a null
            // result.
            URL endpoint = new URL(params[0]);

            httpURLConnection = (HttpURLConnection) endpoint.openConnection();

            // Set the request method to POST
            httpURLConnection.setRequestMethod("POST");

            // Output and outputstream are used
            httpURLConnection.setDoOutput(true);
            // Tell our downloader to set the body off the request in the usual form.
            OutputStream os = httpURLConnection.getOutputStream();
            // When there are no pairs, an empty body is still posted; the percent-encoded text is
            // ASCII, so the default charset of getBytes does not alter it.
            os.write(httpRequestParametersStr.getBytes());
            os.flush();
            os.close();

            /*
            * Read the HttpResponse entity (Receive JSON response from the server as a result of the http post) and converts it
            * to the string, return null otherwise
            * */
            if(httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK) {
                StringBuilder endpointResponse = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), ENCODING_CODE_STR));
                String line;
                // Lines are joined without their breaks, which JSON ignores between tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    endpointResponse.append(line);
                }
                bufferedReader.close();

                // A top-level array or other non-object text throws JSONException and yields null
                // below.
                return new JSONObject(endpointResponse.toString());
            }
        } catch (JSONException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // The connection stays null if URL parsing or openConnection failed, and then there is
            // nothing to close.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // Called on the UI thread with the parsed object or null, so the listener must treat null
        // as failure.
        if (getJsonDownloaderAsyncTaskResponse() != null) {
            getJsonDownloaderAsyncTaskResponse().procesarFinalizacion(result);
        }
    }
}
