package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapInteractorDatabase;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that get all Air Quality stations from
 * data_estaciones_ciudadanos_cientificos and create EstacionCiudadanosCientificos
 * instances from the data extracted.
 */
public class AsyncTaskDeserializeEstacionesCiudadanosCientificos extends AsyncTask<Void,Void,Void> {

    private SQLiteDatabase db;
    private Context context;
    InterfaceMapInteractorDatabase interactorMap;
    /**
     * Filled in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
     * UI thread.
     */
    List<EstacionCiudadanosCientificos> listaEstacionesCiudadanosCientificos;

    public AsyncTaskDeserializeEstacionesCiudadanosCientificos(Context context, InterfaceMapInteractorDatabase interactorMap) {
        this.interactorMap = interactorMap;
        this.context = context;
        listaEstacionesCiudadanosCientificos = new ArrayList<>();
    }

    /**
     * Makes the query to the database to extract the information associated
     * to the stations used to create listaEstacionesCiudadanosCientificos
     * @param voids Void
     * @return null
     */
    @Override
    protected Void doInBackground(Void... voids) {

        db = new DBHelper(context).getWritableDatabase();
        Cursor cursor = db.query("data_estaciones_ciudadanos_cientificos",new String[]{"serialized_json_object"},null,null,null,null,null);

        // With an empty table the list stays empty, and onPostExecute still delivers it.
        if (!cursor.moveToFirst())
            cursor.close();
        else {
            long numberOfRows = cursor.getCount();

            //Carga las observaciones de cada estación.
            for (int i=0;i<numberOfRows;i++) {
                if (!cursor.moveToPosition(i)) {
                    cursor.close();
                    return null;
                } else {
                    String jsonStringObject = cursor.getString(0);
                    try {
                        JSONObject temp = new JSONObject(jsonStringObject);
                        EstacionCiudadanosCientificos estacion = new EstacionCiudadanosCientificos();
                        // Each station is built with inicializarDesdeJSONEstacion. The Mapa task
                        // reads the same column through inicializarDesdeJSONMapa.
                        estacion.inicializarDesdeJSONEstacion(temp);
                        listaEstacionesCiudadanosCientificos.add(estacion);
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Communicates the information gathered from the database to
     * the map interactor.
     * @param aVoid Void
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        if(db.isOpen()) { db.close(); }

        // The interactor always receives the list, even when it is empty or partial. There is no
        // error callback.
        if (interactorMap!=null) {
            interactorMap.deserializedJsonEstacionCiudadanosCientificosObjectsReady(listaEstacionesCiudadanosCientificos);
        }
    }
}
