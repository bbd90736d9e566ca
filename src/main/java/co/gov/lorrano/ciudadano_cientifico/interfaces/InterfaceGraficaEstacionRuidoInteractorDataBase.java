package co.gov.lorrano.ciudadano_cientifico.interfaces;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Interfaz que conecta la base de datos con el interactuador
 */

public interface InterfaceGraficaEstacionRuidoInteractorDataBase {
    //----------------------
    //SECCIÓN: BASE DE DATOS -> INTERACTUADOR
    //Para decirle al interactuador qué codigo ejecutar debido al evento ocurrido en la base de datos

    void notifyExtractionErrorFromDatabase();

    /**
     * Results arrive as string keys mapped to JSON objects; HashMap.get returns null for a missing
     * key.
     */
    void successfulExtraction(HashMap<String, JSONObject> resultados);

    //----------------------


}
