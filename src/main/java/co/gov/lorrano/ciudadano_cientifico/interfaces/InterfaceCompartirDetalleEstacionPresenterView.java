package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;

/**
 * Interface which describes communication between Presenter of CompartirDetalleEstacionFragment and its View
 *
 */

public interface InterfaceCompartirDetalleEstacionPresenterView {

    void setupNavigationDrawer();

    /**
     * Both the title bar and the content take the station, so it must exist before either is set
     * up.
     */
    void setupBarraTitulo(EstacionCiudadanosCientificos estacion);

    /**
     * Takes no arguments and returns nothing, so the capture stays inside the view.
     */
    void takeScreenShot();

    void setupContenido(EstacionCiudadanosCientificos estacion);

    void inflateDialogErrorDetalleEstacion();

}
