package co.gov.lorrano.ciudadano_cientifico.interfaces;

/**
 * Interfaz que conecta al presentador con la vista
 *
 */

public interface InterfaceAboutPresenterView {

    //----------------------
    //SECCIÓN: PRESENTER -> VISTA
    //Acciones que se deben ejecutar en el presentador

    void setupBarraTitulo();

    void setupNavigationDrawer();

    /**
     * Takes no arguments, so the view gets nothing from the presenter when this is called.
     */
    void finishLoadingUI();

    //----------------------
}
