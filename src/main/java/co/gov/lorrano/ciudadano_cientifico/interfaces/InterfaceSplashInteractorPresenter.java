/*
 * Splash presenter callbacks: three download-complete signals, the extracted notification texts,
 * and a download error.
 */
package co.gov.lorrano.ciudadano_cientifico.interfaces;

public interface InterfaceSplashInteractorPresenter {
    void dataNotificationsDownloadComplete();

    void dataEstacionesCiudadanosCientificosDownloadComplete();

    void dataEstacionesRuidoCiudadanosCientificosDownloadComplete();

    void returnExtractedNotifications(String[] arrayNotificaciones);

    void notifyErrorDownloadingContent();
}
