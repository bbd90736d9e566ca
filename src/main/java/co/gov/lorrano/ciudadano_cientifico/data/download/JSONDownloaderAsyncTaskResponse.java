/*
 * Callbacks for a JSON object request: before it starts, then with the object or null.
 */
package co.gov.lorrano.ciudadano_cientifico.data.download;

import org.json.JSONObject;

public interface JSONDownloaderAsyncTaskResponse {
    public void procesarInicializacion();
    public void procesarFinalizacion(JSONObject jsonObject);
}
