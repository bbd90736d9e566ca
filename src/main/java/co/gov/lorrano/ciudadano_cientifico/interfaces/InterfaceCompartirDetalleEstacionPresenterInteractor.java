package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;

/**
 * Interface which describes communication between Presenter of CompartirDetalleEstacionFragment and its Interactor
 *
 */

public interface InterfaceCompartirDetalleEstacionPresenterInteractor {

    void notifyErrorDownloadingDetalleEstacion();

    /**
     * On success the downloaded station object is passed; the error call carries no data.
     */
    void successfulDownloadDetalleEstacion(EstacionCiudadanosCientificos estacion);

}
