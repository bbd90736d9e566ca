package co.gov.lorrano.ciudadano_cientifico.data.geo;

//MultiLineString: es uan multicurve donde todas las curvas son LineString
//objetos
public class MultiLineString {

    /**
     * Declares no fields or behaviour; construction does nothing.
     */
    public MultiLineString(){

    }
}
