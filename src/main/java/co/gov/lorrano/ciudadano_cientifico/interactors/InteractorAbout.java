/*
 * Sends one Analytics screen view named "AcercaDe" for the about screen when startAnalytics is
 * called. The tracker is held in static fields, so it is built once for this class from the
 * cc_global_tracker configuration and reused by every later instance.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceAboutPresenterInteractor;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class InteractorAbout {

    private Context context;
    private InterfaceAboutPresenterInteractor presenterAbout;

    public InteractorAbout(Context context, InterfaceAboutPresenterInteractor presenterAbout) {
        super();
        this.context = context;
        this.presenterAbout = presenterAbout;
    }

    public static InteractorAbout instanceOf(Context context, InterfaceAboutPresenterInteractor presenterAbout){
        return new InteractorAbout(context, presenterAbout);
    }

    /***
     * GOOGLE ANALYTICS
     */

    private static GoogleAnalytics sAnalytics;
    /**
     * Shared by all instances of this class and null until the first getDefaultTracker call
     * creates it.
     */
    private static Tracker sTracker;

    public void startAnalytics(){
        Tracker t = getDefaultTracker();

        // If no tracker could be obtained, nothing is reported and no error is raised.
        if (t != null) {
            // Set the screen name
            t.setScreenName("AcercaDe");

            // Send a screen view
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Fetches the GoogleAnalytics instance on each call but creates the tracker only while
     * sTracker is still null, so repeated screen views all go through one tracker.
     */
    synchronized private Tracker getDefaultTracker() {
        sAnalytics = GoogleAnalytics.getInstance(context);
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.cc_global_tracker);
        }

        return sTracker;
    }

}
