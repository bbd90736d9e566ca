package co.gov.lorrano.ciudadano_cientifico.data.geo;

//LinearRing: es un LineString, de minimo 4 puntos, con el primer y el ultimo punto son iguales
//esta forma de "anillo", pueden existir anillos interiores (inner ring) para esta forma
public class LinearRing extends LineString {
    /**
     * Adds nothing to LineString. Closing the ring comes from the points the caller supplies.
     */
    public LinearRing(){

    }
}
