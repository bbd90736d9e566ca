package co.gov.lorrano.ciudadano_cientifico.data.geo;

//curve: es una coleccion ordenada de puntos
public abstract class Curve extends Geometry {

    /**
     * Only passes construction on to Geometry.
     */
    public Curve(){
        super();
    }

}
