package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterDetalleEstacionContenido;

/**
 * Interfaz que conecta al presentador con la vista
 *
 */

public interface InterfaceDetalleEstacionRuidoPresenterView {

    //----------------------
    //SECCIÓN: PRESENTER -> VISTA
    //Acciones que se deben ejecutar en el presentador

    void setupBarraTitulo(EstacionRuidoCiudadanosCientificos estacion);

    void setupNavigationDrawer();

    /**
     * Uses the same TabsAdapterDetalleEstacionContenido type as the air station view.
     */
    void setupContenidoTabs(EstacionRuidoCiudadanosCientificos estacion, TabsAdapterDetalleEstacionContenido adapter);

    void inflateDownloadErrorDialog();

    void inflateDownloadGraficaEstacionRuidoErrorDialog();

    /**
     * Takes the station id ahead of the year, month and day passed to
     * proceedWithGraficaEstacionRuidoActivity.
     */
    void changeToGraficaEstacionRuidoActivity(String idEstacion, String yyyy, String mm, String dd);

    void stopAnimationRuido();

    void startAnimationRuido();
    //----------------------

}
