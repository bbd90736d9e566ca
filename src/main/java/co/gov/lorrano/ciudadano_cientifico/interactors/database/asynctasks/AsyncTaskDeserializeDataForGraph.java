package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionInteractorDataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes as parameters the id of the station and the graphs that will
 * be extracted from the database, as well as a reference to the interactor and a
 * copy of the context.
 *
 * Load the data from the database and convert them into JSONObjects
 *
 * Once the data extraction is done, communicates it to the interactor.
 */
public class AsyncTaskDeserializeDataForGraph extends AsyncTask<Void,Void,HashMap<String,JSONObject>> {

    private String codigoEstacionCiudadanosCientificos;

    private SQLiteDatabase db;
    private Context context;
    private InterfaceGraficaEstacionInteractorDataBase interactorGraficaEstacion;
    private Constants.TypeOfGraph[] typesOfGraph;

    /**
     * typesOfGraph sets the order of the queried columns after the fragment column. Its length
     * sets their number.
     */
    public AsyncTaskDeserializeDataForGraph(String codigoEstacionCiudadanosCientificos, Context context, InterfaceGraficaEstacionInteractorDataBase interactorGraficaEstacion, Constants.TypeOfGraph[] typesOfGraph) {
        this.codigoEstacionCiudadanosCientificos = codigoEstacionCiudadanosCientificos;
        this.context = context;
        this.interactorGraficaEstacion = interactorGraficaEstacion;
        this.typesOfGraph = typesOfGraph;
    }

    /**
     * Extract from the database the JSON information that will be used to build
     * the graphs, convert it into JSONObjects and put it into a map whose keys are a
     * column of the database, and whose values are the data
     * @param voids void
     * @return a map with as keys the columns for the graphs passed in typesOfGraph and as
     *         values the data of the station codigoEstacionCiudadanosCientificos, which were
     *         obtained through a database query
     */
    @Override
    protected HashMap<String, JSONObject> doInBackground(Void... voids) {

        db = new DBHelper(context).getWritableDatabase();
        List<String> columnsToSearch = new ArrayList<>();

        // The fragment column is always requested first, so the returned map always holds it
        // alongside the graph columns.
        columnsToSearch.add("serialized_json_object_fragment_ica");

        String columnName = "";
        // Each graph type adds one data column. For example, {TEMPERATURE, PM25} queries three
        // columns: the fragment column plus two data columns. A repeated type requests the same
        // column twice, and the map below keeps one entry for it.
        for (Constants.TypeOfGraph tempGraph : typesOfGraph) {
            switch (tempGraph) {
                case TEMPERATURE:
                    columnName = "serialized_data_temperature";
                    break;
                case PM25:
                    columnName = "serialized_data_pm25";
                    break;
                case RELATIVE_HUMIDITY:
                    columnName = "serialized_data_relative_humidity";
                    break;
            }
            columnsToSearch.add(columnName);
        }

        final String QUERY_ID_ESTACION_CRITERIA = "id_estacion=?";

        int numberOfColumns = columnsToSearch.size();
        String[] serializedDataColumnsToQuery = new String[numberOfColumns];

        columnsToSearch.toArray(serializedDataColumnsToQuery);

        Cursor cursor = db.query("data_detalle_estacion_ciudadanos_cientificos",serializedDataColumnsToQuery,QUERY_ID_ESTACION_CRITERIA,new String[]{codigoEstacionCiudadanosCientificos},null,null,null);

        // Both a missing row and more than one row with this id count as failure. They are
        // reported to the interactor as an extraction error.
        if (!cursor.moveToFirst() || cursor.getCount()!=1) {
            cursor.close();
            return null;
        }

        //Convierte cada columna consultada en un JSONObject.
        HashMap<String,JSONObject> mapaJSONObjects = new HashMap<>();

        // Cursor column i matches serializedDataColumnsToQuery[i], so the map keys are the
        // database column names. If any one cell is not valid JSON, the whole result is null
        // rather than a partial map.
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

        // With no interactor there is nobody to notify, so the result is dropped.
        if (interactorGraficaEstacion == null) {
            return;
        }

        // A null result stands for every failure in doInBackground: no row, duplicate rows, or
        // unparseable JSON.
        if (deserializedJSONObjects == null) {
            interactorGraficaEstacion.notifyExtractionErrorFromDatabase();
        } else {
            interactorGraficaEstacion.successfulExtraction(deserializedJSONObjects);
        }
    }
}
