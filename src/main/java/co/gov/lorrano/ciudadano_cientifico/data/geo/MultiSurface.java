package co.gov.lorrano.ciudadano_cientifico.data.geo;

//MultiSurface: es un multicurve donde todas la curvas miembro son Surface objects
//es un multiPolygon
public class MultiSurface {

    /**
     * Declares no fields or behaviour; construction does nothing.
     */
    public MultiSurface(){

    }
}
