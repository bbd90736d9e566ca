/*
 * A point drawn on the map as a circle centred on its coordinates. The first show copies the style
 * fields into a new circle. Later shows only make that circle visible again, so style or
 * coordinate changes made afterwards are not applied unless the caller updates the circle itself
 * or calls remove first. Style fields left unset are 0 when the circle is built.
 */
package co.gov.lorrano.ciudadano_cientifico.data.geo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

public class PointCircle extends Point {

    private Circle mCircle;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private float zIndex;
    private float radius;


    /**
     * Sets neither coordinates, extent nor the in-map flag, leaving them as Point initialises
     * them.
     */
    public PointCircle(){
        super();
    }

    /**
     * Collapses the extent onto the point, so (2, 3, 0) gives xmin = xmax = 2, ymin = ymax = 3 and
     * zmin = zmax = 0.
     */
    public PointCircle(double _x, double _y , double _z){
        super();
        setX(_x);
        setY(_y);
        setZ(_z);
        //coloca los rangos al mismo nivel del punto
        //para las coordenadas
        setXmin(getX());
        setXmax(getX());
        setYmin(getY());
        setYmax(getY());
        setZmin(getZ());
        setZmax(getZ());
        setInMap(false);
    }

    public Circle getmCircle() {
        return mCircle;
    }

    public void setmCircle(Circle mCircle) {
        this.mCircle = mCircle;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getzIndex() {
        return zIndex;
    }

    public void setzIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void show(GoogleMap googleMap){
        if( !isInMap() ){
            // A hidden circle keeps its original centre; UbicacionUsuario moves it directly when a
            // new fix arrives.
            if( getmCircle() != null ){
                getmCircle().setVisible(true);
            }else{
                CircleOptions circleOptions = new CircleOptions();
                // LatLng takes latitude first, hence y before x.
                circleOptions.center( new LatLng( getY(), getX() ) );
                circleOptions.fillColor( getFillColor() );
                circleOptions.strokeColor( getStrokeColor() );
                circleOptions.strokeWidth( getStrokeWidth() );
                circleOptions.zIndex( getzIndex() );
                circleOptions.radius( getRadius() );
                setmCircle( googleMap.addCircle(circleOptions) );
            }
            setInMap(true);
        }
    }

    @Override
    public void hide(){
        if( isInMap() ){
            if( getmCircle() != null ){
                getmCircle().setVisible(false);
            }
        }
        // Cleared unconditionally, so hiding twice has no further effect.
        setInMap(false);
    }


    @Override
    public void remove(){
        // Works whether the circle is shown or hidden.
        if (getmCircle() != null) {
            getmCircle().setVisible(false);
            getmCircle().remove();
        }
        // The next show then builds a fresh circle from the current fields instead of reusing the
        // deleted one.
        setmCircle(null);
        setInMap(false);
    }

}
