/*
 * Runs the splash screen as the passive view of PresenterSplash: onCreate prepares the loading
 * animation, creates the presenter and starts it, and the presenter then calls back into the
 * interface methods. Those methods show the connectivity, permission, download and notification
 * dialogs, request runtime permissions, and start or stop the animation; button presses in the
 * dialogs report back to the presenter, closing the loop. Permission results from the system are
 * forwarded by request code only. Notification dialogs stay blocked until unlockNotifications is
 * called, and launchNextActivity ends the splash by opening the map screen.
 */
package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceSplashPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterSplash;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCInfoDialog;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCWarnDialog;

public class ActivitySplash extends Activity implements InterfaceSplashPresenterView{

    //<editor-fold desc="Atributos">
    //Atributos de interfaz grafica
    private AnimationDrawable animationDrawableCargaSplash;
    /**
     * Both view fields are set once in onCreate and reused by startAnimation and stopAnimation, so
     * those two must not run before onCreate has assigned them.
     */
    private ImageView imageViewIconoCargaSplash;
    //Control de notificaciones
    private boolean allowedToShowNotifications;
    //Patron de presentacion
    private PresenterSplash presenterSplash;
    //</editor-fold>

    //<editor-fold desc="ciclo de vida">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //Obtener referencia a ImageView
        imageViewIconoCargaSplash = (ImageView)findViewById(R.id.activity_splash_loading_imageview);
        // The animation resource must be set before getDrawable so the cast below yields the
        // AnimationDrawable that startAnimation and stopAnimation control.
        imageViewIconoCargaSplash.setImageResource(R.drawable.cc_icono_animacion_carga_red_ruido);

        animationDrawableCargaSplash = (AnimationDrawable)imageViewIconoCargaSplash.getDrawable();

        //Instanciar Presenter
        presenterSplash = PresenterSplash.instanceOf(this,this);

        //Arrancar el Presenter
        presenterSplash.start();
    }
    //</editor-fold>

    //<editor-fold desc="Interfaz InterfaceSplash, metodos">
    @Override
    public void inflateConnectivityErrorDialog() {
        CCErrorDialog dialog = new CCErrorDialog();

        // Two-argument form with only title and description; no callback is attached, so the
        // presenter is not told when it closes.
        dialog.mostrarDialog(this,
                getString(R.string.label_error_no_internet_titulo),
                getString(R.string.label_error_no_internet_descripcion));
    }

    @Override
    public void inflatePermissionsWarningDialog() {
        CCWarnDialog dialog = new CCWarnDialog();

        dialog.mostrarDialog(this,
                getString(R.string.label_warning_permissions_not_granted),
                getString(R.string.label_warning_permissions_not_granted_description),
                true,
                false,
                new CCWarnDialog.InterfaceWarningDialog() {
                    @Override
                    public void buttonOkPressed() {
                        // Only the OK button reports back; cancel does nothing, so the presenter
                        // hears of this dialog only when it is acknowledged.
                        presenterSplash.permissionsWarningDialogClosed();
                    }

                    @Override
                    public void buttonCancelPressed() {

                    }
                });
    }

    @Override
    public void askForPermissions(String[] permissions, int permissionsFlag) {

        // permissionsFlag serves as the request code; the system hands it back to
        // onRequestPermissionsResult, which passes it on to the presenter.
        ActivityCompat.requestPermissions(
              this,
              permissions,
              permissionsFlag
        );
    }

    @Override
    public void inflatePermissionsErrorDialog() {
        CCErrorDialog dialog = new CCErrorDialog();

        dialog.mostrarDialog(this,
                getString(R.string.label_error_no_permissions_titulo),
                getString(R.string.label_error_no_permissions_descripcion));
    }

    @Override
    public void inflateNotification(final int notificationToInflateIndex, final String[] notificationsList) {

        // The field starts false as a Java default, so until unlockNotifications is called this
        // returns without showing anything. The check runs again for each dialog in the chain, so
        // locking midway stops the chain and the presenter never gets
        // notificationsAlreadyInflated.
        if(allowedToShowNotifications == false)return;

        CCInfoDialog infoDialog = new CCInfoDialog();

        // The index must lie within the array; an empty title is passed and the message is the
        // entry at that index.
        infoDialog.mostrarDialog(this,
                "",
                notificationsList[notificationToInflateIndex],
                true,
                false,
                new CCInfoDialog.InterfaceInfoDialog() {
                    @Override
                    public void buttonOkPressed() {
                        // Each OK press shows the next entry: with three entries, index 0 leads to
                        // 1, then 2, and at 3, which is not less than the length, the presenter is
                        // told all were shown.
                        int toNextNotificationIndex = notificationToInflateIndex + 1;

                        if(toNextNotificationIndex < notificationsList.length){
                            inflateNotification(toNextNotificationIndex,notificationsList);
                        }else{
                            presenterSplash.notificationsAlreadyInflated();
                        }
                    }
                    @Override
                    public void buttonCancelPressed() {
                        //No need
                    }
                });
    }

    @Override
    public void inflateDownloadErrorDialog() {
        CCWarnDialog dialog = new CCWarnDialog();

        dialog.mostrarDialog(this,
                getString(R.string.mapa_label_error_carga_estaciones_cc_titulo),
                getString(R.string.mapa_label_error_carga_estaciones_cc_descripcion));
    }

    @Override
    public void launchNextActivity() {
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing ActivityMap in the task,
        // and finish() drops the splash so Back does not return to it.
        Intent intent = new Intent(ActivitySplash.this, ActivityMap.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void startAnimation() {
        // Reuses the drawable prepared in onCreate; stopAnimation hides the same view with GONE
        // and stops it.
        imageViewIconoCargaSplash.setVisibility(View.VISIBLE);
        animationDrawableCargaSplash.start();
    }

    @Override
    public void stopAnimation() {
        imageViewIconoCargaSplash.setVisibility(View.GONE);
        animationDrawableCargaSplash.stop();
    }

    @Override
    public void provideLocationPermissionExplanation() {
        CCInfoDialog infoDialog = new CCInfoDialog();

        infoDialog.mostrarDialog(this,
                getString(R.string.label_info_solicitud_permiso),
                getString(R.string.label_info_solicitud_permiso_description_ubicacion),
                true,
                false,
                new CCInfoDialog.InterfaceInfoDialog() {
                    @Override
                    public void buttonOkPressed() {
                        // Tells the presenter the location explanation was acknowledged; cancel is
                        // not handled.
                        presenterSplash.locationPermissionExplanationAlreadyProvided();
                    }
                    @Override
                    public void buttonCancelPressed() {
                        //No se contempla este caso
                    }
                });
    }

    @Override
    public void provideMemoryPermissionExplanation() {
        CCInfoDialog infoDialog = new CCInfoDialog();

        infoDialog.mostrarDialog(this,
                getString(R.string.label_info_solicitud_permiso),
                getString(R.string.label_info_solicitud_permiso_description_memoria),
                true,
                false,
                new CCInfoDialog.InterfaceInfoDialog() {
                    @Override
                    public void buttonOkPressed() {
                        // Same pattern as the location explanation, reporting the memory
                        // explanation instead.
                        presenterSplash.memoryPermissionExplanationAlreadyProvided();
                    }
                    @Override
                    public void buttonCancelPressed() {
                        //No se contempla este caso
                    }
                });
    }

    @Override
    public void inflateDialogUnfinishedDownloads() {
        CCErrorDialog errorDialog = new CCErrorDialog();

        // This form takes custom labels for the retry and close-application buttons instead of the
        // boolean flags used elsewhere.
        errorDialog.mostrarDialog(this,
                getString(R.string.label_error_download_content),
                getString(R.string.label_error_download_content_description),
                getString(R.string.dialog_texto_boton_ok_reintentar),
                getString(R.string.dialog_texto_boton_cancelar_cerrar_aplicación),
                new CCErrorDialog.InterfaceErrorDialog() {
                    @Override
                    public void buttonOkPressed() {
                        // OK asks the presenter to retry the download, while cancel below closes
                        // this activity.
                        presenterSplash.retryDownloadContent();
                    }

                    @Override
                    public void buttonCancelPressed() {
                        ActivitySplash.this.finish();
                    }
                });
    }

    @Override
    public void lockNotifications() {
        allowedToShowNotifications = false;
    }

    @Override
    public void unlockNotifications() {
        allowedToShowNotifications = true;
    }
    //</editor-fold>

    //<editor-fold desc="Resultado de solicitud de permisos">
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        // Only the request code reaches the presenter; the permissions and grant results arrays
        // are not forwarded.
        presenterSplash.processRequestedPermissionsResults(requestCode);
    }
    //</editor-fold>
}
