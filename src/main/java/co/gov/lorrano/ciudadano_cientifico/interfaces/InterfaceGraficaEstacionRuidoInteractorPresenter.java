package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;

import org.json.JSONObject;

/**
 * Interfaz que conecta al presentador con el interactuador
 *
 */

public interface InterfaceGraficaEstacionRuidoInteractorPresenter {

    //----------------------
    //SECCIÓN: INTERACTUADOR -> PRESENTADOR
    //Para decirle al presentador qué codigo ejecutar debido al evento ocurrido en el interactuador
    void successfulExtraction(EstacionRuidoCiudadanosCientificos estacion, JSONObject dataRuido, JSONObject dataRuidoDiurno, JSONObject dataRuidoNocturno);

    /**
     * Error path; the success call passes a noise station with its hourly, daytime and nighttime
     * objects.
     */
    void inflateDataBaseGraficaEstacionRuidoErrorDialog();

    //----------------------

}
