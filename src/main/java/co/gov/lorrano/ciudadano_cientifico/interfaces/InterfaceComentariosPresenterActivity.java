package co.gov.lorrano.ciudadano_cientifico.interfaces;

import java.util.HashMap;

/**
 * Interfaz que conecta al presentador de la actividad de comentarios con la vista
 *
 */

public interface InterfaceComentariosPresenterActivity {

    //----------------------
    //SECCIÓN: PRESENTER -> VISTA
    //Acciones que se deben ejecutar en el presentador

    //----------------------

    void setupBarraTitulo();

    void setupNavigationDrawer();

    void setupUI();

    void lockSendButton();

    void unlockSendButton();

    /**
     * Takes no arguments and returns nothing, so the attached image stays with the view.
     */
    void intentAttachImage();

    /**
     * Returns the commentary fields as a map of string keys to string values.
     */
    HashMap<String, String> getArgumentsForCommentary();

    void notifyErrorCommentaryUpload();

    void notifySuccessfulComentaryUpload();

    void startAnimation();

    void stopAnimation();
}
