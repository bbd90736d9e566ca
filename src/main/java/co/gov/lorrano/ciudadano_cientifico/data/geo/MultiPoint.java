package co.gov.lorrano.ciudadano_cientifico.data.geo;

//MultiPoint: es una grupo de puntos
public class MultiPoint {

    /**
     * Declares no fields or behaviour; construction does nothing.
     */
    public MultiPoint(){

    }

}
