/*
 * Callbacks for a JSON array download: before it starts, then with the array or null.
 */
package co.gov.lorrano.ciudadano_cientifico.data.download;

import org.json.JSONArray;

public interface JSONDownloaderAsyncTaskArrayResponse {

    public void procesarInicializacion();
    public void procesarFinalizacion(JSONArray jsonArray);
}
