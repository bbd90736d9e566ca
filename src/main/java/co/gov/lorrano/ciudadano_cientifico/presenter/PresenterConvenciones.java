package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.os.Bundle;

import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorConvenciones;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceConvencionesInteractorPresenter;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceConvencionesPresenterView;

/**
 * Presenter for the conventions screen. It builds the UI on every start and starts analytics
 * only on a fresh one.
 */
public class PresenterConvenciones implements InterfaceConvencionesInteractorPresenter {
    private Context context;
    private InterfaceConvencionesPresenterView convencionesActivity;
    private Bundle savedInstanceState;
    private InteractorConvenciones interactorConvenciones;

    /**
     * Static method to instantiate this presenter
     * @param context
     * @param convencionesActivity
     * @param savedInsnaceState
     * @return
     */
    public static PresenterConvenciones instanceOf(Context context, InterfaceConvencionesPresenterView convencionesActivity, Bundle savedInsnaceState){
        return new PresenterConvenciones(context, convencionesActivity, savedInsnaceState);
    }

    public PresenterConvenciones(Context context, InterfaceConvencionesPresenterView convencionesActivity, Bundle savedInstanceState) {
        this.context = context;
        this.convencionesActivity = convencionesActivity;
        this.savedInstanceState = savedInstanceState;

        interactorConvenciones = InteractorConvenciones.instanceOf(this.context, this);
    }

    public void start(){
        //Build UI
        convencionesActivity.setupNavigationDrawer();
        convencionesActivity.setupBarraTitulo();
        convencionesActivity.setUI();

        // Avoid state change issues
        if (savedInstanceState != null){
            // A saved state means the view is being recreated: its new views are set up above, and
            // only analytics is skipped.
            return;
        }

        // Start analytics
        this.interactorConvenciones.startAnalytics();
    }

}
