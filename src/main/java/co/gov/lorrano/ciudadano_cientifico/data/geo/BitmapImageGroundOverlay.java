/*
 * Draws a bitmap stretched over a latitude/longitude rectangle as a map ground overlay and tracks
 * whether it is displayed. The first show builds the overlay from the bitmap and the two corner
 * points. After that, show and hide only toggle visibility of that same overlay. remove deletes
 * it, so the next show builds a new one from the current fields. Corners are read with y as
 * latitude and x as longitude.
 */
package co.gov.lorrano.ciudadano_cientifico.data.geo;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class BitmapImageGroundOverlay extends Geometry {

    private float valorTransparencia;
    private Bitmap bitmapImageGroundOverlay;
    /**
     * Feeds the southwest argument of LatLngBounds, and coordenadaUR the northeast one, so LL must
     * not lie north of UR or the bounds constructor throws.
     */
    private PointCircle coordenadaLL; //lat lng lower left
    private PointCircle coordenadaUR; //lat lng upper right
    private GroundOverlay mGroundOverlay;


    /**
     * Leaves both corners null; they must be set before the first show, which dereferences them.
     */
    public BitmapImageGroundOverlay(){
        super();
        bitmapImageGroundOverlay = null;
    }

    /**
     * Takes the upper-right corner before the lower-left, the reverse of the order used to build
     * the bounds in show.
     */
    public BitmapImageGroundOverlay(float _valorTransparencia, Bitmap _bitmapImageGroundOverlay, PointCircle _coordenadaUR, PointCircle _coordenadaLL){
        super();
        valorTransparencia = _valorTransparencia;
        bitmapImageGroundOverlay = _bitmapImageGroundOverlay;
        coordenadaUR = _coordenadaUR;
        coordenadaLL = _coordenadaLL;
        setInMap(false);
    }

    public float getValorTransparencia() {
        return valorTransparencia;
    }

    public void setValorTransparencia(float valorTransparencia) {
        this.valorTransparencia = valorTransparencia;
    }

    public Bitmap getBitmapImageGroundOverlay() {
        return bitmapImageGroundOverlay;
    }

    public void setBitmapImageGroundOverlay(Bitmap bitmapImageGroundOverlay) {
        this.bitmapImageGroundOverlay = bitmapImageGroundOverlay;
    }

    public PointCircle getCoordenadaUR() {
        return coordenadaUR;
    }

    public void setCoordenadaUR(PointCircle coordenadaUR) {
        this.coordenadaUR = coordenadaUR;
    }

    public PointCircle getCoordenadaLL() {
        return coordenadaLL;
    }

    public void setCoordenadaLL(PointCircle coordenadaLL) {
        this.coordenadaLL = coordenadaLL;
    }

    public GroundOverlay getmGroundOverlay() {
        return mGroundOverlay;
    }

    public void setmGroundOverlay(GroundOverlay mGroundOverlay) {
        this.mGroundOverlay = mGroundOverlay;
    }

    @Override
    public void show(GoogleMap googleMap){
        if( !isInMap() ){
            // Reusing the existing overlay means bitmap or corner changes made after the first
            // show reach the map only after remove.
            if( getmGroundOverlay() != null ){
                getmGroundOverlay().setVisible(true);
            }else{
                GroundOverlayOptions options = new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromBitmap( getBitmapImageGroundOverlay() ) );
                // For example LL (x -74.2, y 4.5) and UR (x -74.0, y 4.8) give bounds from (4.5,
                // -74.2) to (4.8, -74.0).
                LatLngBounds latLngBounds = new LatLngBounds(
                        new LatLng( getCoordenadaLL().getY(), getCoordenadaLL().getX() ),
                        new LatLng( getCoordenadaUR().getY(), getCoordenadaUR().getX() )
                );
                options.positionFromBounds(latLngBounds);
                setmGroundOverlay( googleMap.addGroundOverlay(options) );
            }
            setInMap(true);
        }
    }

    @Override
    public void hide(){
        if( isInMap()){
            if( getmGroundOverlay() != null ){
                getmGroundOverlay().setVisible(false);
            }
        }
        // Cleared unconditionally, so calling hide twice, or before any show, has no further
        // effect.
        setInMap(false);
    }


    @Override
    public void remove(){
        // Works whether the overlay is shown or hidden.
        if( getmGroundOverlay() != null ){
            getmGroundOverlay().setVisible(false);
            getmGroundOverlay().remove();
        }
        // Dropping the reference makes the next show build a fresh overlay instead of un-hiding a
        // deleted one.
        setmGroundOverlay(null);
        setInMap(false);
    }


}
