package co.gov.lorrano.ciudadano_cientifico.presenter.adapter;

import android.support.v4.app.FragmentManager;

/**
 * Pager adapter for the station graph tabs, one chart per series: the same pages as the detail's
 * (TabsAdapterDetalleEstacionContenido), in the order addFragment received them. No page titles:
 * the activity sets its own tab views after setupWithViewPager.
 */
public class TabsAdapterGraficaEstacionContenido extends TabsAdapterDetalleEstacionContenido {

    public TabsAdapterGraficaEstacionContenido(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
