/*
 * Loads a station's stored graph data and passes it to the presenter. extractDataFromDataBase
 * hands this object to DBManager as the callback, so results come back through either
 * notifyExtractionErrorFromDatabase or successfulExtraction. On success, the station is rebuilt
 * from its serialized JSON when that entry exists. The three graph series are then taken out of
 * the map and handed to the presenter together in a single call. Screen analytics go through one
 * tracker held in a static field.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBManager;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionInteractorDataBase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionInteractorPresenter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractorGraficaEstacion implements InterfaceGraficaEstacionInteractorDataBase {
    //context
    private Context context;
    private InterfaceGraficaEstacionInteractorPresenter presenterGraficaEstacion;
    //graph data
    private String idEstacion;
    //analytics
    private static GoogleAnalytics sAnalytics;
    /**
     * Static, so the first instance to ask creates the tracker and every later instance of this
     * class reuses it; sAnalytics is simply reassigned on each call.
     */
    private static Tracker sTracker;

    public InteractorGraficaEstacion(Context context,
                                     InterfaceGraficaEstacionInteractorPresenter presenterGraficaEstacion,
                                     String idEstacion) {
        this.context = context;
        this.presenterGraficaEstacion = presenterGraficaEstacion;
        this.idEstacion = idEstacion;
    }

    public static InteractorGraficaEstacion instanceOf(Context context,
                                                       InterfaceGraficaEstacionInteractorPresenter presenterGraficaEstacion,
                                                       String idEstacion) {
        return new InteractorGraficaEstacion(context,
                                             presenterGraficaEstacion,
                                             idEstacion);
    }

    /**
     * Creates the tracker only while sTracker is still null, so repeated calls return the same
     * object.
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
        // The screen hit is sent only when a tracker was obtained.
        Tracker t = getDefaultTracker();
        if( t != null ) {
            t.setScreenName("GraficaEstacion");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void extractDataFromDataBase(){
        // This object is passed as the callback, so DBManager answers through one of the two
        // interface methods below.
        DBManager.extractGraficaEstacionData(idEstacion,context,this);
    }

    @Override
    public void notifyExtractionErrorFromDatabase() {
        presenterGraficaEstacion.inflateDataBaseGraficaEstacionErrorDialog();
    }

    /**
     * Each key read with get yields null when absent, and that null is forwarded to the presenter
     * unchanged. For example, a map holding only the PM25 and temperature entries produces a null
     * station, two series and a null humidity series. Found keys are removed from the caller's
     * map, which therefore changes in place.
     */
    @Override
    public void successfulExtraction(HashMap<String, JSONObject> arrayJSONObjects) {
        //--- Get ica fragment
        JSONObject  serializedJSONIF = arrayJSONObjects.get("serialized_json_object_fragment_ica");
        EstacionCiudadanosCientificos estacion = null;
        if(serializedJSONIF != null) {
            arrayJSONObjects.remove("serialized_json_object_fragment_ica");

            //--- Re-inflate fragment
            estacion = new EstacionCiudadanosCientificos();
            // If this parse fails, the error dialog is shown and the method returns before the
            // presenter receives any graph data.
            try {
                estacion.inicializarDesdeJSONEstacion(serializedJSONIF);
            } catch (JSONException | ParseException e) {
                presenterGraficaEstacion.inflateDataBaseGraficaEstacionErrorDialog();
                return;
            }
        }

        //--- Get graphs data
        JSONObject serializedDataPM25 = arrayJSONObjects.get("serialized_data_pm25");
        // Removal happens only for a non-null value, so a key explicitly mapped to null stays in
        // the map.
        if( serializedDataPM25 != null ) {
            arrayJSONObjects.remove("serialized_data_pm25");
        }
        JSONObject serializedDataTemperature = arrayJSONObjects.get("serialized_data_temperature");
        if( serializedDataTemperature != null ) {
            arrayJSONObjects.remove("serialized_data_temperature");
        }
        JSONObject serializedDataRelativeHumidity = arrayJSONObjects.get("serialized_data_relative_humidity");
        if( serializedDataRelativeHumidity != null ) {
            arrayJSONObjects.remove("serialized_data_relative_humidity");
        }

        // The station is null when the fragment entry was missing, so the presenter must accept a
        // null station alongside the series.
        presenterGraficaEstacion.successfulExtraction(estacion,
                                                      serializedDataPM25,
                                                      serializedDataTemperature,
                                                      serializedDataRelativeHumidity);
    }
}
