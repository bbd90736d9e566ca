package co.gov.lorrano.ciudadano_cientifico.interfaces;

/**
 * Interfaz que conecta al presentador con el interactuador
 *
 */

public interface InterfaceRecuperarPasswordPresenterInteractor {

    //----------------------
    //SECCIÓN: PRESENTER -> INTERACTUADOR
    //Acciones que se deben ejecutar por parte del interactuador debido al evento ocurrido en el presentador

    void notifyQuerySuccess();

    /**
     * A query outcome is reported through either this call or notifyQuerySuccess.
     */
    void notifyQueryError();
    //----------------------

}
