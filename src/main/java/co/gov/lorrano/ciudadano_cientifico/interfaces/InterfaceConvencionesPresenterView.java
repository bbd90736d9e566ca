package co.gov.lorrano.ciudadano_cientifico.interfaces;

/**
 * Interfaz que conecta al presentador con la vista
 *
 */

public interface InterfaceConvencionesPresenterView {

    //----------------------
    //SECCIÓN: PRESENTER -> VISTA
    //Acciones que se deben ejecutar en el presentador
    void setupBarraTitulo();

    void setupNavigationDrawer();

    /**
     * Takes no data, so the view builds its content without input from the presenter.
     */
    void setUI();



    //----------------------

}
