package co.gov.lorrano.ciudadano_cientifico.interfaces;

import android.support.design.widget.TabLayout;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterGraficaEstacionContenido;

/**
 * Interfaz que conecta al presentador con la vista
 *
 */

public interface InterfaceGraficaEstacionPresenterActivity {

    //----------------------
    //SECCIÓN: PRESENTER -> VISTA
    //Acciones que se deben ejecutar en el presentador
    void setupBarraTitulo(EstacionCiudadanosCientificos estacion);

    void setupNavigationDrawer();

    /**
     * Returns the TabLayout it creates, so the caller can keep using it after setup.
     */
    TabLayout setupTabs(String[] tabsNames);

    void bindAdapterToViewPager(TabsAdapterGraficaEstacionContenido adapter);

    void inflateErrorExtractingData(String mensaje);

    /**
     * Takes no arguments; the adapter has to be supplied beforehand through
     * bindAdapterToViewPager.
     */
    void bindTabsToViewPager();

    //----------------------

}
