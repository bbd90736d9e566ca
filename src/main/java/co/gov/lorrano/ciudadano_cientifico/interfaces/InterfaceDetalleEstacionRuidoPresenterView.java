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
     * Takes a fourth string, type, beyond the three passed to
     * proceedWithGraficaEstacionRuidoActivity.
     */
    void changeToGraficaEstacionRuidoActivity(String idEstacion, String fechaInicio, String fechaFin, String type);

    void stopAnimationRuido();

    void startAnimationRuido();
    //----------------------

}
