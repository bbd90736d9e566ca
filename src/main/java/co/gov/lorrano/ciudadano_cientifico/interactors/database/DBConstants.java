/*
 * Holds the database file name and schema version and, for each table, its name, its column names
 * and a CREATE TABLE statement built by string concatenation. Every table starts with an ID
 * INTEGER PRIMARY KEY AUTOINCREMENT column and stores its other columns as TEXT. DBHelper runs
 * each createTable string when the database is first created.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors.database;

public class DBConstants {

    public static final String DATABASE_NAME = "ciudadano_cientifico.sqlite";
    /**
     * Raising this makes SQLiteOpenHelper call DBHelper.onUpgrade on existing installs, which
     * drops and recreates every table, so all stored rows are lost.
     */
    public static final int DATABASE_VERSION = 7;

    public static class General {
        /**
         * Leading and trailing spaces let the pieces be joined without extra separators.
         */
        public static final String createTable = " CREATE TABLE ";
        public static final String id = "ID";
        /**
         * Opens the column list and ends with a comma, so the next column name can follow
         * directly.
         */
        public static final String idAutoincrement = " ( " + id + " INTEGER PRIMARY KEY AUTOINCREMENT," ;
        /**
         * Ends with a comma for the next column; the last column of each table swaps it for a
         * closing parenthesis with replace(",", ")"), which gives " TEXT)".
         */
        public static final String TEXT = " TEXT,";
        /**
         * Matches the -1 that SQLiteDatabase.insert returns when a row cannot be inserted.
         */
        public static final long INSERTION_ERROR_CODE = -1;
    }

    // Estaciones Ciudadanos Cientificos
    public static class DataEstacionesCiudadanosCientificos{

        public static final String TABLE_NAME = "data_estaciones_ciudadanos_cientificos";
        public static final String SERIALIZED_JSON_OBJECT = "serialized_json_object";
        // The last column closes the column list
        public static final String createTable = General.createTable + TABLE_NAME + General.idAutoincrement + SERIALIZED_JSON_OBJECT + General.TEXT.replace(",", ")");

    }

    // Estaciones Ruido Ciudadanos Cientificos
    public static class DataEstacionesRuidoCiudadanosCientificos{

        public static final String TABLE_NAME = "data_estaciones_ruido_ciudadanos_cientificos";
        public static final String SERIALIZED_JSON_OBJECT = "serialized_ruido_json_object";
        public static final String createTable = General.createTable + TABLE_NAME + General.idAutoincrement + SERIALIZED_JSON_OBJECT + General.TEXT.replace(",", ")");

    }

    //Resumen data Estaciones
    public static class DataDetalleEstacionCiudadanosCientificos {

        public static final String TABLE_NAME = "data_detalle_estacion_ciudadanos_cientificos";
        /**
         * The station identifier is stored as TEXT, not as an integer.
         */
        public static final String ID_ESTACION = "id_estacion";
        public static final String SERIALIZED_JSON_OBJECT_FRAGMENT_ICA = "serialized_json_object_fragment_ica";
        public static final String SERIALIZED_JSON_OBJECT_DATA_PM25 = "serialized_data_pm25";
        public static final String SERIALIZED_JSON_OBJECT_DATA_TEMPERATURE = "serialized_data_temperature";
        public static final String SERIALIZED_JSON_OBJECT_DATA_RELATIVE_HUMIDITY = "serialized_data_relative_humidity";

        /**
         * Every column but the last ends in " TEXT,", and only the last uses the replaced "
         * TEXT)". Adding a column after the relative humidity one therefore means moving the
         * replace call to the new last column.
         */
        public static final String createTable = General.createTable + TABLE_NAME + General.idAutoincrement
                + ID_ESTACION + General.TEXT
                + SERIALIZED_JSON_OBJECT_FRAGMENT_ICA + General.TEXT
                + SERIALIZED_JSON_OBJECT_DATA_PM25 + General.TEXT
                + SERIALIZED_JSON_OBJECT_DATA_TEMPERATURE + General.TEXT
                + SERIALIZED_JSON_OBJECT_DATA_RELATIVE_HUMIDITY + General.TEXT.replace(",", ")");

    }

    //Resumen data Estaciones Detalle Ruido
    public static class DataDetalleEstacionRuidoCiudadanosCientificos {

        public static final String TABLE_NAME = "data_detalle_estacion_ruido_ciudadanos_cientificos";
        public static final String ID_ESTACION = "id_estacion";
        public static final String SERIALIZED_JSON_OBJECT_FRAGMENT_INDICE = "serialized_json_object_fragment_indice";
        public static final String SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_DAY_DBA_LAST = "serialized_data_ruido_equivalente_day_dba_last";
        public static final String SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_DAY_DBA_MEAN = "serialized_data_ruido_equivalente_day_dba_mean";
        public static final String SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_NIGHT_DBA_LAST = "serialized_data_ruido_equivalente_night_dba_last";
        public static final String SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_NIGHT_DBA_MEAN = "serialized_data_ruido_equivalente_night_dba_mean";
        public static final String SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_DBA_LAST = "serialized_data_ruido_equivalente_dba_last";
        public static final String SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_DBA_MEAN = "serialized_data_ruido_equivalente_dba_mean";

        /**
         * Eight columns follow ID: the station id, the index fragment and six noise series, all
         * TEXT, closed the same way by the replace on the last one.
         */
        public static final String createTable = General.createTable + TABLE_NAME + General.idAutoincrement
                + ID_ESTACION + General.TEXT
                + SERIALIZED_JSON_OBJECT_FRAGMENT_INDICE + General.TEXT
                + SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_DAY_DBA_LAST + General.TEXT
                + SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_DAY_DBA_MEAN + General.TEXT
                + SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_NIGHT_DBA_LAST + General.TEXT
                + SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_NIGHT_DBA_MEAN + General.TEXT
                + SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_DBA_LAST + General.TEXT
                + SERIALIZED_JSON_OBJECT_DATA_RUIDO_EQUIVALENTE_DBA_MEAN + General.TEXT.replace(",", ")");

    }

    //Notificaciones
    public static class DataNotifications{

        public static final String TABLE_NAME = "notifications";
        public static final String MESSAGE = "mensaje";
        /**
         * Joined out, this reads " CREATE TABLE notifications ( ID INTEGER PRIMARY KEY
         * AUTOINCREMENT,mensaje TEXT)".
         */
        public static final String createTable = General.createTable + TABLE_NAME + General.idAutoincrement + MESSAGE + General.TEXT.replace(",", ")");

    }

}
