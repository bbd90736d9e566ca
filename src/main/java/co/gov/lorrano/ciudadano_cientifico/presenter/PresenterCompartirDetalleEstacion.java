package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorCompartirDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceCompartirDetalleEstacionPresenterInteractor;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceCompartirDetalleEstacionPresenterView;

/**
 * Presenter for the shareable station detail screen. It downloads the station whose ID the intent
 * carries under EXTRA_ID_ESTACION_MESSAGE, builds the view, and then takes a screenshot.
 */
public class PresenterCompartirDetalleEstacion implements InterfaceCompartirDetalleEstacionPresenterInteractor {
    // Variables para pasar los argumentos por intent
    public static String EXTRA_ID_ESTACION_MESSAGE = "compartir_detalle_estacion_activity_message_id_estacion";

    private Context context;
    private InterfaceCompartirDetalleEstacionPresenterView compartirDetalleEstacionActivity;
    private Bundle savedInstanceState;
    private InteractorCompartirDetalleEstacion interactorCompartirDetalleEstacion;

    private String idEstacion;
    private EstacionCiudadanosCientificos estacionCiudadanosCientificos;

    /**
     * Static method of creation of this Presenter
     * @param context
     * @param compartirDetalleEstacionActivity
     * @param savedInsnaceState
     * @return
     */
    public static PresenterCompartirDetalleEstacion instanceOf(Context context, InterfaceCompartirDetalleEstacionPresenterView compartirDetalleEstacionActivity, Bundle savedInsnaceState, Intent intent){
        return new PresenterCompartirDetalleEstacion(context, compartirDetalleEstacionActivity, savedInsnaceState, intent);
    }

    /**
     * The intent must not be null. A missing extra leaves idEstacion null, which start reports
     * with the error dialog.
     */
    public PresenterCompartirDetalleEstacion(Context context, InterfaceCompartirDetalleEstacionPresenterView compartirDetalleEstacionActivity, Bundle savedInstanceState, Intent intent) {
        this.context = context;
        this.compartirDetalleEstacionActivity = compartirDetalleEstacionActivity;
        this.savedInstanceState = savedInstanceState;

        this.interactorCompartirDetalleEstacion = InteractorCompartirDetalleEstacion.instanceOf(this.context, this);

        //Obtaining ID of the station passed in the intent
        this.idEstacion = intent.getStringExtra(EXTRA_ID_ESTACION_MESSAGE);
    }

    /**
     * Main presenter method
     */
    public void start(){
        // Show error dialog if the activity was started without the station ID
        if (idEstacion == null){
            this.compartirDetalleEstacionActivity.inflateDialogErrorDetalleEstacion();
            return;
        }

        // Cleared before the download so that no earlier station is read while the new one loads.
        // A recreated screen downloads it too, since its new views are built from it.
        estacionCiudadanosCientificos = null;
        this.interactorCompartirDetalleEstacion.downloadDetalleEstacion(this.idEstacion);

        //Avoiding state change issues: only analytics is skipped on recreation
        if (savedInstanceState != null) {
            return;
        }

        // Start analytics
        this.interactorCompartirDetalleEstacion.startAnalytics();
    }

    public EstacionCiudadanosCientificos getEstacionCiudadanosCientificos() {
        return estacionCiudadanosCientificos;
    }

    public void setEstacionCiudadanosCientificos(EstacionCiudadanosCientificos estacionCiudadanosCientificos) {
        this.estacionCiudadanosCientificos = estacionCiudadanosCientificos;
    }

    /**
     * Notification from the interactor of a successful download of the detalle estacion object
     */
    @Override
    public void successfulDownloadDetalleEstacion(EstacionCiudadanosCientificos estacionCiudadanosCientificos) {
        // Build UI for the estacionCiudadanosCientificos
        this.setEstacionCiudadanosCientificos(estacionCiudadanosCientificos);

        this.compartirDetalleEstacionActivity.setupNavigationDrawer();
        this.compartirDetalleEstacionActivity.setupBarraTitulo(this.estacionCiudadanosCientificos);
        this.compartirDetalleEstacionActivity.setupContenido(this.estacionCiudadanosCientificos);
        // The screenshot is taken last, after the drawer, title and content have been filled from
        // the downloaded station.
        this.compartirDetalleEstacionActivity.takeScreenShot();
    }

    /**
     * Notification from the interactor of an error downloading the detalle estacion object
     */
    @Override
    public void notifyErrorDownloadingDetalleEstacion() {
        // Show error dialog
        this.compartirDetalleEstacionActivity.inflateDialogErrorDetalleEstacion();
    }
}
