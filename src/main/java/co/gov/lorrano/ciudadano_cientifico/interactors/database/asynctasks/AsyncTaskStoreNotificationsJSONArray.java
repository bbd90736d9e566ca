/*
 * Replaces the stored notification messages with the entries of a JSON array off the UI thread,
 * one entry per row in the mensaje column, then tells the splash caller whether storing worked.
 * The db field opened in doInBackground is closed by onPostExecute or onCancelled. A cancel sends
 * no notice.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBConstants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceSplashInteractorDatabase;

import org.json.JSONArray;
import org.json.JSONException;

public class AsyncTaskStoreNotificationsJSONArray extends AsyncTask<Void,Void, Boolean> {
    // GENERAL
    private Context context;
    private JSONArray notificationsJSONArray;
    private SQLiteDatabase db;
    private InterfaceSplashInteractorDatabase interactorSplash;

    public AsyncTaskStoreNotificationsJSONArray(Context context, JSONArray notificationsJSONArray, InterfaceSplashInteractorDatabase interactorSplash){
        // Assign general data
        this.notificationsJSONArray = notificationsJSONArray;
        this.interactorSplash = interactorSplash;
        this.context = context;

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Open database
        DBHelper dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();

        // Empty table
        db.execSQL("delete from " + DBConstants.DataNotifications.TABLE_NAME);

        // Intialize variables
        long result;
        String notification;

        // Store new data
        for (int i = 0; i<notificationsJSONArray.length(); i++){

            try {
                // get followed by toString accepts any element type: a string is stored as its
                // text, a nested object or array as its JSON text, and a number in its textual
                // form.
                notification = notificationsJSONArray.get(i).toString();
            }catch (JSONException e){
                return false;
            }

            // Using insert() method
            ContentValues values = new ContentValues();
            values.put("mensaje",notification);

            result = db.insert("notifications", null, values);

            // Stops at the first failed insert; an empty array stores nothing and still reports
            // success.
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
            // db was opened in doInBackground, which always completes before onPostExecute runs.
            db.close();
        }

        // Notify result
        if (!success) {
            if (this.interactorSplash != null) {
                this.interactorSplash.errorStoringNotifications();
            }
        } else {
            if (this.interactorSplash != null) {
                this.interactorSplash.successfulDownloadNotifications();
            }
        }

    }

    @Override
    protected void onCancelled() {
        // Close database
        if(db != null && db.isOpen()){
            // The null check covers a cancel before the database was opened.
            db.close();
        }

    }

}
