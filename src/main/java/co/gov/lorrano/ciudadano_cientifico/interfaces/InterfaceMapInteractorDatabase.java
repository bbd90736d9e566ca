package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;

import java.util.List;

/**
 * Interfaz que conecta la base de datos con el interactuador
 */

public interface InterfaceMapInteractorDatabase {
    //----------------------
    //SECCIÓN: BASE DE DATOS -> INTERACTUADOR
    //Para decirle al interactuador qué codigo ejecutar debido al evento ocurrido en la base de datos
    void successfulDownloadCiudadanosCientificos(String datos);

    void notifyDownloadErrorCiudadanosCientificosFromDatabase();
    
    /**
     * Air and noise stations each have their own download, error and deserialized-list callbacks.
     */
    void deserializedJsonEstacionCiudadanosCientificosObjectsReady(List<EstacionCiudadanosCientificos> listaEstacionesCiudadanosCientificos);

    void successfulDownloadRuidoCiudadanosCientificos(String datos);

    void notifyDownloadErrorRuidoCiudadanosCientificosFromDatabase();

    void deserializedJsonEstacionRuidoCiudadanosCientificosObjectsReady(List<EstacionRuidoCiudadanosCientificos> listaEstacionesRuidoCiudadanosCientificos);

    /**
     * These storage callbacks carry no data and are separate from the raw download callbacks
     * above.
     */
    void successfulDownloadEstacionesCiudadanosCientificos();

    void errorStoringEstacionesCiudadanosCientificos();

    void successfulDownloadEstacionesRuidoCiudadanosCientificos();

    void errorStoringEstacionesRuidoCiudadanosCientificos();

    //----------------------
}
