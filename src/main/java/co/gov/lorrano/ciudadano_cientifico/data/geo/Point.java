package co.gov.lorrano.ciudadano_cientifico.data.geo;

/**
 * A single position: x is longitude, y latitude and z height. The map drawing is left to the
 * subclasses (PointMarker, PointCircle).
 */
public abstract class Point extends Geometry {

    private double x; //longitud
    private double y; //latitud
    private double z; //altura

    /**
     * Coordinates start at 0,0,0 and the extent stays empty until a subclass sets it.
     */
    public Point(){
        super();
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

}
