package co.gov.lorrano.ciudadano_cientifico.interfaces;

/**
 * Interfaz que conecta la base de datos con el interactuador
 */

public interface InterfaceSplashInteractorDatabase {
    //----------------------
    //SECCIÓN: BASE DE DATOS -> INTERACTUADOR
    //Para decirle al interactuador qué codigo ejecutar debido al evento ocurrido en la base de datos
    void successfulDownloadEstacionesCiudadanosCientificos();

    void errorStoringEstacionesCiudadanosCientificos();

    void successfulDownloadEstacionesRuidoCiudadanosCientificos();

    void errorStoringEstacionesRuidoCiudadanosCientificos();

    void successfulDownloadNotifications();

    /**
     * Each stored kind, air, noise and notifications, has its own success and error callback.
     */
    void errorStoringNotifications();
    /**
     * Unlike the other callbacks here, this one carries data: the notifications as an array of
     * strings.
     */
    void successfulExtractionNotifications(String[] notificaciones);
    //----------------------
}
