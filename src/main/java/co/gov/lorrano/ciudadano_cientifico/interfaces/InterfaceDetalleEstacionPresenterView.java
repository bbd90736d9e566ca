package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterDetalleEstacionContenido;

/**
 * Interfaz que conecta al presentador con la vista
 *
 */

public interface InterfaceDetalleEstacionPresenterView {

    //----------------------
    //SECCIÓN: PRESENTER -> VISTA
    //Acciones que se deben ejecutar en el presentador

    void setupBarraTitulo(EstacionCiudadanosCientificos estacion);

    void setupNavigationDrawer();

    /**
     * Takes both the station and the tabs adapter; the same adapter type serves the noise station
     * view.
     */
    void setupContenidoTabs(EstacionCiudadanosCientificos estacion, TabsAdapterDetalleEstacionContenido adapter);

    void inflateDownloadErrorDialog();

    void inflateDownloadGraficaEstacionErrorDialog();

    /**
     * Takes the station id ahead of the year, month and day passed to
     * proceedWithGraficaEstacionActivity.
     */
    void changeToGraficaEstacionActivity(String idEstacion, String yyyy, String mm, String dd);

    void stopAnimation();

    void startAnimation();
    //----------------------

}
