package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.os.Bundle;

import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorAbout;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceAboutPresenterInteractor;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceAboutPresenterView;

/**
 * Presenter for the about screen. It sets up the drawer and title bar, then starts analytics.
 */
public class PresenterAbout implements InterfaceAboutPresenterInteractor {
    private Context context;
    private InterfaceAboutPresenterView aboutActivity;
    private Bundle savedInstanceState;
    private InteractorAbout interactorAbout;

    public static PresenterAbout instanceOf(Context context, InterfaceAboutPresenterView aboutActivity, Bundle savedInstanceState){
        return new PresenterAbout(context, aboutActivity, savedInstanceState);
    }

    public PresenterAbout(Context context, InterfaceAboutPresenterView aboutActivity, Bundle savedInstanceState) {
        this.context = context;
        this.aboutActivity = aboutActivity;
        this.savedInstanceState = savedInstanceState;
        interactorAbout = InteractorAbout.instanceOf(context, this);
    }

    /**
     * Main presenter method
     */
    public void start(){
        //Avoiding state change issues
        if (savedInstanceState != null) {
            // A saved state means the view is being recreated, so UI setup and analytics are
            // skipped rather than repeated.
            return;
        }

        aboutActivity.setupNavigationDrawer();
        aboutActivity.setupBarraTitulo();
        aboutActivity.finishLoadingUI();
        // Analytics starts only after the view has finished loading its UI.
        interactorAbout.startAnalytics();
    }


}
