/*
 * Holds an ordered list of points drawn as a map polyline with a colour, width and z-index.
 * addPoint appends a point, recounts numPoints and can widen the extent inherited from Geometry.
 * show rebuilds the polyline from the current points each time the line goes from hidden to shown.
 * hide only makes the polyline invisible, and remove deletes it. Only addPoint keeps numPoints in
 * step with the list, so callers of setPoints must also call setNumPoints, as the GeoJSON loader
 * does.
 */
package co.gov.lorrano.ciudadano_cientifico.data.geo;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

//LineString: collection de dos o mas puntos conectados mediante segmentos rectos
//es una curva en dimensiones 2D o 3D
public class LineString extends Curve {

    private ArrayList<Point> points;
    /**
     * Bounds getPointAt, so if it lags behind the list the later points cannot be reached through
     * that method.
     */
    private int numPoints;

    //define perimetro
    private int color;
    private float width;
    private float zIndex;

    private Polyline mPolyline;

    /**
     * numPoints starts at 0, matching the empty list; style defaults to blue, width 1, zIndex 1.0.
     */
    public LineString(){
        super();
        points = new ArrayList<Point>();
        this.color = Color.BLUE;
        this.width = 1;
        this.zIndex = (float) 1.0;
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<Point> points) {
        this.points = points;
    }

    public int getNumPoints() {
        return numPoints;
    }

    public void setNumPoints(int numPoints) {
        this.numPoints = numPoints;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getzIndex() {
        return zIndex;
    }

    public void setzIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public Polyline getmPolyline() {
        return mPolyline;
    }

    public void setmPolyline(Polyline mPolyline) {
        this.mPolyline = mPolyline;
    }

    /**
     * Only widens: each coordinate is compared with the current bounds, which are never reset, so
     * with xmin 2 and points at x 3 and 1, xmin ends at 1. A null list leaves the extent
     * unchanged.
     */
    public void updateExtent(){
        if( getPoints() != null ){
            for( Point objPointTmp : getPoints() ){
                if( objPointTmp.getX() <= getXmin() ) setXmin(objPointTmp.getX());
                if( objPointTmp.getX() >= getXmax() ) setXmax(objPointTmp.getX());
                if( objPointTmp.getY() <= getYmin() ) setYmin(objPointTmp.getY());
                if( objPointTmp.getY() >= getYmax() ) setYmax(objPointTmp.getY());
                if( objPointTmp.getZ() <= getZmin() ) setZmin(objPointTmp.getZ());
                if( objPointTmp.getZ() >= getZmax() ) setZmax(objPointTmp.getZ());
            }
        }
    }

    /**
     * Each call rescans every point for the extent, so adding n points one by one does about n
     * squared comparisons.
     */
    public void addPoint( Point objPoint ){
        if( getPoints() != null ){
            getPoints().add(objPoint);
        }else{
            setPoints( new ArrayList<Point>() );
            getPoints().add(objPoint);
        }
        //actualiza numero de puntos
        setNumPoints(getPoints().size());
        //actualiza el extent
        updateExtent();
    }

    /**
     * Passing false skips the rescan, letting a caller add many points and run updateExtent once
     * at the end.
     */
    public void addPoint( Point objPoint, boolean refrescarExtent ){
        if( getPoints() != null ){
            getPoints().add(objPoint);
        }else{
            setPoints( new ArrayList<Point>() );
            getPoints().add(objPoint);
        }
        //actualiza numero de puntos
        setNumPoints(getPoints().size());
        //actualiza el extent
        if( refrescarExtent ){
            updateExtent();
        }
    }

    //obtiene el punto en el indice indicado
    public Point getPointAt( int index ){
        // Returns null instead of throwing when there is no list or the index is numPoints or
        // more.
        if( getPoints() != null && index < getNumPoints() ){
            return getPoints().get(index);
        }
        return null;
    }


    @Override
    public void show(GoogleMap googleMap){
        if( !isInMap() ){
            // Unlike the point classes, an existing polyline is discarded and rebuilt, so edits to
            // points or style made while hidden show up on the next show.
            if( getmPolyline() != null ){
                getmPolyline().setVisible(false);
                getmPolyline().remove();
                setmPolyline(null);
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color( getColor() );
            polylineOptions.width( getWidth() );
            polylineOptions.zIndex( getzIndex() );
            // The point list must be non-null here; x becomes longitude and y latitude in each
            // LatLng.
            for( Point objPoint: getPoints() ){
                polylineOptions.add( new LatLng( objPoint.getY(), objPoint.getX() ));
            }
            setmPolyline( googleMap.addPolyline( polylineOptions ) );
            setInMap(true);
        }
    }

    @Override
    public void hide(){
        if( isInMap() ){
            if( getmPolyline() != null ){
                getmPolyline().setVisible(false);
            }
        }
        // Cleared unconditionally, so repeated hides are harmless.
        setInMap(false);
    }

    @Override
    public void remove(){
        // Clearing the reference afterwards lets show create a new polyline without touching the
        // deleted one.
        if( getmPolyline() != null ) {
            getmPolyline().setVisible(false);
            getmPolyline().remove();
        }
        setmPolyline(null);
        setInMap(false);
    }
}
