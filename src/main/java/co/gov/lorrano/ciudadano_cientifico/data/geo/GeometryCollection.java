package co.gov.lorrano.ciudadano_cientifico.data.geo;

//GeometryCollection: collection de dos o mas forma representadas por extent considerado
//como unico
public class GeometryCollection {

    /**
     * Declares no fields or behaviour; construction does nothing.
     */
    public GeometryCollection(){

    }
}
