/*
 * Keeps the device's position as a map circle. inicializar checks location permission, then asks
 * the network provider and then the passive provider for one fresh fix each while reading their
 * cached last fix. If neither has a cached fix, it pauses one second and reads the cached fix of
 * the best enabled fine-accuracy provider. Every fix, whether read right away or delivered later
 * through the LocationListener callbacks, goes through onLocationChanged. That method stores
 * longitude as x, latitude as y and altitude as z. A context must be set before inicializar can
 * reach the location service.
 */
package co.gov.lorrano.ciudadano_cientifico.data.estacion;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import co.gov.lorrano.ciudadano_cientifico.data.geo.PointCircle;

public class UbicacionUsuario extends PointCircle implements LocationListener{

    /**
     * Used both for the permission checks and to obtain the LocationManager; only the Context
     * constructor or setContext fills it, so instances from the other constructors need setContext
     * before inicializar.
     */
    private Context context;

    @Override
    public void onLocationChanged(Location location) {
        // Location gives latitude first, but the point keeps x as longitude and y as latitude, and
        // the LatLng below swaps them back.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        double altitude = location.getAltitude();

        this.setX(longitude);
        this.setY(latitude);
        this.setZ(altitude);

        // A fix that arrives after the point is drawn moves its circle there.
        if (getmCircle() != null) {
            getmCircle().setCenter(new LatLng(latitude, longitude));
        }
    }

    /**
     * Provider status and on/off changes are ignored; only delivered fixes change the point.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    //este metodo determina la ubicacion del usuario
    //y la asigna al punto
    public void inicializar(){

        //codigo para validar permisos en android version > 6
        if (Build.VERSION.SDK_INT >= 23) {
            // Having either fine or coarse permission is enough to go on; with neither, the method
            // returns and the coordinates stay as they were, 0,0,0 for a fresh instance.
            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                return;
            }
        }


        Location loc = null;
        Context context = this.getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // Picked up front but read only by the last fallback, after the network and passive
        // lookups came back empty.
        String provider = locationManager.getBestProvider(criteria, true);


        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            //NETWORK_PROVIDER
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
            // The value used right away is the cached last fix. The single update stays pending and
            // moves the point when the fresh fix arrives, unless remove cancels it first.
            loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // Reached only when the network step left no cached fix, whether because that provider is
        // off or because it had none.
        if (loc == null && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {

            //PASSIVE Provider
            locationManager.requestSingleUpdate(LocationManager.PASSIVE_PROVIDER, this, null);
            loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        if (loc == null) {

            //el provider definido
            try {
                // The pause blocks the calling thread; no update is requested from this provider,
                // only its cached fix is read afterwards.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            loc = locationManager.getLastKnownLocation(provider);
        }

        // If every step returned null the coordinates are left unchanged, though a pending single
        // update can still set them later.
        if (loc != null) {
            this.onLocationChanged(loc);
        }
    }

    @Override
    public void remove(){
        // PointCircle.remove deletes the drawn circle and clears its reference before the listener
        // is unregistered.
        super.remove();
        // A single update still pending is cancelled once the point leaves the map.
        if(getContext()!=null)((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    public UbicacionUsuario(){
        // Dimension 3 because altitude is kept as z; PointCircle sets a zero-size extent at the
        // origin.
        super(0.0, 0.0 , 0.0);
        setGeometryId(0);
        setDimension(3);
        setInMap(false);
    }

    public UbicacionUsuario(Context context){
        super(0.0, 0.0 , 0.0);
        setGeometryId(0);
        setDimension(3);
        setInMap(false);
        setContext(context);
    }

    /**
     * Arguments come latitude first but reach PointCircle as x = longitud, y = latitud; for
     * example (4.6, -74.1, 2600) gives x = -74.1, y = 4.6, z = 2600.
     */
    public UbicacionUsuario(double latitud, double longitud, double altura){
        super(longitud, latitud , altura);
        setGeometryId(0);
        setDimension(3);
        setInMap(false);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
