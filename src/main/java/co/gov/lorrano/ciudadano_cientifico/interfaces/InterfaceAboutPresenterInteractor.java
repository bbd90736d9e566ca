package co.gov.lorrano.ciudadano_cientifico.interfaces;

/**
 * Interfaz que conecta al presentador con el interactuador
 */

abstract public interface InterfaceAboutPresenterInteractor {

    //----------------------
    //SECCIÓN: PRESENTER -> INTERACTUADOR
    //Acciones que se deben ejecutar por parte del interactuador debido al evento ocurrido en el presentador

    //----------------------

}
