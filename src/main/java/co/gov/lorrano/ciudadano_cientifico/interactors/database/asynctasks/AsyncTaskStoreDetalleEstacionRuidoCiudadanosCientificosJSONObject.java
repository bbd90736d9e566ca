/*
 * Saves one noise station's detail JSON into a local SQLite table off the UI thread, keyed by the
 * station code, then tells the caller that started it whether the write worked. doInBackground
 * opens the database into the db field, and onPostExecute or onCancelled closes it later on the UI
 * thread. Each constructor stores one callback and sets the other callback field to null. The
 * login callback is checked before the map one. A cancelled task is reported to the caller as a
 * download error.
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

public class AsyncTaskStoreDetalleEstacionRuidoCiudadanosCientificosJSONObject extends AsyncTask<Void, Void, Boolean>{
    // GENERAL
    private Context context;
    private JSONObject jsonObjectDetalleEstacionRuidoCiudadanosCientificos;
    private String codigoEstacionRuidoCiudadanosCientificos;
    /**
     * Opened in doInBackground and shared with the UI-thread callbacks so they can close it; it
     * stays null until the background work starts.
     */
    private SQLiteDatabase db;
    private InterfaceMapInteractorDatabase interactorMap;
    private InterfaceLoginInteractorDatabase interactorLogin;

    // CONSTRUCTOR
    public AsyncTaskStoreDetalleEstacionRuidoCiudadanosCientificosJSONObject(Context context, String codigoEstacionRuidoCiudadanosCientificos, JSONObject jsonObjectDetalleEstacionRuidoCiudadanosCientificos, InterfaceMapInteractorDatabase interactorMap){
        this.context = context;
        this.jsonObjectDetalleEstacionRuidoCiudadanosCientificos = jsonObjectDetalleEstacionRuidoCiudadanosCientificos;
        this.interactorMap = interactorMap;
        this.interactorLogin = null;
        this.codigoEstacionRuidoCiudadanosCientificos = codigoEstacionRuidoCiudadanosCientificos;
    }
    public AsyncTaskStoreDetalleEstacionRuidoCiudadanosCientificosJSONObject(Context context, String codigoEstacionRuidoCiudadanosCientificos, JSONObject jsonObjectDetalleEstacionRuidoCiudadanosCientificos, InterfaceLoginInteractorDatabase interactorLogin){
        this.context = context;
        this.jsonObjectDetalleEstacionRuidoCiudadanosCientificos = jsonObjectDetalleEstacionRuidoCiudadanosCientificos;
        this.interactorMap = null;
        this.interactorLogin = interactorLogin;
        this.codigoEstacionRuidoCiudadanosCientificos = codigoEstacionRuidoCiudadanosCientificos;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String serializedDataDetalleEstacionRuidoCiudadanosCientificosJSONObject = jsonObjectDetalleEstacionRuidoCiudadanosCientificos.toString();
        DBHelper dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        // Looks up an existing row for this station; the code string is passed as a bound
        // argument, not spliced into the SQL text.
        Cursor c = db.query("data_detalle_estacion_ruido_ciudadanos_cientificos",null,
                "id_estacion=?",new String[]{this.codigoEstacionRuidoCiudadanosCientificos},null,null,null);
        long result = 0;
        // moveToFirst is false when the query returned no rows, so the station has no stored
        // detail yet and a complete row must be created.
        if (!c.moveToFirst()) {
            // Insert new row for this station
            c.close();
            // Store fragmentIndiceJSONObject
            ContentValues values = new ContentValues();
            values.put("id_estacion",this.codigoEstacionRuidoCiudadanosCientificos);
            values.put("serialized_json_object_fragment_indice",serializedDataDetalleEstacionRuidoCiudadanosCientificosJSONObject);
            // For a new station the two noise series columns are set to empty strings rather than
            // left out of the row.
            values.put("serialized_data_ruido_equivalente_dba_last","");
            values.put("serialized_data_ruido_equivalente_dba_mean","");

            result = db.insert("data_detalle_estacion_ruido_ciudadanos_cientificos", null, values);
        } else{
            // Update indice data
            c.close();
            ContentValues values = new ContentValues();
            // Only the index column is rewritten, so any noise series already stored for this
            // station are kept as they are.
            values.put("serialized_json_object_fragment_indice",serializedDataDetalleEstacionRuidoCiudadanosCientificosJSONObject);

            result = db.update("data_detalle_estacion_ruido_ciudadanos_cientificos", values,
                    "id_estacion=?",
                    new String[]{this.codigoEstacionRuidoCiudadanosCientificos});
        }

        // The insert row id and the update result are both compared with the same error code, and
        // any other value counts as success.
        if (result == DBConstants.General.INSERTION_ERROR_CODE){
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Close database
        if(db.isOpen()) {
            db.close();
        }

        // Notify result
        if (success){
            // The login callback takes precedence when it is set; the map callback is used only
            // when there is no login callback, and with neither set nothing is notified.
            if (this.interactorLogin!=null){
                this.interactorLogin.successfulDownloadCiudadanosCientificosRuido(codigoEstacionRuidoCiudadanosCientificos);
            } else {
                if (this.interactorMap!=null){
                    this.interactorMap.successfulDownloadRuidoCiudadanosCientificos(codigoEstacionRuidoCiudadanosCientificos);
                }
            }

        } else {
            if (this.interactorLogin!=null) {
                this.interactorLogin.notifyDownloadErrorCiudadanosCientificosRuidoFromDatabase();
            } else {
                if (this.interactorMap!=null) {
                    this.interactorMap.notifyDownloadErrorRuidoCiudadanosCientificosFromDatabase();
                }
            }

        }

    }

    @Override
    protected void onCancelled() {
        // Close database
        if(db != null && db.isOpen()) {
            db.close();
        }

        // A cancelled store is reported through the same error callbacks as a failed write, so the
        // caller is never left waiting.
        if (this.interactorLogin!=null) {
            this.interactorLogin.notifyDownloadErrorCiudadanosCientificosRuidoFromDatabase();
        } else {
            if (this.interactorMap!=null) {
                this.interactorMap.notifyDownloadErrorRuidoCiudadanosCientificosFromDatabase();
            }
        }


    }

}
