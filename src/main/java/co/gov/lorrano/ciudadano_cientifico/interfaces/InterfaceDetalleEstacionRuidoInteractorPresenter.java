package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;

import org.json.JSONObject;

/**
 * Interfaz que conecta al presentador con el interactuador
 *
 */

public interface InterfaceDetalleEstacionRuidoInteractorPresenter {

    //----------------------
    //SECCIÓN: INTERACTUADOR -> PRESENTADOR
    //Para decirle al presentador qué codigo ejecutar debido al evento ocurrido en el interactuador
    void detalleEstacionRuidoDataBaseExtractionComplete(EstacionRuidoCiudadanosCientificos estacion);

    void inflateDownloadErrorDialog();

    void inflateDownloadGraficaEstacionRuidoErrorDialog();

    /**
     * Dates are passed as strings, so their format has to match what the receiving activity reads.
     */
    void proceedWithGraficaEstacionRuidoActivity(String targetYear, String targetMonth, String targetDay);

    void successfulDownloadCalendar(JSONObject json);

    /**
     * Named stopAnimationRuido, not stopAnimation, so a class that implements both interfaces
     * needs both methods.
     */
    void stopAnimationRuido();

    //----------------------

}
