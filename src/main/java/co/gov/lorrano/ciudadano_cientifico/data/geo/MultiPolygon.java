package co.gov.lorrano.ciudadano_cientifico.data.geo;

//MultiPolygon: es una colleccion de Polygons
public class MultiPolygon {

    /**
     * Declares no fields or behaviour; construction does nothing.
     */
    public MultiPolygon(){

    }

}
