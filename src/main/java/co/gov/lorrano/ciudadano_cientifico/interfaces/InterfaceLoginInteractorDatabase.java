package co.gov.lorrano.ciudadano_cientifico.interfaces;

/**
 * Interfaz que conecta la base de datos con el interactuador
 */

public interface InterfaceLoginInteractorDatabase {

    //----------------------
    //SECCIÓN: BASE DE DATOS -> INTERACTUADOR
    //Para decirle al interactuador qué codigo ejecutar debido al evento ocurrido en la base de datos
    void notifyDownloadErrorCiudadanosCientificosFromDatabase();
    
    /**
     * Download results arrive as raw strings, with one success and error pair for air and one for
     * noise.
     */
    void successfulDownloadCiudadanosCientificos(String resultado);

    void notifyDownloadErrorCiudadanosCientificosRuidoFromDatabase();

    void successfulDownloadCiudadanosCientificosRuido(String resultado);
    //----------------------
}
