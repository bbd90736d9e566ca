package co.gov.lorrano.ciudadano_cientifico.data.geo;

//multiCurve: colleccion de curvas que forman una geometria unica conectada
public class MultiCurve {

    /**
     * Declares no fields or behaviour; construction does nothing.
     */
    public MultiCurve(){

    }
}
