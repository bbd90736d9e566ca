/*
 * Reads every mensaje value from the notifications table into a list on a background thread. Then,
 * on the UI thread, it closes the database, copies the list into a String array and passes the
 * array to the splash interactor. As in the other tasks, the db field is opened in doInBackground
 * and closed in onPostExecute.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceSplashInteractorDatabase;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskExtractNotifications extends AsyncTask<Void,Void,Void> {

    private SQLiteDatabase db;
    private Context context;
    InterfaceSplashInteractorDatabase interactorSplash;
    List<String> notificationsList;

    public AsyncTaskExtractNotifications(Context context, InterfaceSplashInteractorDatabase interactorSplash) {
        this.interactorSplash = interactorSplash;
        this.context = context;
        notificationsList = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        db = new DBHelper(context).getWritableDatabase();
        Cursor cursor = db.query("notifications",new String[]{"mensaje"},null,null,null,null,null);

        // An empty table leaves the list empty, so the interactor gets a zero-length array.
        if (!cursor.moveToFirst())
            cursor.close();
        else {
            long numberOfRows = cursor.getCount();

            for (int i=0;i<numberOfRows;i++) {
                if (!cursor.moveToPosition(i)) {
                    cursor.close();
                    return null;
                } else {
                    String message = cursor.getString(0);
                    notificationsList.add(message);
                }
            }
            cursor.close();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if(db.isOpen()) { db.close(); }

        // The array is sized to the list so toArray fills it in place: three messages give a
        // three-element array in cursor order.
        String[] array = new String[notificationsList.size()];
        notificationsList.toArray(array);

        // If the interactor is null, the extracted messages are discarded.
        if (interactorSplash!=null) interactorSplash.successfulExtractionNotifications(array);
    }
}
