package co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBHelper;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionRuidoInteractorDatabase;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that get the columns serialized_json_object_fragment_indice to get
 * the detail information of the Noise station.
 */
public class AsyncTaskDeserializeDetalleEstacionRuido extends AsyncTask<Void,Void,EstacionRuidoCiudadanosCientificos> {

    private String codigoEstacionRuidoCiudadanosCientificos;

    private SQLiteDatabase db;
    private Context context;
    private InterfaceDetalleEstacionRuidoInteractorDatabase interactorDetalleEstacionRuido;
    private EstacionRuidoCiudadanosCientificos estacion;

    /**
     * The argument order differs from the graph tasks: context first, noise station id last.
     */
    public AsyncTaskDeserializeDetalleEstacionRuido(Context context, InterfaceDetalleEstacionRuidoInteractorDatabase interactorDetalleEstacionRuido, String codigoEstacionRuidoCiudadanosCientificos) {
        this.context = context;
        this.interactorDetalleEstacionRuido = interactorDetalleEstacionRuido;
        this.codigoEstacionRuidoCiudadanosCientificos = codigoEstacionRuidoCiudadanosCientificos;
        estacion = null;
    }

    /**
     * Execute the query in the SQLite database, get all the data associated to
     * a Noise station (data_detalle_estacion_ruido_ciudadanos_cientificos) with the
     * given id.
     * @param voids Void
     * @return EstacionRuidoCiudadanosCientificos instance with the the data of that
     * station initialized.
     */
    @Override
    protected EstacionRuidoCiudadanosCientificos doInBackground(Void... voids) {
        db = new DBHelper(context).getWritableDatabase();

        final String QUERY_ID_ESTACION_CRITERIA = "id_estacion=?";
        String[] projection = new String[]{
                "serialized_json_object_fragment_indice"
        };

        Cursor cursor = db.query("data_detalle_estacion_ruido_ciudadanos_cientificos",projection,QUERY_ID_ESTACION_CRITERIA,new String[]{codigoEstacionRuidoCiudadanosCientificos},null,null,null);

        // Only the first matching row is read. Further rows with the same id are ignored, whereas
        // the noise graph task rejects them.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        String jsonString = cursor.getString(0);
        cursor.close();

        // A JSONException from parsing or a ParseException from inicializarDesdeJSONEstacion turns
        // the result into null.
        try {
            JSONObject json = new JSONObject(jsonString);
            estacion = new EstacionRuidoCiudadanosCientificos();
            estacion.inicializarDesdeJSONEstacion(json);
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
            return null;
        }

        return estacion;
    }

    /**
     * Return the EstacionRuidoCiudadanosCientificos instance initialize to the station
     * interactor.
     * @param estacionRuido EstacionRuidoCiudadanosCientificos instance initialize
     *                      with the data of the station.
     */
    @Override
    protected void onPostExecute(EstacionRuidoCiudadanosCientificos estacionRuido) {
        if(db.isOpen()) { db.close(); }

        // A null result is dropped without notice. The interactor receives nothing when the row is
        // missing or cannot be parsed.
        if (estacionRuido!=null) {
            if (interactorDetalleEstacionRuido!=null) {
                interactorDetalleEstacionRuido.deserializedJsonObjectReady(estacionRuido);
            }
        }
    }
}
