/*
 * Opens the app's SQLite database. On first use it creates the five tables from DBConstants; on
 * any version change it drops and recreates them all, which discards stored data.
 * getWritableDatabase is overridden to log the lock state and to wait until no other thread holds
 * the database lock before returning it.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    private final String TAG="DBHelper";

    public DBHelper(Context context) {
        // The file name and version come from DBConstants; the null CursorFactory selects the
        // default cursors.
        super(context, DBConstants.DATABASE_NAME, null, DBConstants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBConstants.DataEstacionesCiudadanosCientificos.createTable);
        db.execSQL(DBConstants.DataEstacionesRuidoCiudadanosCientificos.createTable);
        db.execSQL(DBConstants.DataDetalleEstacionCiudadanosCientificos.createTable);
        db.execSQL(DBConstants.DataDetalleEstacionRuidoCiudadanosCientificos.createTable);
        db.execSQL(DBConstants.DataNotifications.createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.DataEstacionesCiudadanosCientificos.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.DataEstacionesRuidoCiudadanosCientificos.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.DataDetalleEstacionCiudadanosCientificos.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.DataDetalleEstacionRuidoCiudadanosCientificos.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.DataNotifications.TABLE_NAME);
        onCreate(db);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {

        SQLiteDatabase sqLiteDatabase = super.getWritableDatabase();

        // Logged at verbose level, which shows the caller's thread id and both lock flags at the
        // moment the database is handed out.
        Log.v(TAG, "currentThread:" + Thread.currentThread().getId() + ", " +
        "dbLockedByCurrentThread:" + sqLiteDatabase.isDbLockedByCurrentThread() + ", " +
        "lockedByOtherThread:" + sqLiteDatabase.isDbLockedByOtherThreads());

        // Polls every 10 ms until no other thread holds the lock, blocking the calling thread
        // meanwhile. A lock of the calling thread itself would never clear while it waits. Call it
        // only from a background thread.
        while (sqLiteDatabase.isDbLockedByOtherThreads()){
            SystemClock.sleep(10);
        }

        return sqLiteDatabase;
    }

}
