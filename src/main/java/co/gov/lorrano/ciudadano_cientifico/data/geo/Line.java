package co.gov.lorrano.ciudadano_cientifico.data.geo;

//line: es un LineString con solo dos puntos
public class Line {

    /**
     * Declares no fields or behaviour; construction does nothing.
     */
    public Line(){

    }
}
