/*
 * Reads a noise station's stored graphs from DBManager and forwards them to the presenter.
 * extractDataFromDataBase registers this object as DBManager's callback, so the answer returns
 * through either notifyExtractionErrorFromDatabase or successfulExtraction. On success, the noise
 * station object is rebuilt from its serialized JSON entry if one exists. The three noise series,
 * stored under the dBA mean keys for the whole day, day-time and night-time, are then pulled from
 * the map and passed to the presenter in a single call. Analytics reuse one tracker kept in a
 * static field.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBManager;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionRuidoInteractorDataBase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionRuidoInteractorPresenter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractorGraficaEstacionRuido implements InterfaceGraficaEstacionRuidoInteractorDataBase {
    //context
    private Context context;
    private InterfaceGraficaEstacionRuidoInteractorPresenter presenterGraficaEstacionRuido;
    //graph data
    private String idEstacion;
    //analytics
    private static GoogleAnalytics sAnalytics;
    /**
     * Being static, the tracker created by the first instance is shared by all later instances of
     * this class, while sAnalytics is overwritten on every call.
     */
    private static Tracker sTracker;

    public InteractorGraficaEstacionRuido(Context context,
                                          InterfaceGraficaEstacionRuidoInteractorPresenter presenterGraficaEstacionRuido,
                                          String idEstacion) {
        this.context = context;
        this.presenterGraficaEstacionRuido = presenterGraficaEstacionRuido;
        this.idEstacion = idEstacion;
    }

    public static InteractorGraficaEstacionRuido instanceOf(Context context,
                                                            InterfaceGraficaEstacionRuidoInteractorPresenter presenterGraficaEstacionRuido,
                                                            String idEstacion) {
        return new InteractorGraficaEstacionRuido(context,
                                                  presenterGraficaEstacionRuido,
                                                  idEstacion);
    }

    /**
     * Builds the tracker on the first call only; afterwards the stored one is returned.
     */
    synchronized private Tracker getDefaultTracker() {
        sAnalytics = GoogleAnalytics.getInstance(context);
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.cc_global_tracker);
        }
        return sTracker;
    }

    /*-----------------------------------------------------------------*/
    /*   Analytics                                                     */
    /*-----------------------------------------------------------------*/
    public void startAnalytics() {
        Tracker t = getDefaultTracker();
        // Skips the screen-view hit when no tracker is available.
        if( t != null ) {
            t.setScreenName("GraficaEstacionRuido");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void extractDataFromDataBase(){
        // Passing this object as the callback means the outcome arrives through
        // successfulExtraction or notifyExtractionErrorFromDatabase.
        DBManager.extractGraficaEstacionRuidoData(idEstacion,context,this);
    }

    @Override
    public void notifyExtractionErrorFromDatabase() {
        presenterGraficaEstacionRuido.inflateDataBaseGraficaEstacionRuidoErrorDialog();
    }

    /**
     * Any key missing from the map reads as null and is forwarded as null rather than treated as
     * an error. For example, a map with only the fragment and the night-time entry gives the
     * presenter a station, null overall and day-time series, and the night series. Keys that are
     * found are removed, so the caller's map is modified.
     */
    @Override
    public void successfulExtraction(HashMap<String, JSONObject> arrayJSONObjects) {
        //--- Get ruido fragment
        JSONObject  serializedJSONIF = arrayJSONObjects.get("serialized_json_object_fragment_indice");
        EstacionRuidoCiudadanosCientificos estacionRuido = null;
        if(serializedJSONIF != null) {
            arrayJSONObjects.remove("serialized_json_object_fragment_indice");

            //--- Re-inflate fragment
            estacionRuido = new EstacionRuidoCiudadanosCientificos();
            // A JSON or date parse failure shows the error dialog and returns, so the presenter's
            // successfulExtraction is never reached.
            try {
                estacionRuido.inicializarDesdeJSONEstacion(serializedJSONIF);
            } catch (JSONException | ParseException e) {
                presenterGraficaEstacionRuido.inflateDataBaseGraficaEstacionRuidoErrorDialog();
                return;
            }
        }

        //--- Get graphs data
        JSONObject serializedDataRuido = arrayJSONObjects.get("serialized_data_ruido_equivalente_dba_mean");
        // The key is removed only when its value is non-null, so an entry mapped to null is left
        // in the map.
        if( serializedDataRuido != null ) {
            arrayJSONObjects.remove("serialized_data_ruido_equivalente_dba_mean");
        }
        JSONObject serializedDataRuidoDiurno = arrayJSONObjects.get("serialized_data_ruido_equivalente_day_dba_mean");
        if( serializedDataRuidoDiurno != null ) {
            arrayJSONObjects.remove("serialized_data_ruido_equivalente_day_dba_mean");
        }
        JSONObject serializedDataRuidoNocturno = arrayJSONObjects.get("serialized_data_ruido_equivalente_night_dba_mean");
        if( serializedDataRuidoNocturno != null ) {
            arrayJSONObjects.remove("serialized_data_ruido_equivalente_night_dba_mean");
        }

        // The station is still null here when the fragment key was absent.
        presenterGraficaEstacionRuido.successfulExtraction(estacionRuido,
                                                           serializedDataRuido,
                                                           serializedDataRuidoDiurno,
                                                           serializedDataRuidoNocturno);
    }
}
