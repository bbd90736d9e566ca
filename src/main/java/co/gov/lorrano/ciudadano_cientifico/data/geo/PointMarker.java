/*
 * A point drawn on the map as a marker with a title, a snippet and an optional icon taken from a
 * drawable resource. The first show builds the marker from these fields. Later shows only make
 * that marker visible again, so edits made after the first show reach the map only after remove.
 * The extent is set to the point itself by the coordinate constructor.
 */
package co.gov.lorrano.ciudadano_cientifico.data.geo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class PointMarker extends Point {

    //indica si el objeto PointMarker contiene el identificador del
    //drawable o no
    private boolean containsmMarkerIconResourceDrawable;
    /**
     * Used only when containsmMarkerIconResourceDrawable is true; the separate flag tells whether
     * an icon was chosen at all.
     */
    private int mMarkerIconResourceDrawable;
    private String mMarkerTitle;
    private String mMarkerSnippet;
    private Marker mMarker;

    public PointMarker(){
        super();
    }

    /**
     * Collapses the extent onto the point, so (5, 6, 0) gives xmin = xmax = 5 and ymin = ymax = 6.
     */
    public PointMarker(double _x, double _y , double _z){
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

    public boolean containsmMarkerIconResourceDrawable() {
        return containsmMarkerIconResourceDrawable;
    }

    public void setContainsmMarkerIconResourceDrawable(boolean containsmMarkerIconResourceDrawable) {
        this.containsmMarkerIconResourceDrawable = containsmMarkerIconResourceDrawable;
    }

    public int getmMarkerIconResourceDrawable() {
        return mMarkerIconResourceDrawable;
    }

    public void setmMarkerIconResourceDrawable(int mMarkerIconResourceDrawable) {
        this.mMarkerIconResourceDrawable = mMarkerIconResourceDrawable;
    }

    public String getmMarkerTitle() {
        return mMarkerTitle;
    }

    public void setmMarkerTitle(String mMarkerTitle) {
        this.mMarkerTitle = mMarkerTitle;
    }

    public String getmMarkerSnippet() {
        return mMarkerSnippet;
    }

    public void setmMarkerSnippet(String mMarkerSnippet) {
        this.mMarkerSnippet = mMarkerSnippet;
    }

    public Marker getmMarker() {
        return mMarker;
    }

    public void setmMarker(Marker mMarker) {
        this.mMarker = mMarker;
    }

    //agrega point marker
    @Override
    public void show( GoogleMap googleMap ){
        if( !isInMap() ){
            // Reuses the existing marker, so title, snippet, icon or position changes made while
            // it was hidden are not applied.
            if( getmMarker() != null ){
                getmMarker().setVisible(true);
            }else{
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position( new LatLng( getY(), getX() ) );
                markerOptions.title( getmMarkerTitle() );
                markerOptions.snippet( getmMarkerSnippet() );

                // Without the flag the icon call is skipped and the map's default marker icon is
                // used.
                if( containsmMarkerIconResourceDrawable() ){
                    markerOptions.icon(BitmapDescriptorFactory.fromResource( getmMarkerIconResourceDrawable() ) );
                }
                setmMarker( googleMap.addMarker(markerOptions) );
            }
            setInMap(true);
        }
    }

    @Override
    public void hide(){
        if( isInMap() ){
            if( getmMarker() != null ){
                getmMarker().setVisible(false);
            }
        }
        // Cleared unconditionally, so repeated hides are harmless.
        setInMap(false);
    }

    @Override
    public void remove(){
        // Works whether the marker is shown or hidden.
        if (getmMarker() != null) {
            getmMarker().setVisible(false);
            getmMarker().remove();
        }
        // The next show then builds a new marker from the current fields instead of reusing the
        // deleted one.
        setmMarker(null);
        setInMap(false);
    }


}
