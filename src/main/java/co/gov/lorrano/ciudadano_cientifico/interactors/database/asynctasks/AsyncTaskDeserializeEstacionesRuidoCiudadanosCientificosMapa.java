/*
 * Loads every row of the noise-station table on a background thread, parses each stored JSON
 * string into an EstacionRuidoCiudadanosCientificos through inicializarDesdeJSONMapa and collects
 * them in a list. onPostExecute then closes the database and hands that list to the map interactor
 * on the UI thread. The db field is opened in doInBackground and closed in onPostExecute, so the
 * second step relies on the first having run. Rows whose JSON fails to parse are skipped, so the
 * list can hold fewer stations than the table has rows.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapInteractorDatabase;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskDeserializeEstacionesRuidoCiudadanosCientificosMapa extends AsyncTask<Void,Void,Void> {

    private SQLiteDatabase db;
    private Context context;
    InterfaceMapInteractorDatabase interactorMap;
    List<EstacionRuidoCiudadanosCientificos> listaEstacionesRuidoCiudadanosCientificos;

    public AsyncTaskDeserializeEstacionesRuidoCiudadanosCientificosMapa(Context context, InterfaceMapInteractorDatabase interactorMap) {
        this.interactorMap = interactorMap;
        this.context = context;
        listaEstacionesRuidoCiudadanosCientificos = new ArrayList<>();
    }
    @Override
    protected Void doInBackground(Void... voids) {
        db = new DBHelper(context).getWritableDatabase();
        Cursor cursor = db.query("data_estaciones_ruido_ciudadanos_cientificos",new String[]{"serialized_ruido_json_object"},null,null,null,null,null);

        // With no rows the list stays empty, and the interactor still receives it.
        if (!cursor.moveToFirst())
            cursor.close();
        else {
            long numberOfRows = cursor.getCount();

            //Carga las observaciones de cada estación.
            for (int i=0;i<numberOfRows;i++) {
                if (!cursor.moveToPosition(i)) {
                    cursor.close();
                    // This early return keeps the stations parsed so far, and onPostExecute still
                    // delivers that partial list.
                    return null;
                } else {
                    String jsonStringObject = cursor.getString(0);
                    try {
                        JSONObject temp = new JSONObject(jsonStringObject);
                        EstacionRuidoCiudadanosCientificos estacion = new EstacionRuidoCiudadanosCientificos();
                        estacion.inicializarDesdeJSONMapa(temp);
                        listaEstacionesRuidoCiudadanosCientificos.add(estacion);
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                        // Only the bad row is dropped, and the loop goes on to the next position.
                        continue;
                    }
                }
            }
            cursor.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // This closes the handle opened in doInBackground before the result is passed on.
        if(db.isOpen()) { db.close(); }

        if (interactorMap!=null) {
            interactorMap.deserializedJsonEstacionRuidoCiudadanosCientificosObjectsReady(listaEstacionesRuidoCiudadanosCientificos);
        }
    }
}
