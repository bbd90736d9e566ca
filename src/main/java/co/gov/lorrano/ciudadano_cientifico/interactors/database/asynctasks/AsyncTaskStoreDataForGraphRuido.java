/*
 * Saves serialized noise graph data for a station into
 * data_detalle_estacion_ruido_ciudadanos_cientificos off the main thread, then reports the result
 * to the noise station-detail interactor. Each graph type owns a pair of columns, a _last one and
 * a _mean one, and both receive the same JSON string. doInBackground looks up the station row.
 * When the row is absent, it inserts it with every column filled; when present, it updates only
 * the pair for the requested type. The database opened there is closed by onPostExecute or
 * onCancelled on the main thread before the interactor is called.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBConstants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionRuidoInteractorDatabase;

import org.json.JSONObject;

public class AsyncTaskStoreDataForGraphRuido extends AsyncTask<Void, Void, Boolean> {

    /**
     * Assigned in doInBackground; it is null if the task never got that far, which is why
     * onCancelled checks for null.
     */
    private SQLiteDatabase db;
    private Context context;
    private InterfaceDetalleEstacionRuidoInteractorDatabase interactorDetalleEstacionRuido;
    private JSONObject jsonObject;
    private Constants.TypeOfGraph typeOfGraph;
    private String codigoEstacionRuidoCiudadanosCientificos;


    public AsyncTaskStoreDataForGraphRuido(Context context, InterfaceDetalleEstacionRuidoInteractorDatabase interactorDetalleEstacionRuido, JSONObject jsonObject, Constants.TypeOfGraph typeOfGraph, String codigoEstacionRuidoCiudadanosCientificos) {
        this.context = context;
        this.interactorDetalleEstacionRuido = interactorDetalleEstacionRuido;
        this.jsonObject = jsonObject;
        this.typeOfGraph = typeOfGraph;
        this.codigoEstacionRuidoCiudadanosCientificos = codigoEstacionRuidoCiudadanosCientificos;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        // One serialization serves both columns of a pair, so the _last and _mean columns hold
        // identical text after each write.
        String serializedJsonObject = jsonObject.toString();

        DBHelper dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        // The query only tests whether a row exists for the station; no column is read from the
        // cursor.
        Cursor c = db.query("data_detalle_estacion_ruido_ciudadanos_cientificos",
                null,
                "id_estacion=?",
                new String[]{codigoEstacionRuidoCiudadanosCientificos},
                null, null, null);

        long resultInsertOrUpdateDetalleEstacion;

        if(!c.moveToFirst()) { // Bandera. Si despues de mover el curser a la primera posicion no hay nada -> ningun resultado--> check
            c.close();

            // For example, a RUIDO_DIURNO request on a new station stores the JSON in the two day
            // columns. The four RUIDO and RUIDO_NOCTURNO columns and
            // serialized_json_object_fragment_indice get empty strings.
            ContentValues contentValues = new ContentValues();

            contentValues.put("id_estacion", codigoEstacionRuidoCiudadanosCientificos);
            contentValues.put("serialized_json_object_fragment_indice", "");
            contentValues.put("serialized_data_ruido_equivalente_dba_last", typeOfGraph == Constants.TypeOfGraph.RUIDO ? serializedJsonObject : "");
            contentValues.put("serialized_data_ruido_equivalente_dba_mean", typeOfGraph == Constants.TypeOfGraph.RUIDO ? serializedJsonObject : "");
            contentValues.put("serialized_data_ruido_equivalente_day_dba_last", typeOfGraph == Constants.TypeOfGraph.RUIDO_DIURNO ? serializedJsonObject : "");
            contentValues.put("serialized_data_ruido_equivalente_day_dba_mean", typeOfGraph == Constants.TypeOfGraph.RUIDO_DIURNO ? serializedJsonObject : "");
            contentValues.put("serialized_data_ruido_equivalente_night_dba_last", typeOfGraph == Constants.TypeOfGraph.RUIDO_NOCTURNO ? serializedJsonObject : "");
            contentValues.put("serialized_data_ruido_equivalente_night_dba_mean", typeOfGraph == Constants.TypeOfGraph.RUIDO_NOCTURNO ? serializedJsonObject : "");

            resultInsertOrUpdateDetalleEstacion = db.insert("data_detalle_estacion_ruido_ciudadanos_cientificos"
                    , null
                    , contentValues);
        } else {
            c.close();

            ContentValues contentValues = new ContentValues();

            String columnToUpdate = "";
            // Updates write the _last and the _mean column of the type, as an insert does.
            switch (typeOfGraph) {
                case RUIDO:
                    contentValues.put("serialized_data_ruido_equivalente_dba_last", serializedJsonObject);
                    columnToUpdate = "serialized_data_ruido_equivalente_dba_mean";
                    break;
                case RUIDO_DIURNO:
                    contentValues.put("serialized_data_ruido_equivalente_day_dba_last", serializedJsonObject);
                    columnToUpdate = "serialized_data_ruido_equivalente_day_dba_mean";
                    break;
                case RUIDO_NOCTURNO:
                    contentValues.put("serialized_data_ruido_equivalente_night_dba_last", serializedJsonObject);
                    columnToUpdate = "serialized_data_ruido_equivalente_night_dba_mean";
                    break;
            }

            // Added after the switch, so the _mean column joins the _last column already put by
            // the matching case, and a single update call writes both.
            contentValues.put(columnToUpdate, serializedJsonObject);

            // Columns outside the chosen pair, including the fragment JSON and the other types'
            // pairs, keep their stored values.
            resultInsertOrUpdateDetalleEstacion = db.update("data_detalle_estacion_ruido_ciudadanos_cientificos"
                    , contentValues
                    , "id_estacion=?"
                    , new String[]{codigoEstacionRuidoCiudadanosCientificos});

        }

        // insert yields a row id and update a row count; both are checked against the same error
        // code.
        if(resultInsertOrUpdateDetalleEstacion == DBConstants.General.INSERTION_ERROR_CODE) {
            return false;
        }

        return true;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        // onPostExecute only runs after doInBackground has returned, so db is assigned by this
        // point.
        if(db.isOpen()) { db.close(); }

        if(result) {
            // The station code and graph type tell the interactor which of its noise graphs has
            // been stored.
            interactorDetalleEstacionRuido.successfulDownload(codigoEstacionRuidoCiudadanosCientificos, typeOfGraph);
        } else {
            interactorDetalleEstacionRuido.notifyStorageErrorFromDatabase();
        }
    }


    @Override
    protected void onCancelled() {
        // db is still null if the task was cancelled before doInBackground ran
        if(db != null && db.isOpen()) { db.close(); }

        // Cancellation is reported through the same storage-error callback as a failed write.
        interactorDetalleEstacionRuido.notifyStorageErrorFromDatabase();
    }
}
