package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;

import org.json.JSONObject;

/**
 * Interfaz que conecta al presentador con el interactuador
 *
 */

public interface InterfaceDetalleEstacionInteractorPresenter {

    //----------------------
    //SECCIÓN: INTERACTUADOR -> PRESENTADOR
    //Para decirle al presentador qué codigo ejecutar debido al evento ocurrido en el interactuador
    void detalleEstacionDataBaseExtractionComplete(EstacionCiudadanosCientificos estacion);

    void inflateDownloadErrorDialog();

    /**
     * Kept apart from inflateDownloadErrorDialog so graph download failures get their own dialog.
     */
    void inflateDownloadGraficaEstacionErrorDialog();

    /**
     * Dates are passed as strings, so their format has to match what the receiving activity reads.
     */
    void proceedWithGraficaEstacionActivity(String targetYear, String targetMonth, String targetDay);

    /**
     * Calendar data arrives as an org.json JSONObject rather than a typed object.
     */
    void successfulDownloadCalendar(JSONObject json);

    void stopAnimation();

    //----------------------

}
