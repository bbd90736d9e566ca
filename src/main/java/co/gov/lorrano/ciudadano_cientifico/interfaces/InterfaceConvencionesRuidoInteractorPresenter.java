package co.gov.lorrano.ciudadano_cientifico.interfaces;

/**
 * Interfaz que conecta al presentador con el interactuador
 */

public interface InterfaceConvencionesRuidoInteractorPresenter {
    //----------------------
    //SECCIÓN: INTERACTUADOR -> PRESENTADOR
    //Para decirle al presentador qué codigo ejecutar debido al evento ocurrido en el interactuador

    //----------------------

}
