/*
 * Fetches a JSON object with a GET request on a background thread, appending optional URL-encoded
 * query parameters and decoding the reply as UTF-8; no Authorization header is sent. The optional
 * listener hears procesarInicializacion on the UI thread before the request and
 * procesarFinalizacion with the parsed object afterwards. The object is null on a non-200 status,
 * an IOException or a body that is not a JSON object.
 */
package co.gov.lorrano.ciudadano_cientifico.data.download;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONGETRequestDownloaderAsyncTask extends AsyncTask<String, Integer, JSONObject> {

    private static String ENCODING_CODE_STR = "UTF-8";
    private List<JSONDownloaderAsyncTaskRequestParameter> parameterList;
    private JSONDownloaderAsyncTaskResponse jsonDownloaderAsyncTaskResponse;

    /**
     * A null or empty list leaves parameterList null, and the request then goes to the bare URL.
     */
    public JSONGETRequestDownloaderAsyncTask(List<JSONDownloaderAsyncTaskRequestParameter> parameterList) {
        if (parameterList != null && parameterList.size() > 0) {
            this.parameterList = parameterList;
        }
    }

    public JSONGETRequestDownloaderAsyncTask(List<JSONDownloaderAsyncTaskRequestParameter> parameterList, JSONDownloaderAsyncTaskResponse jsonDownloaderAsyncTaskResponse) {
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
     * Builds "?name=value&..." from the parameters, e.g. q=x gives "?q=x". Returns "" when there
     * are none.
     */
    private String getAsynTaskRequestParametersString() {
        String asynTaskRequestParameterString = "";
        if (parameterList != null && parameterList.size() > 0) {
            Uri.Builder uriBuilder = new Uri.Builder();
            for (JSONDownloaderAsyncTaskRequestParameter parameter : parameterList) {
                // appendQueryParameter encodes the name and the value itself.
                uriBuilder.appendQueryParameter(parameter.getName(), parameter.getValue());
            }
            asynTaskRequestParameterString = uriBuilder.build().toString();
        }
        return asynTaskRequestParameterString;
    }

    @Override
    protected void onPreExecute() {
        if (this.getJsonDownloaderAsyncTaskResponse() != null) {
            this.getJsonDownloaderAsyncTaskResponse().procesarInicializacion();
        }
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        HttpURLConnection connection = null;
        try {
            String asynTaskRequestParameterString = this.getAsynTaskRequestParametersString();
            // Only strings[0] is read; e.g. a parameter q with value "a b" turns it into that
            // string followed by ?q=a%20b.
            URL url = new URL(strings[0] + asynTaskRequestParameterString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Any other status skips the body and falls through to return null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder jsonstringBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), this.ENCODING_CODE_STR));
                String inputLine = "";
                while (null != (inputLine = br.readLine())) {
                    // Line breaks are dropped while joining, which is harmless because JSON treats
                    // them as whitespace.
                    jsonstringBuilder.append(inputLine);
                }
                br.close();
                // A JSON array body throws JSONException and yields null.
                return new JSONObject(jsonstringBuilder.toString());
            }
        } catch (JSONException ex) {

        } catch (IOException ex) {

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // Called with null as well, so the listener must handle a missing result.
        if (this.getJsonDownloaderAsyncTaskResponse() != null) {
            this.getJsonDownloaderAsyncTaskResponse().procesarFinalizacion(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }
}
