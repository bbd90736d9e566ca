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
    void successfulExtraction(EstacionCiudadanosCientificos estacion, JSONObject dataPM25, JSONObject dataTemperature, JSONObject dataRelativeHumidity);

    /**
     * Error path for extraction; the success call passes the station plus separate PM2.5,
     * temperature and relative humidity objects.
     */
    void inflateDataBaseGraficaEstacionErrorDialog();

    //----------------------

}
