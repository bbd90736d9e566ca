package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;

import java.util.ArrayList;

/**
 * Interfaz que conecta el interactuador con el presentador
 */

public interface InterfaceBusquedaEstacionInteractorPresenter {

    //----------------------
    //SECCIÓN: INTERACTUADOR -> PRESENTADOR
    //Para decirle al presentador qué codigo ejecutar debido al evento ocurrido en el interactuador

    void setIsLoading(boolean flag);

    /**
     * Kept apart from queryWithErrors so an empty result and a failed query are reported
     * differently.
     */
    void emptyQueryResults();

    /**
     * Receives the query's new entries as a list of stations; addEntriesToRecyclerView also takes
     * a list.
     */
    void queryResults(ArrayList<EstacionCiudadanosCientificos> newEntries);

    void addEntriesToRecyclerView(ArrayList<EstacionCiudadanosCientificos> array);

    void queryWithErrors();
    //----------------------

}
