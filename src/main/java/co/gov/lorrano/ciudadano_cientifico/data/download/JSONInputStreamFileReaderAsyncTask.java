/*
 * Reads a whole InputStream on a background thread, parses it as a JSON object and passes the
 * object, or null on failure, to an optional listener on the UI thread. The task takes over the
 * stream passed to execute and closes it when done, whether parsing succeeds or not.
 */
package co.gov.lorrano.ciudadano_cientifico.data.download;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONInputStreamFileReaderAsyncTask extends AsyncTask<InputStream, Integer, JSONObject> {

    private JSONFileReaderAsyncTaskResponse jsonFileReaderAsyncTaskResponse;

    /**
     * With no listener the callbacks are skipped and the result is only reachable through
     * AsyncTask.get().
     */
    public JSONInputStreamFileReaderAsyncTask(){}

    public JSONInputStreamFileReaderAsyncTask(JSONFileReaderAsyncTaskResponse jsonFileReaderAsyncTaskResponse){
        setJsonFileReaderAsyncTaskResponse(jsonFileReaderAsyncTaskResponse);
    }

    public JSONFileReaderAsyncTaskResponse getJsonFileReaderAsyncTaskResponse() {
        return jsonFileReaderAsyncTaskResponse;
    }

    public void setJsonFileReaderAsyncTaskResponse(JSONFileReaderAsyncTaskResponse jsonFileReaderAsyncTaskResponse) {
        this.jsonFileReaderAsyncTaskResponse = jsonFileReaderAsyncTaskResponse;
    }

    @Override
    protected void onPreExecute() {
        if (this.getJsonFileReaderAsyncTaskResponse() != null) {
            this.getJsonFileReaderAsyncTaskResponse().procesarInicializacion();
        }
    }

    @Override
    protected JSONObject doInBackground(InputStream... inputStreams) {
        try {
            // A null first stream returns null without reading; execute() with no arguments leaves
            // an empty array, whose [0] access throws instead.
            if(inputStreams != null && inputStreams[0] != null){
                StringBuilder jsonstringBuilder = new StringBuilder();
                // No charset is given, so the platform default decodes the bytes; on Android that
                // is UTF-8.
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStreams[0]));
                String inputLine = "";
                while (null != (inputLine = br.readLine())) {
                    jsonstringBuilder.append(inputLine);
                }
                br.close();
                // Invalid JSON or a top-level array throws JSONException, which is swallowed and
                // ends in null.
                return new JSONObject(jsonstringBuilder.toString());
            }
        } catch (JSONException ex) {

        } catch (IOException ex) {

        } finally {
            try {
                // Also closes the stream when a read fails partway through.
                if (inputStreams != null && inputStreams[0] != null) {
                    inputStreams[0].close();
                }
            } catch (IOException ex) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (this.getJsonFileReaderAsyncTaskResponse() != null) {
            this.getJsonFileReaderAsyncTaskResponse().procesarFinalizacion(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }
}
