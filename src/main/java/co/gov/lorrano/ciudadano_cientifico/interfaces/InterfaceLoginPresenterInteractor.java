package co.gov.lorrano.ciudadano_cientifico.interfaces;

/**
 * Interfaz que conecta al presentador con el interactuador del login
 *
 */

public interface InterfaceLoginPresenterInteractor {

    //----------------------
    //SECCIÓN: PRESENTER -> INTERACTUADOR
    //Acciones que se deben ejecutar por parte del interactuador debido al evento ocurrido en el presentador

    void notifySuccessfulLogin(String idEstacion);

    /**
     * The flag separates network failures from other login errors, so each can be reported
     * differently.
     */
    void notifyErrorLogin(boolean networkError);

    /**
     * Air and noise stations each have their own completion and error callback.
     */
    void dataDetalleEstacionCiudadanosCientificosDownloadComplete();

    void dataDetalleEstacionRuidoCiudadanosCientificosDownloadComplete();

    void notifyErrorDetalleCiudadanosCientificos();

    void notifyErrorDetalleCiudadanosCientificosRuido();
    //----------------------

}
