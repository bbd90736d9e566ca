package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionInteractorDatabase;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that get the columns serialized_json_object_fragment_ica to get
 * the detail information of the station.
 */
public class AsyncTaskDeserializeDetalleEstacion extends AsyncTask<Void,Void,EstacionCiudadanosCientificos> {

    private String codigoEstacionCiudadanosCientificos;

    private SQLiteDatabase db;
    private Context context;
    private InterfaceDetalleEstacionInteractorDatabase interactorDetalleEstacion;
    private EstacionCiudadanosCientificos estacion;

    /**
     * The argument order differs from the graph tasks: context first, station id last.
     */
    public AsyncTaskDeserializeDetalleEstacion(Context context, InterfaceDetalleEstacionInteractorDatabase interactorDetalleEstacion, String codigoEstacionCiudadanosCientificos) {
        this.context = context;
        this.interactorDetalleEstacion = interactorDetalleEstacion;
        this.codigoEstacionCiudadanosCientificos = codigoEstacionCiudadanosCientificos;
        estacion = null;
    }

    /**
     * Execute the query in the SQLite database, get all the data associated to
     * a ICA index Air Quality station (data_detalle_estacion_ciudadanos_cientificos)
     * with the given id.
     * @param voids Void
     * @return EstacionCiudadanosCientificos instance with the the data of that
     * station initialized.
     */
    @Override
    protected EstacionCiudadanosCientificos doInBackground(Void... voids) {
        db = new DBHelper(context).getWritableDatabase();

        final String QUERY_ID_ESTACION_CRITERIA = "id_estacion=?";
        String[] projection = new String[]{
                "serialized_json_object_fragment_ica"
        };

        Cursor cursor = db.query("data_detalle_estacion_ciudadanos_cientificos",projection,QUERY_ID_ESTACION_CRITERIA,new String[]{codigoEstacionCiudadanosCientificos},null,null,null);

        // Only the first matching row is read. Further rows with the same id are ignored, unlike
        // the graph task, which rejects them.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        String jsonString = cursor.getString(0);
        cursor.close();

        // A JSONException from parsing or a ParseException from inicializarDesdeJSONEstacion makes
        // the result null.
        try {
            JSONObject json = new JSONObject(jsonString);
            estacion = new EstacionCiudadanosCientificos();
            estacion.inicializarDesdeJSONEstacion(json);
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
            return null;
        }

        return estacion;
    }

    /**
     * Return the EstacionCiudadanosCientificos instance initialize to the station
     * interactor.
     * @param estacionCiudadanosCientificos EstacionCiudadanosCientificos instance initialize
     *                                      with the data of the station.
     */
    @Override
    protected void onPostExecute(EstacionCiudadanosCientificos estacionCiudadanosCientificos) {
        if(db.isOpen()) { db.close(); }

        // A null result is dropped without notice. The interactor gets no error callback when the
        // row is missing or fails to parse.
        if (estacionCiudadanosCientificos!=null) {
            if (interactorDetalleEstacion!=null) {
                interactorDetalleEstacion.deserializedJsonObjectReady(estacionCiudadanosCientificos);
            }
        }
    }
}
