package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.os.Bundle;

import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorConvencionesRuido;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceConvencionesRuidoInteractorPresenter;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceConvencionesRuidoPresenterView;

/**
 * Presenter for the ConvencionesRuido screen. It builds the UI on every start and starts
 * analytics only on a fresh one.
 */
public class PresenterConvencionesRuido implements InterfaceConvencionesRuidoInteractorPresenter {
    private Context context;
    private InterfaceConvencionesRuidoPresenterView convencionesRuidoActivity;
    private Bundle savedInstanceState;
    private InteractorConvencionesRuido interactorConvencionesRuido;

    /**
     * Static method to instantiate this presenter
     * @param context
     * @param convencionesRuidoActivity
     * @param savedInsnaceState
     * @return
     */
    public static PresenterConvencionesRuido instanceOf(Context context, InterfaceConvencionesRuidoPresenterView convencionesRuidoActivity, Bundle savedInsnaceState){
        return new PresenterConvencionesRuido(context, convencionesRuidoActivity, savedInsnaceState);
    }

    public PresenterConvencionesRuido(Context context, InterfaceConvencionesRuidoPresenterView convencionesRuidoActivity, Bundle savedInstanceState) {
        this.context = context;
        this.convencionesRuidoActivity = convencionesRuidoActivity;
        this.savedInstanceState = savedInstanceState;

        interactorConvencionesRuido = InteractorConvencionesRuido.instanceOf(this.context, this);
    }

    public void start(){
        //Build UI
        convencionesRuidoActivity.setupNavigationDrawer();
        convencionesRuidoActivity.setupBarraTitulo();
        convencionesRuidoActivity.setUI();

        // Avoid state change issues
        if (savedInstanceState != null){
            // A saved state means the view is being recreated: its new views are set up above, and
            // only analytics is skipped.
            return;
        }

        // Start analytics
        this.interactorConvencionesRuido.startAnalytics();
    }

}
