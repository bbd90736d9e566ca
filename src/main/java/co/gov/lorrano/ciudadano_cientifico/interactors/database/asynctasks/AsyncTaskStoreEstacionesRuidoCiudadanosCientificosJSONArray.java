/*
 * Rebuilds the local table of noise stations from a JSON array of features off the UI thread,
 * storing one serialized object per row in the serialized_ruido_json_object column. doInBackground
 * opens the database into db and deletes all old rows. It then inserts the array elements one by
 * one and stops at the first bad element or failed insert. onPostExecute closes the database on
 * the UI thread and calls the splash callback if one was given, otherwise the map callback.
 * Cancelling closes the database and sends no notice.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBConstants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceSplashInteractorDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskStoreEstacionesRuidoCiudadanosCientificosJSONArray extends AsyncTask<Void,Void, Boolean> {
    // GENERAL
    private Context context;
    private JSONArray featuresEstacionesRuidoCiudadanosCientificosJSONArray;
    private SQLiteDatabase db;
    private InterfaceSplashInteractorDatabase interactorSplash;
    private InterfaceMapInteractorDatabase interactorMap;

    public AsyncTaskStoreEstacionesRuidoCiudadanosCientificosJSONArray(Context context, JSONArray featuresEstacionesRuidoCiudadanosCientificosJSONArray, InterfaceSplashInteractorDatabase interactorSplash){
        // Assign general data
        this.featuresEstacionesRuidoCiudadanosCientificosJSONArray = featuresEstacionesRuidoCiudadanosCientificosJSONArray;
        this.interactorMap = null;
        this.interactorSplash = interactorSplash;
        this.context = context;

    }

    public AsyncTaskStoreEstacionesRuidoCiudadanosCientificosJSONArray(Context context, JSONArray featuresEstacionesRuidoCiudadanosCientificosJSONArray, InterfaceMapInteractorDatabase interactorMap){
        // Assign general data
        this.featuresEstacionesRuidoCiudadanosCientificosJSONArray = featuresEstacionesRuidoCiudadanosCientificosJSONArray;
        this.interactorMap = interactorMap;
        this.interactorSplash = null;
        this.context = context;

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Open database
        DBHelper dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        // Empty table
        db.execSQL("delete from " + DBConstants.DataEstacionesRuidoCiudadanosCientificos.TABLE_NAME);

        // Intialize variables
        String serializedDataStationEstacionesCiudadanosCientificos;
        long result;
        JSONObject featureEstacionesRuidoCiudadanosCientificos;

        // Store new data
        for (int i = 0; i<featuresEstacionesRuidoCiudadanosCientificosJSONArray.length(); i++){

            try {
                // A non-object element, such as a bare number, makes getJSONObject throw, and the
                // task returns false.
                featureEstacionesRuidoCiudadanosCientificos = featuresEstacionesRuidoCiudadanosCientificosJSONArray.getJSONObject(i);
            }catch (JSONException e){
                return false;
            }

            serializedDataStationEstacionesCiudadanosCientificos = featureEstacionesRuidoCiudadanosCientificos.toString();

            // Using insert() method
            ContentValues values = new ContentValues();
            values.put("serialized_ruido_json_object",serializedDataStationEstacionesCiudadanosCientificos);

            result = db.insert("data_estaciones_ruido_ciudadanos_cientificos", null, values);

            // Each insert result is compared with the error code; an empty array never enters the
            // loop and counts as success.
            if (result == DBConstants.General.INSERTION_ERROR_CODE){
                return false;
            }

        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Close database
        if(db.isOpen()){
            // db cannot be null here because doInBackground returned normally before this
            // callback.
            db.close();
        }

        // Notify result
        if (!success) {
            // Both failure and success prefer the splash callback; with neither callback set the
            // result is dropped.
            if (this.interactorSplash != null) {
                this.interactorSplash.errorStoringEstacionesRuidoCiudadanosCientificos();
            } else {
                if (this.interactorMap != null) {
                    this.interactorMap.errorStoringEstacionesRuidoCiudadanosCientificos();
                }
            }
        } else {
            if (this.interactorSplash != null) {
                this.interactorSplash.successfulDownloadEstacionesRuidoCiudadanosCientificos();
            } else {
                if (this.interactorMap != null) {
                    this.interactorMap.successfulDownloadEstacionesRuidoCiudadanosCientificos();
                }
            }

        }

    }

    @Override
    protected void onCancelled() {
        // Close database
        if(db != null && db.isOpen()){
            // onCancelled runs instead of onPostExecute, possibly before db was opened, hence the
            // null check.
            db.close();
        }

    }

}
