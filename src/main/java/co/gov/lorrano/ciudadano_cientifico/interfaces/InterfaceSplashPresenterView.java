/*
 * Operations a splash presenter drives on its view: permission requests with explanations and
 * warning or error dialogs, dialogs for connectivity, download and unfinished-download problems,
 * showing and locking notifications, a loading animation, and moving to the next activity.
 */
package co.gov.lorrano.ciudadano_cientifico.interfaces;

public interface InterfaceSplashPresenterView {
    void inflatePermissionsWarningDialog();

    void provideLocationPermissionExplanation();

    void provideMemoryPermissionExplanation();

    void inflatePermissionsErrorDialog();

    void inflateDialogUnfinishedDownloads();

    void inflateConnectivityErrorDialog();

    void inflateDownloadErrorDialog();

    void inflateNotification(int notificationToInflateIndex, String[] notificationsList);

    void lockNotifications();

    void unlockNotifications();

    void startAnimation();

    void stopAnimation();

    void askForPermissions(String[] permissionsArray, int requestCode);

    void launchNextActivity();
}
