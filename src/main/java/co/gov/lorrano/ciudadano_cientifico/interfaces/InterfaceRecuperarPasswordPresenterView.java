package co.gov.lorrano.ciudadano_cientifico.interfaces;

import java.util.HashMap;

/**
 * Interfaz que conecta al presentador con la vista
 *
 */

public interface InterfaceRecuperarPasswordPresenterView {

    //----------------------
    //SECCIÓN: PRESENTER -> VISTA
    //Acciones que se deben ejecutar en el presentador
    void setUI();

    void startAnimation();

    void stopAnimation();

    void notifySuccessRecuperarPassword();

    void notifyErrorRecuperarPassword();

    void setupNavigationDrawer();

    void setupBarraTitulo();

    /**
     * Returns the query inputs as a map of string keys to string values.
     */
    HashMap<String, String> getQueryArguments();
    //----------------------

}
