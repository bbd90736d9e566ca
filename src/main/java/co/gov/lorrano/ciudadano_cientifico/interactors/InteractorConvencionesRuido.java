/*
 * Records an Analytics screen view named "ConvencionesRuido" when startAnalytics is called, using
 * a tracker shared by all instances of this class.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceConvencionesRuidoInteractorPresenter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class InteractorConvencionesRuido {

    private Context context;
    private InterfaceConvencionesRuidoInteractorPresenter presenterConvencionesRuido;

    public InteractorConvencionesRuido(Context context, InterfaceConvencionesRuidoInteractorPresenter presenterConvencionesRuido) {

        super();

        this.context = context;
        this.presenterConvencionesRuido = presenterConvencionesRuido;
    }

    public static InteractorConvencionesRuido instanceOf(Context context, InterfaceConvencionesRuidoInteractorPresenter presenterConvencionesRuido){

        return new InteractorConvencionesRuido(context, presenterConvencionesRuido);
    }

    /***
     * GOOGLE ANALYTICS
     */

    private static GoogleAnalytics sAnalytics;
    /**
     * Static, so once created, one tracker serves all instances of this class.
     */
    private static Tracker sTracker;

    public void startAnalytics(){
        Tracker t = getDefaultTracker();

        // If the tracker is null, nothing is sent.
        if (t != null) {
            // Set the screen name
            t.setScreenName("ConvencionesRuido");

            // Send a screen view
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Creates the tracker from the cc_global_tracker configuration only on the first call. Later
     * calls return the same tracker but still fetch the GoogleAnalytics instance again.
     */
    synchronized private Tracker getDefaultTracker() {
        sAnalytics = GoogleAnalytics.getInstance(context);
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.cc_global_tracker);
        }

        return sTracker;
    }


}
