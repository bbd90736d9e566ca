package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;

/**
 * Interfaz que conecta la base de datos con el interactuador
 */

public interface InterfaceDetalleEstacionRuidoInteractorDatabase {
    //----------------------
    //SECCIÓN: BASE DE DATOS -> INTERACTUADOR
    //Para decirle al interactuador qué codigo ejecutar debido al evento ocurrido en la base de datos

    void successfulDownload(String datos, Constants.TypeOfGraph typeOfGraph);

    /**
     * Storage failures are reported here, apart from download results, and carry no detail.
     */
    void notifyStorageErrorFromDatabase();

    /**
     * Same shape as the air station version, but it yields an EstacionRuidoCiudadanosCientificos.
     */
    void deserializedJsonObjectReady(EstacionRuidoCiudadanosCientificos estacion);

    //----------------------
}
