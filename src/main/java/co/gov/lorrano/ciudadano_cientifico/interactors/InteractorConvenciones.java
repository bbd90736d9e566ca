/*
 * Records an Analytics screen view named "Convenciones" when startAnalytics is called, using a
 * tracker shared by all instances of this class.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceConvencionesInteractorPresenter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class InteractorConvenciones {

    private Context context;
    private InterfaceConvencionesInteractorPresenter presenterConvenciones;

    public InteractorConvenciones(Context context, InterfaceConvencionesInteractorPresenter presenterConvenciones) {

        super();

        this.context = context;
        this.presenterConvenciones = presenterConvenciones;
    }

    public static InteractorConvenciones instanceOf(Context context, InterfaceConvencionesInteractorPresenter presenterConvenciones){

        return new InteractorConvenciones(context, presenterConvenciones);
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
            t.setScreenName("Convenciones");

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
