package co.gov.lorrano.ciudadano_cientifico.data.dato;

import java.io.Serializable;
import java.util.Date;

/**
 * One reading of a variable at a date. The values -9999 and -999 mean there is no data; the
 * screens test for both before showing a value.
 */
public class Dato implements Serializable {

    //Attributes
    private Date fecha;
    private Variable variable;
    private double valor;

    //Constructor
    public Dato(Date fecha, Variable variable, double valor) {
        this.fecha = fecha;
        this.variable = variable;
        this.valor = valor;
    }

    //Getters

    public Date getFecha() {
        return fecha;
    }

    public Variable getVariable() {
        return variable;
    }

    public double getValor() {
        return valor;
    }
}
