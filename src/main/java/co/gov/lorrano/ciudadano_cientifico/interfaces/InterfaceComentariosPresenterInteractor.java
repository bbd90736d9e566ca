package co.gov.lorrano.ciudadano_cientifico.interfaces;

/**
 * Interfaz que conecta al presentador con el interactuador
 *
 */

public interface InterfaceComentariosPresenterInteractor {

    //----------------------
    //SECCIÓN: PRESENTER -> INTERACTUADOR
    //Acciones que se deben ejecutar por parte del interactuador debido al evento ocurrido en el presentador
    void notifyErrorCommentaryUpload();

    /**
     * An upload outcome is reported through either this call or notifyErrorCommentaryUpload.
     */
    void notifySuccessfulCommentaryUpload();

    //----------------------

}
