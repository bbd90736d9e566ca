/*
 * Stores a station's detail JSON in the serialized_json_object_fragment_ica column of
 * data_detalle_estacion_ciudadanos_cientificos off the main thread. It then tells whichever caller
 * started it, the login or the map interactor, how the write went. The two constructors differ
 * only in the interactor they keep, and each leaves the other one null. doInBackground opens a
 * writable database and inserts a row for the station when none exists; otherwise it replaces only
 * the fragment column. The main-thread callback closes that database before notifying, trying the
 * login interactor first and the map one second.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBConstants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceLoginInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapInteractorDatabase;

import org.json.JSONObject;

public class AsyncTaskStoreDetalleEstacionCiudadanosCientificosJSONObject extends AsyncTask<Void, Void, Boolean> {

    private SQLiteDatabase db;
    private Context context;
    private JSONObject jsonObjectDetalleEstacionCiudadanosCientificos;
    /**
     * Each constructor sets exactly one of this and interactorMap. Passing null to either
     * constructor leaves both null, and then no callback is made at all.
     */
    private InterfaceLoginInteractorDatabase interactorLogin;
    private InterfaceMapInteractorDatabase interactorMap;

    private String codigoEstacionCiudadanosCientificos;



    public AsyncTaskStoreDetalleEstacionCiudadanosCientificosJSONObject(Context context,
                                                                        String codigoEstacionCiudadanosCientificos,
                                                                        JSONObject jsonObjectDetalleEstacionCiudadanosCientificos,
                                                                        InterfaceLoginInteractorDatabase interactorLogin) {
        this.context = context;
        this.jsonObjectDetalleEstacionCiudadanosCientificos = jsonObjectDetalleEstacionCiudadanosCientificos;
        this.interactorLogin = interactorLogin;
        this.interactorMap = null;
        this.codigoEstacionCiudadanosCientificos = codigoEstacionCiudadanosCientificos;
    }


    public AsyncTaskStoreDetalleEstacionCiudadanosCientificosJSONObject(Context context,
                                                                        String codigoEstacionCiudadanosCientificos,
                                                                        JSONObject jsonObjectDetalleEstacionCiudadanosCientificos,
                                                                        InterfaceMapInteractorDatabase interactorMap) {
        this.context = context;
        this.jsonObjectDetalleEstacionCiudadanosCientificos = jsonObjectDetalleEstacionCiudadanosCientificos;
        this.interactorMap = interactorMap;
        this.interactorLogin = null;
        this.codigoEstacionCiudadanosCientificos = codigoEstacionCiudadanosCientificos;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        // Serialized before the database is opened, so the string is ready for either branch.
        String serializedJsonObject = jsonObjectDetalleEstacionCiudadanosCientificos.toString();

        DBHelper dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        // Only tests whether the station already has a row; the cursor's columns are never read.
        Cursor c = db.query("data_detalle_estacion_ciudadanos_cientificos",
                null,
                "id_estacion=?",
                new String[]{codigoEstacionCiudadanosCientificos},
                null, null, null);

        long resultInsertOrUpdateDetalleEstacion;

        if(!c.moveToFirst()) { // Bandera. Si despues de mover el curser a la primera posicion no hay nada -> ningun resultado--> check
            c.close();

            // A new row gets the detail JSON plus empty strings for the three graph columns, which
            // AsyncTaskStoreDataForGraph updates one per graph type.
            ContentValues contentValues = new ContentValues();

            contentValues.put("id_estacion", codigoEstacionCiudadanosCientificos);
            contentValues.put("serialized_json_object_fragment_ica", serializedJsonObject);
            contentValues.put("serialized_data_pm25", "");
            contentValues.put("serialized_data_temperature", "");
            contentValues.put("serialized_data_relative_humidity", "");

            resultInsertOrUpdateDetalleEstacion = db.insert("data_detalle_estacion_ciudadanos_cientificos"
                    , null
                    , contentValues);
        } else {
            c.close();

            // Updating only this column keeps any PM2.5, temperature and humidity graph data
            // already stored for the station.
            ContentValues contentValues = new ContentValues();

            contentValues.put("serialized_json_object_fragment_ica", serializedJsonObject);

            resultInsertOrUpdateDetalleEstacion = db.update("data_detalle_estacion_ciudadanos_cientificos"
                    , contentValues
                    , "id_estacion=?"
                    , new String[]{codigoEstacionCiudadanosCientificos});

        }

        // insert returns a row id and update the number of rows changed; both pass through this
        // one comparison.
        if(resultInsertOrUpdateDetalleEstacion == DBConstants.General.INSERTION_ERROR_CODE) {
            return false;
        }

        return true;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        // db was set in doInBackground, which has finished before onPostExecute runs.
        if(db.isOpen()) { db.close(); }

        if(result) {
            // Login is checked before map. Because a constructor sets only one of them, at most
            // one success callback fires.
            if(interactorLogin != null) { interactorLogin.successfulDownloadCiudadanosCientificos(codigoEstacionCiudadanosCientificos); }
            else if(interactorMap != null) { interactorMap.successfulDownloadCiudadanosCientificos(codigoEstacionCiudadanosCientificos); }
        } else {
            if(interactorLogin != null) { interactorLogin.notifyDownloadErrorCiudadanosCientificosFromDatabase(); }
            else if(interactorMap != null) { interactorMap.notifyDownloadErrorCiudadanosCientificosFromDatabase(); }
        }
    }


    @Override
    protected void onCancelled() {
        // db is still null if the task was cancelled before doInBackground ran
        if(db != null && db.isOpen()) { db.close(); }

        // Cancellation is reported as the same database error as a failed write, to whichever
        // interactor is set.
        if(interactorLogin != null) { interactorLogin.notifyDownloadErrorCiudadanosCientificosFromDatabase(); }
        else if(interactorMap != null) { interactorMap.notifyDownloadErrorCiudadanosCientificosFromDatabase(); }
    }
}
