/*
 * Saves one serialized graph dataset for a station into the
 * data_detalle_estacion_ciudadanos_cientificos table off the main thread, then reports the outcome
 * to the station-detail interactor. doInBackground opens a writable database and checks whether
 * the station id already has a row. If it does not, it inserts a new row; if it does, it updates
 * only the column chosen by typeOfGraph. The database handle is kept in a field so that
 * onPostExecute or onCancelled, whichever runs afterwards on the main thread, can close it before
 * calling the interactor.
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
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionInteractorDatabase;

import org.json.JSONObject;

public class AsyncTaskStoreDataForGraph extends AsyncTask<Void, Void, Boolean> {

    /**
     * Set by doInBackground and closed by the main-thread callback, so it stays null until the
     * background step has started.
     */
    private SQLiteDatabase db;
    private Context context;
    private InterfaceDetalleEstacionInteractorDatabase interactorDetalleEstacion;
    private JSONObject jsonObject;
    private Constants.TypeOfGraph typeOfGraph;
    private String codigoEstacionCiudadanosCientificos;


    public AsyncTaskStoreDataForGraph(Context context, InterfaceDetalleEstacionInteractorDatabase interactorDetalleEstacion, JSONObject jsonObject, Constants.TypeOfGraph typeOfGraph, String codigoEstacionCiudadanosCientificos) {
        this.context = context;
        this.interactorDetalleEstacion = interactorDetalleEstacion;
        this.jsonObject = jsonObject;
        this.typeOfGraph = typeOfGraph;
        this.codigoEstacionCiudadanosCientificos = codigoEstacionCiudadanosCientificos;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        // Serialized once so the same string can go into whichever column the graph type selects.
        String serializedJsonObject = jsonObject.toString();

        DBHelper dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        // A null column list selects all columns, but the cursor is only used to test whether a
        // matching row exists.
        Cursor c = db.query("data_detalle_estacion_ciudadanos_cientificos",
                null,
                "id_estacion=?",
                new String[]{codigoEstacionCiudadanosCientificos},
                null, null, null);

        long resultInsertOrUpdateDetalleEstacion;

        if(!c.moveToFirst()) { // Bandera. Si despues de mover el curser a la primera posicion no hay nada -> ningun resultado--> check
            c.close();

            // A new row needs every column filled. The requested type's column gets the JSON, and
            // the fragment column and the other two graph columns get empty strings. For example,
            // a TEMPERATURE request stores the JSON only in serialized_data_temperature.
            ContentValues contentValues = new ContentValues();

            contentValues.put("id_estacion", codigoEstacionCiudadanosCientificos);
            contentValues.put("serialized_json_object_fragment_ica", "");
            contentValues.put("serialized_data_pm25", typeOfGraph == Constants.TypeOfGraph.PM25 ? serializedJsonObject : "");
            contentValues.put("serialized_data_temperature", typeOfGraph == Constants.TypeOfGraph.TEMPERATURE ? serializedJsonObject : "");
            contentValues.put("serialized_data_relative_humidity", typeOfGraph == Constants.TypeOfGraph.RELATIVE_HUMIDITY ? serializedJsonObject : "");

            resultInsertOrUpdateDetalleEstacion = db.insert("data_detalle_estacion_ciudadanos_cientificos"
                    , null
                    , contentValues);
        } else {
            c.close();

            ContentValues contentValues = new ContentValues();

            // Writing a single column leaves the station's other graph data and fragment JSON in
            // the row unchanged.
            String columnToUpdate = "";
            // Switching on a null typeOfGraph throws a NullPointerException here, while the insert
            // branch would just store empty strings.
            switch (typeOfGraph) {
                case PM25:
                    columnToUpdate = "serialized_data_pm25";
                    break;
                case TEMPERATURE:
                    columnToUpdate = "serialized_data_temperature";
                    break;
                case RELATIVE_HUMIDITY:
                    columnToUpdate = "serialized_data_relative_humidity";
                    break;
            }

            contentValues.put(columnToUpdate, serializedJsonObject);

            resultInsertOrUpdateDetalleEstacion = db.update("data_detalle_estacion_ciudadanos_cientificos"
                    , contentValues
                    , "id_estacion=?"
                    , new String[]{codigoEstacionCiudadanosCientificos});

        }

        // insert returns a row id and update returns a row count; both go through this same
        // comparison against the error code.
        if(resultInsertOrUpdateDetalleEstacion == DBConstants.General.INSERTION_ERROR_CODE) {
            return false;
        }

        return true;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        if(db.isOpen()) { db.close(); }

        // The interactor gets back the station id and graph type, so it can tell which download
        // finished.
        if(result) {
            interactorDetalleEstacion.successfulDownload(codigoEstacionCiudadanosCientificos, typeOfGraph);
        } else {
            interactorDetalleEstacion.notifyStorageErrorFromDatabase();
        }
    }


    @Override
    protected void onCancelled() {
        // db is still null if the task was cancelled before doInBackground ran
        if(db != null && db.isOpen()) { db.close(); }

        // Cancellation reaches the interactor as the same storage error as a failed write.
        interactorDetalleEstacion.notifyStorageErrorFromDatabase();
    }
}
