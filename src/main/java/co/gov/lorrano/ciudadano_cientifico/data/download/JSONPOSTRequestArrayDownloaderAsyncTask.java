/*
 * Posts the stored name/value pairs as a URL-encoded form body to the URL given as the first
 * execute argument, off the UI thread, and parses a 200 response as a JSON array. When a listener
 * is set, it gets procesarInicializacion before the request and procesarFinalizacion with the
 * parsed array afterwards, both on the UI thread. Any other status, an I/O error, or a body that
 * is not a JSON array yields null, and once opened the connection is disconnected in the finally
 * block on every path.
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

import org.json.JSONArray;
import org.json.JSONException;

public class JSONPOSTRequestArrayDownloaderAsyncTask extends AsyncTask<String, Integer, JSONArray> {
    private static String ENCODING_CODE_STR = "UTF-8";
    /**
     * Null whenever the constructor got a null or empty list, so every reader checks both
     * conditions; otherwise the caller's list itself is kept.
     */
    private List<JSONDownloaderAsyncTaskRequestParameter> parameterList;
    private JSONDownloaderAsyncTaskArrayResponse jsonDownloaderAsyncTaskArrayResponse;

    public JSONPOSTRequestArrayDownloaderAsyncTask(List<JSONDownloaderAsyncTaskRequestParameter> parameterList) {
        super();
        if (parameterList != null && parameterList.size() > 0) {
            this.parameterList = parameterList;
        }
    }

    /**
     * The listener can also be set later through the setter, as long as that happens before
     * execute.
     */
    public JSONPOSTRequestArrayDownloaderAsyncTask(List<JSONDownloaderAsyncTaskRequestParameter> parameterList, JSONDownloaderAsyncTaskArrayResponse jsonDownloaderAsyncTaskArrayResponse) {
        super();
        if (parameterList != null && parameterList.size() > 0) {
            this.parameterList = parameterList;
        }
        setJsonDownloaderAsyncTaskArrayResponse(jsonDownloaderAsyncTaskArrayResponse);
    }

    public JSONDownloaderAsyncTaskArrayResponse getJsonDownloaderAsyncTaskArrayResponse() {
        return jsonDownloaderAsyncTaskArrayResponse;
    }

    public void setJsonDownloaderAsyncTaskArrayResponse(JSONDownloaderAsyncTaskArrayResponse jsonDownloaderAsyncTaskArrayResponse) {
        this.jsonDownloaderAsyncTaskArrayResponse = jsonDownloaderAsyncTaskArrayResponse;
    }

    /**
     * Produces the form body: pairs ("q","a b") and ("id","7") give "?q=a%20b&id=7" from the
     * builder and "q=a%20b&id=7" after the substring; an absent list gives the empty string.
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
        if (getJsonDownloaderAsyncTaskArrayResponse() != null) {
            getJsonDownloaderAsyncTaskArrayResponse().procesarInicializacion();
        }
    }

    @Override
    protected JSONArray doInBackground(String... params) {
        HttpURLConnection httpURLConnection = null;
        try {
            String httpRequestParametersStr = getAsynTaskRequestParametersString();

            // params[0] must be an absolute URL; a malformed one raises MalformedURLException, an
            // IOException, so the result is null.
            URL endpoint = new URL(params[0]);

            httpURLConnection = (HttpURLConnection) endpoint.openConnection();

            // Set the request method to POST
            httpURLConnection.setRequestMethod("POST");

            // Output and outputstream are used
            httpURLConnection.setDoOutput(true);
            // Tell our downloader to set the body off the request in the usual form.
            OutputStream os = httpURLConnection.getOutputStream();
            // With no pairs an empty body is still posted; getBytes uses the platform charset,
            // which is safe here because the percent-encoded text is plain ASCII.
            os.write(httpRequestParametersStr.getBytes());
            os.flush();
            os.close();

            /*
            * Read the HttpResponse entity (Receive JSON response from the server as a result of the http post) and converts it
            * to the string, return null otherwise
            * */
            if(httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK) {
                // Only status 200 reaches this read; 201 or any other success code ends in the
                // final null.
                StringBuilder endpointResponse = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), ENCODING_CODE_STR));
                String line;
                // readLine strips the line breaks, and joining without them does no harm, since
                // JSON treats newlines between tokens as whitespace.
                while ((line = bufferedReader.readLine()) != null) {
                    endpointResponse.append(line);
                }
                bufferedReader.close();
                // A JSON object or any other non-array text throws JSONException, which is caught
                // below and turned into null.
                return new JSONArray(endpointResponse.toString());
            }
        } catch (JSONException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // The connection is null only when URL parsing or openConnection failed, and then
            // there is nothing to release.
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
    protected void onPostExecute(JSONArray result) {
        // The listener receives null for every failure, so it must handle null as the failure
        // signal.
        if (getJsonDownloaderAsyncTaskArrayResponse() != null) {
            getJsonDownloaderAsyncTaskArrayResponse().procesarFinalizacion(result);
        }
    }
}
