package co.gov.lorrano.ciudadano_cientifico.data.geo;

import com.google.android.gms.maps.GoogleMap;

/**
 * Base of every map shape: an id, its dimension, the extent (x, y and z ranges) and whether it is
 * shown on the map. Each subclass draws itself through show, hide and remove.
 */
public abstract class Geometry {

    private int geometryId;
    //numero de coordenadas del punto (2 o 3)
    private int dimension;

    //extent de la forma
    private double xmin;
    private double xmax;
    private double ymin;
    private double ymax;
    private double zmin;
    private double zmax;

    //indica si la forma esta mostrada en el mapa
    private boolean inMap;

    /**
     * Starts with an empty extent: minimums at the largest double and maximums at the smallest, so
     * the first point a subclass folds in sets both bounds. Example: after one point at x -75.5,
     * xmin and xmax are both -75.5.
     */
    public Geometry(){
        xmin = Double.MAX_VALUE;
        xmax = -Double.MAX_VALUE;
        ymin = Double.MAX_VALUE;
        ymax = -Double.MAX_VALUE;
        zmin = Double.MAX_VALUE;
        zmax = -Double.MAX_VALUE;
        inMap = false;
    }

    public int getGeometryId() {
        return geometryId;
    }

    public void setGeometryId(int geometryId) {
        this.geometryId = geometryId;
    }

    public int getDimension() {
        return dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public double getXmin() {
        return xmin;
    }

    public void setXmin(double xmin) {
        this.xmin = xmin;
    }

    public double getXmax() {
        return xmax;
    }

    public void setXmax(double xmax) {
        this.xmax = xmax;
    }

    public double getYmin() {
        return ymin;
    }

    public void setYmin(double ymin) {
        this.ymin = ymin;
    }

    public double getYmax() {
        return ymax;
    }

    public void setYmax(double ymax) {
        this.ymax = ymax;
    }

    public double getZmin() {
        return zmin;
    }

    public void setZmin(double zmin) {
        this.zmin = zmin;
    }

    public double getZmax() {
        return zmax;
    }

    public void setZmax(double zmax) {
        this.zmax = zmax;
    }

    public boolean isInMap() {
        return inMap;
    }

    public void setInMap(boolean inMap) {
        this.inMap = inMap;
    }

    //agrega la forma al mapa
    public abstract void show(GoogleMap googleMap);

    //oculta la forma, conservando su representacion en el mapa
    public abstract void hide();

    //quita la forma del mapa y descarta su representacion
    public abstract void remove();

}
