package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;

import java.util.List;

/**
 * Interfaz que conecta al presentador con el interactuador
 */

public interface InterfaceMapInteractorPresenter {


    //----------------------
    //SECCIÓN: INTERACTUADOR -> PRESENTADOR
    //Para decirle al presentador qué codigo ejecutar debido al evento ocurrido en el interactuador

    //Descarga de la información de las estaciones
    void notifyErrorEstacionesCiudadanosCientificos();

    /**
     * Takes no arguments, so the presenter gets no station data through this call.
     */
    void actualizarDataEstacionesCiudadanosCientificos();

    //exito accediendo a la informacion y al construccion del objeto con dicha información
    void showInMapListaEstacionesCiudadanosCientificos(List<EstacionCiudadanosCientificos> estaciones);

    //exito accediendo a la informacion json
    void dataDetalleEstacionCiudadanosCientificosDownloadComplete(String datos);

    /**
     * Detail failures are reported apart from failures loading the station list.
     */
    void notifyErrorDetalleCiudadanosCientificos();


    void notifyErrorEstacionesRuidoCiudadanosCientificos();

    /**
     * Takes no arguments, so the presenter gets no station data through this call.
     */
    void actualizarDataEstacionesRuidoCiudadanosCientificos();

    void showInMapListaEstacionesRuidoCiudadanosCientificos(List<EstacionRuidoCiudadanosCientificos> estaciones);

    /**
     * The noise detail data arrives as a raw string, as it does for air stations.
     */
    void dataDetalleEstacionRuidoCiudadanosCientificosDownloadComplete(String datos);

    void notifyErrorDetalleRuidoCiudadanosCientificos();

    //----------------------



}
