package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionRuidoInteractorDataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes as parameters the id of the noise station and the graphs that will
 * be extracted from the database, as well as a reference to the interactor and a
 * copy of the context.
 *
 * Load the data from the database and convert them into JSONObjects
 *
 * Once the data extraction is done, communicates it to the interactor.
 */
public class AsyncTaskDeserializeDataForRuidoGraph extends AsyncTask<Void,Void,HashMap<String,JSONObject>> {

    private String codigoEstacionRuidoCiudadanosCientificos;

    private SQLiteDatabase db;
    private Context context;
    private InterfaceGraficaEstacionRuidoInteractorDataBase interactorGraficaEstacionRuido;
    private Constants.TypeOfGraph[] typesOfGraph;

    /**
     * typesOfGraph sets the order of the queried noise columns after the index fragment column.
     * Its length sets their number.
     */
    public AsyncTaskDeserializeDataForRuidoGraph(String codigoEstacionRuidoCiudadanosCientificos, Context context, InterfaceGraficaEstacionRuidoInteractorDataBase interactorGraficaEstacionRuido, Constants.TypeOfGraph[] typesOfGraph) {
        this.codigoEstacionRuidoCiudadanosCientificos = codigoEstacionRuidoCiudadanosCientificos;
        this.context = context;
        this.interactorGraficaEstacionRuido = interactorGraficaEstacionRuido;
        this.typesOfGraph = typesOfGraph;
    }

    /**
     * Extract from the database the JSON information that will be used to build
     * the graphs, convert it into JSONObjects and put it into a map whose keys are a
     * column of the database, and whose values are the data
     * @param voids void
     * @return a map with as keys the columns for the graphs passed in typesOfGraph and as
     *         values the data of the station codigoEstacionRuidoCiudadanosCientificos, which
     *         were obtained through a database query
     */
    @Override
    protected HashMap<String, JSONObject> doInBackground(Void... voids) {

        db = new DBHelper(context).getWritableDatabase();
        List<String> columnsToSearch = new ArrayList<>();

        // The index fragment column is always requested first, so the returned map always holds it
        // next to the noise columns.
        columnsToSearch.add("serialized_json_object_fragment_indice");

        String columnName = "";
        // Each noise graph type adds one data column. For example, {RUIDO, RUIDO_NOCTURNO} queries
        // three columns: the fragment column plus the mean and night mean columns. A repeated type
        // requests the same column twice, and the map keeps one entry for it.
        for (Constants.TypeOfGraph tempGraph : typesOfGraph) {
            switch (tempGraph) {
                case RUIDO:
                    columnName = "serialized_data_ruido_equivalente_dba_mean";
                    break;
                case RUIDO_DIURNO:
                    columnName = "serialized_data_ruido_equivalente_day_dba_mean";
                    break;
                case RUIDO_NOCTURNO:
                    columnName = "serialized_data_ruido_equivalente_night_dba_mean";
                    break;
            }
            columnsToSearch.add(columnName);
        }

        final String QUERY_ID_ESTACION_CRITERIA = "id_estacion=?";

        int numberOfColumns = columnsToSearch.size();
        String[] serializedDataColumnsToQuery = new String[numberOfColumns];

        columnsToSearch.toArray(serializedDataColumnsToQuery);

        Cursor cursor = db.query("data_detalle_estacion_ruido_ciudadanos_cientificos",serializedDataColumnsToQuery,QUERY_ID_ESTACION_CRITERIA,new String[]{codigoEstacionRuidoCiudadanosCientificos},null,null,null);

        // Exactly one row must match the station id. Zero rows or several rows are reported to the
        // interactor as an extraction error.
        if (!cursor.moveToFirst() || cursor.getCount()!=1) {
            cursor.close();
            return null;
        }

        //Convierte cada columna consultada en un JSONObject.
        HashMap<String,JSONObject> mapaJSONObjects = new HashMap<>();

        // Cursor column i matches serializedDataColumnsToQuery[i], so keys are the column names
        // listed above. One cell that is not valid JSON makes the whole result null, never a
        // partial map.
        for (int i=0;i<numberOfColumns;i++) {
            String jsonString = cursor.getString(i);
            String columnNameInDatabase = cursor.getColumnName(i);

            JSONObject temp;
            try {
                temp = new JSONObject(jsonString);
            } catch (JSONException e) {
                cursor.close();
                return null;
            }

            mapaJSONObjects.put(columnNameInDatabase,temp);
        }
        cursor.close();

        return mapaJSONObjects;
    }

    /**
     * Report data extraction from the database to the interactor
     * @param deserializedJSONObjects Map with the information gathered from the
     *                                database in the form of JSONObjects
     */
    @Override
    protected void onPostExecute(HashMap<String, JSONObject> deserializedJSONObjects) {
        if(db.isOpen()) { db.close(); }

        // With no interactor the result is dropped without any callback.
        if (interactorGraficaEstacionRuido == null) {
            return;
        }

        // A null result covers every failure in doInBackground: no row, duplicate rows, or
        // unparseable JSON.
        if (deserializedJSONObjects == null) {
            interactorGraficaEstacionRuido.notifyExtractionErrorFromDatabase();
        } else {
            interactorGraficaEstacionRuido.successfulExtraction(deserializedJSONObjects);
        }
    }
}
