package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;

import org.json.JSONObject;

/**
 * Interfaz que conecta al presentador con el interactuador
 *
 */

public interface InterfaceGraficaEstacionInteractorPresenter {

    //----------------------
    //SECCIÓN: INTERACTUADOR -> PRESENTADOR
    //Para decirle al presentador qué codigo ejecutar debido al evento ocurrido en el interactuador
    void successfulExtraction(EstacionCiudadanosCientificos estacion, JSONObject pm25JSONObject, JSONObject pm10JSONObject, JSONObject icaJSONObject);

    /**
     * Error path for extraction; the success call passes the station plus separate pm25, pm10 and
     * ica objects.
     */
    void inflateDataBaseGraficaEstacionErrorDialog();

    //----------------------

}
