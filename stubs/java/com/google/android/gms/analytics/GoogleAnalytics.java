// Stand-in for Google Analytics' GoogleAnalytics: play-services-analytics-impl is not served here. Plain, no network.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instancia;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instancia == null) {
            instancia = new GoogleAnalytics();
        }
        return instancia;
    }

    // El recurso de configuración (xml del tracker) no se lee: no hay a dónde enviar
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
