/*
 * Sends parameters as a URL-encoded POST body on a background thread and parses the UTF-8 reply as
 * a JSON object. The body comes from the same Uri.Builder encoding as the GET tasks, minus the
 * leading '?', and the URL itself is used unchanged. The optional listener hears
 * procesarInicializacion before the request and procesarFinalizacion with the object afterwards,
 * or with null on a non-200 status, an IOException or a body that is not a JSON object.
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

public class JSONPOSTCreateRequestDownloaderAsyncTask extends AsyncTask<String, Integer, JSONObject> {

    private static String ENCODING_CODE_STR = "UTF-8";
    private List<JSONDownloaderAsyncTaskRequestParameter> parameterList;
    private JSONDownloaderAsyncTaskResponse jsonDownloaderAsyncTaskResponse;

    /**
     * An empty list is treated as null, so an empty body is posted.
     */
    public JSONPOSTCreateRequestDownloaderAsyncTask(List<JSONDownloaderAsyncTaskRequestParameter> parameterList) {
        if (parameterList != null && parameterList.size() > 0) {
            this.parameterList = parameterList;
        }
    }

    public JSONPOSTCreateRequestDownloaderAsyncTask(List<JSONDownloaderAsyncTaskRequestParameter> parameterList, JSONDownloaderAsyncTaskResponse jsonDownloaderAsyncTaskResponse) {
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
     * Builds the body, e.g. parameters q=x and n=1 give "q=x&n=1". Returns "" when there are none.
     */
    private String getAsynTaskRequestParametersString() {
        String asynTaskRequestParameterString = "";
        if (parameterList != null && parameterList.size() > 0) {
            Uri.Builder uriBuilder = new Uri.Builder();
            for (JSONDownloaderAsyncTaskRequestParameter parameter : parameterList) {
                // appendQueryParameter encodes the name and the value itself.
                uriBuilder.appendQueryParameter(parameter.getName(), parameter.getValue());
            }
            // Drop the leading '?' so the query can be sent as the request body
            asynTaskRequestParameterString = uriBuilder.build().toString().substring(1);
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
            // Parameters go only into the body, never into the URL.
            URL url = new URL(strings[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // getOutputStream throws ProtocolException unless doOutput is set first.
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            // getBytes uses the platform default charset, UTF-8 on Android; the percent-encoded
            // text is plain ASCII anyway. With no parameters zero bytes are written.
            os.write(asynTaskRequestParameterString.getBytes());
            os.flush();
            // The whole body is written and closed before getResponseCode, which sends the request
            // and reads the reply; no output can follow that call.
            os.close();
            // Only 200 counts as success, so a 201 Created reply also ends in null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder jsonstringBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), this.ENCODING_CODE_STR));
                String inputLine = "";
                while (null != (inputLine = br.readLine())) {
                    jsonstringBuilder.append(inputLine);
                }
                br.close();
                // A JSON array reply throws JSONException and yields null.
                return new JSONObject(jsonstringBuilder.toString());
            }
        } catch (JSONException ex) {

        } catch (IOException ex) {

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached on a non-200 status or after a swallowed exception, once the connection is
        // disconnected.
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (this.getJsonDownloaderAsyncTaskResponse() != null) {
            this.getJsonDownloaderAsyncTaskResponse().procesarFinalizacion(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

}
