package co.gov.lorrano.ciudadano_cientifico.data.dato;

import java.io.Serializable;

/**
 * A measured variable: its name (the key compared by the screens, e.g. "PM2.5" or "ICA_PM2.5"), the
 * name shown to the user, a description and its unit.
 */
public class Variable implements Serializable {

    //Attributes
    private String nombre;
    private String nombreAplicacion;
    private String descripcion;
    private String unidad;
    /**
     * Range and reference values of the variable. Every caller passes 0.0 and none reads them.
     */
    private double limiteInferior;
    private double limiteSuperior;
    private double valorReferencia;

    //Constructor
    public Variable(String nombre, String nombreAplicacion, String descripcion, String unidad,
                    double limiteInferior, double limiteSuperior, double valorReferencia) {
        this.nombre = nombre;
        this.nombreAplicacion = nombreAplicacion;
        this.descripcion = descripcion;
        this.unidad = unidad;
        this.limiteInferior = limiteInferior;
        this.limiteSuperior = limiteSuperior;
        this.valorReferencia = valorReferencia;
    }

    //Getters

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getUnidad() {
        return unidad;
    }
}
