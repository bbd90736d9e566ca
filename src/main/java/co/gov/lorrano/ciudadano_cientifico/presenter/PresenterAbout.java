package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.os.Bundle;

import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorAbout;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceAboutPresenterInteractor;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceAboutPresenterView;

/**
 * Presenter for the about screen. It sets up the drawer and title bar on every start, then starts
 * analytics on a fresh one.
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
        aboutActivity.setupNavigationDrawer();
        aboutActivity.setupBarraTitulo();
        aboutActivity.finishLoadingUI();

        //Avoiding state change issues
        if (savedInstanceState != null) {
            // A saved state means the view is being recreated: its new views are set up above, and
            // only analytics is skipped rather than repeated.
            return;
        }

        // Analytics starts only after the view has finished loading its UI.
        interactorAbout.startAnalytics();
    }


}
