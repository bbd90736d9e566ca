/*
 * Runs the map screen as the view side of a presenter pair: onCreate creates a PresenterMap with
 * this activity and starts it, and the presenter then drives the screen through the interface
 * methods this class implements. The GoogleMap reaches this class only through setGoogleMap and is
 * kept in mMap, which the drawing, clearing and button-wiring methods use. Several of those
 * methods return without effect while mMap is null, so the map must be handed over before the
 * municipalities, stations or buttons are set up. The marker-to-object maps for municipalities and
 * stations are static fields of PresenterMap, and this class only exposes static pass-throughs to
 * them. Buttons on the map either reload station data through the presenter or run the
 * location-permission flow, whose result comes back through onRequestPermissionsResult.
 */
package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.Municipio;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.UbicacionUsuario;
import co.gov.lorrano.ciudadano_cientifico.data.geo.BitmapImageGroundOverlay;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterMap;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCInfoDialog;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCWarnDialog;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.List;

public class ActivityMap extends FragmentActivity implements InterfaceMapPresenterView
{
    /**
     * Null until setGoogleMap is called, and never assigned anywhere else in this class.
     */
    private GoogleMap mMap;
    /**
     * The user-location overlay now on the map; each press of the location button removes it and
     * builds a new one.
     */
    private UbicacionUsuario ubicacionUsuario;
    /**
     * Assigned in setupNavigationDrawer and handed to the menu and title fragments; a title
     * fragment built before the drawer setup receives null here.
     */
    private DrawerLayout mDrawerLayout;

    private PresenterMap presenterMap;

    /**
     * Pass-through to the static map in PresenterMap, so any class can look up a municipality by
     * its marker without holding this activity.
     */
    public static HashMap<Marker ,Municipio> getmMapMarkerMunicipio()
    {
        return PresenterMap.getmMapMarkerMunicipio();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout is inflated before the presenter is created and started, so the views that
        // its callbacks look up with findViewById already exist.
        setContentView(R.layout.activity_mapa);

        // The request code passed here is the one onRequestPermissionsResult accepts.
        presenterMap = PresenterMap.instanceOf(this , this , savedInstanceState , getIntent() , Constants.TAG_REQUEST_PERMISSION_PRESENTER_MAP);

        presenterMap.start();
    }

    @Override
    public void setupNavigationDrawer()
    {
        // The drawer is stored even if the method then returns early, so the title fragments still
        // get a drawer when the menu container is missing.
        mDrawerLayout = findViewById(R.id.mapa_drawer_layout);

        View _linearLayoutMenuLeft = findViewById(R.id.mapa_linearlayout_menu_left);

        // A layout without the left menu or its container gets no menu fragment and no error.
        if(_linearLayoutMenuLeft == null)
        {
            return;
        }

        if(_linearLayoutMenuLeft.findViewById(R.id.mapa_containerlayout_menu_opciones) == null)
        {
            return;
        }

        FragmentMenuOpciones _fragmentMenuOpciones = FragmentMenuOpciones.newInstance(true , mDrawerLayout);

        // This uses replace, so the new menu fragment takes the place of the one in the container,
        // such as the one restored on recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.mapa_containerlayout_menu_opciones , _fragmentMenuOpciones).commit();
    }

    @Override
    public void setupBarraTituloSensoresPM25(boolean pReplace)
    {
        // Returns silently when either the map container or the title container is missing from
        // the layout, so no fragment is created.
        View _containerLayoutMapa = findViewById(R.id.mapa_containerlayout);

        if(_containerLayoutMapa == null)
        {
            return;
        }

        if(_containerLayoutMapa.findViewById(R.id.mapa_barra_titulo_containerlayout) == null)
        {
            return;
        }

        // The PM2.5 title and the noise title use the same factory; they differ in the title
        // string and in which of the ten positional flags are true.
        FragmentBarraTitulo _fragmentBarraTitulo = FragmentBarraTitulo.newInstance(getString(R.string.titulo_ubicacion_sensores_pm25)  , true  , false , false , true,
                                                                                        false , false , false , false , false , mDrawerLayout);

        // pReplace swaps the existing title fragment when switching between the air-quality and
        // noise views, or the one restored on recreation. add is for the first setup; calling add
        // again stacks title fragments.
        if(pReplace)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.mapa_barra_titulo_containerlayout , _fragmentBarraTitulo).commit();
        }
        else
        {
            getSupportFragmentManager().beginTransaction().add(R.id.mapa_barra_titulo_containerlayout , _fragmentBarraTitulo).commit();
        }

    }

    @Override
    public void setupBarraTituloSensoresRuido(boolean pReplace)
    {
        // Same lookups and early returns as the PM2.5 version; only the title text and flag
        // pattern differ.
        View _containerLayoutMapa = findViewById(R.id.mapa_containerlayout);

        if(_containerLayoutMapa == null)
        {
            return;
        }

        if(_containerLayoutMapa.findViewById(R.id.mapa_barra_titulo_containerlayout) == null)
        {
            return;
        }

        FragmentBarraTitulo _fragmentBarraTitulo = FragmentBarraTitulo.newInstance(getString(R.string.titulo_ubicacion_sensores_ruido) , true , false , false , false , true ,
                                                                                    false, false , true , true, mDrawerLayout);

        // Same add-or-replace rule as the PM2.5 title: replace when a title fragment may already
        // be there, add only on first setup.
        if(pReplace)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.mapa_barra_titulo_containerlayout , _fragmentBarraTitulo).commit();
        }
        else
        {
            getSupportFragmentManager().beginTransaction().add(R.id.mapa_barra_titulo_containerlayout , _fragmentBarraTitulo).commit();
        }
    }

    @Override
    public void setPresenterAsOnMapReadyCallback()
    {
        // The map arrives asynchronously in the presenter's map-ready callback, not here; if this
        // fragment is not found, no map is ever delivered and mMap stays null.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa_supportmap_fragment);

        if (mapFragment != null)
        {
            mapFragment.getMapAsync(presenterMap);
        }
    }

    @Override
    public void inflateDownloadErrorCiudadanosCientificosDialog()
    {
        // Uses the three-argument warning dialog, without the button flags or callback that other
        // dialogs here pass.
        new CCWarnDialog().mostrarDialog(this , getString(R.string.mapa_label_error_carga_estaciones_cc_titulo) , getString(R.string.mapa_label_error_carga_estaciones_cc_descripcion));
    }

    @Override
    public void inflateDownloadErrorRuidoCiudadanosCientificosDialog()
    {
        new CCWarnDialog().mostrarDialog(this , getString(R.string.mapa_label_error_carga_estaciones_ruido_cc_titulo) , getString(R.string.mapa_label_error_carga_estaciones_ruido_cc_descripcion));
    }

    @Override
    public void setGoogleMap(GoogleMap pGoogleMap)
    {
        this.mMap = pGoogleMap;
    }

    @Override
    public void removeMapExtraFunctions()
    {
        if(mMap == null)
        {
            return;
        }

        // Forces the normal map type, then reads each built-in map control's on/off state from
        // boolean resources, so those controls can be switched without editing this code.
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(getResources().getBoolean(R.bool.mapa_gmap_set_indoor_level_picker_enabled));
        mMap.getUiSettings().setZoomControlsEnabled(getResources().getBoolean(R.bool.mapa_gmap_set_zoom_control_is_enabled));
        mMap.getUiSettings().setCompassEnabled(getResources().getBoolean(R.bool.mapa_gmap_set_compass_enabled));
        mMap.getUiSettings().setMapToolbarEnabled(getResources().getBoolean(R.bool.mapa_gmap_set_map_toolbar_enabled));
        mMap.getUiSettings().setMyLocationButtonEnabled(getResources().getBoolean(R.bool.mapa_gmap_set_my_location_enabled));
    }

    @Override
    public void centerMap(LatLng pLatLng ,float pZoom)
    {
        if(mMap == null)
        {
            return;
        }

        // moveCamera jumps without animation; for example, a pZoom of 12 places the camera at zoom
        // level 12 centered on pLatLng.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pLatLng , pZoom));
    }

    private void provideLocationPermissionExplanation()
    {
        // The OK button hands control to the presenter, which decides what comes next; Cancel does
        // nothing, so no location is shown.
        new CCInfoDialog().mostrarDialog(this , getString(R.string.label_info_solicitud_permiso) ,
                                          getString(R.string.label_info_solicitud_permiso_description_ubicacion) , true,
                                          false , new CCInfoDialog.InterfaceInfoDialog()
        {
            @Override
            public void buttonOkPressed()
            {
                presenterMap.locationPermissionExplanationAlreadyProvided();
            }

            @Override
            public void buttonCancelPressed()
            {

            }
        });
    }

    @Override
    public void defineMapButtonsFunctionallity()
    {
        // The listeners below call mMap directly, so they are wired only once the map exists;
        // calling this before setGoogleMap leaves every button inert.
        if(mMap == null)
        {
            return;
        }

        ImageView _imageViewZoomOut = findViewById(R.id.mapa_supportmap_controles_opcion_zoomout_icono_imageview);

        _imageViewZoomOut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // zoomOut lowers the zoom by one level with animation, for example from 12 to 11;
                // the zoom-in button below raises it by one.
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

        ImageView _imageViewZoomIn = findViewById(R.id.mapa_supportmap_controles_opcion_zoomin_icono_imageview);

        _imageViewZoomIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });

        ImageView _imageViewUbicacion = findViewById(R.id.mapa_supportmap_controles_opcion_ubicacion_icono_imageview);

        _imageViewUbicacion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without permission the user first sees the explanation dialog; the location
                // overlay is built only when the permission is already held.
                if(!presenterMap.hasLocationPermission())
                {
                    provideLocationPermissionExplanation();
                }
                else
                {
                    locationButtonFunctionality();
                }
            }
        });

        ImageView _imageViewMapaPM25 = findViewById(R.id.mapa_supportmap_controles_opcion_mapa_pm25_icono_imageview);

        _imageViewMapaPM25.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Order: show the loading card, swap the title with replace because a title
                // fragment is already in place, then ask the presenter to reload PM2.5 stations.
                startAnimationAire();

                setupBarraTituloSensoresPM25(true);

                presenterMap.actualizarDataEstacionesCiudadanosCientificos();
            }
        });

        ImageView _imageViewMapaRuido = findViewById(R.id.mapa_supportmap_controles_opcion_mapa_ruido_icono_imageview);

        _imageViewMapaRuido.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same sequence as the PM2.5 button, using the noise spinner, noise title and
                // noise reload.
                startAnimationRuido();

                setupBarraTituloSensoresRuido(true);

                presenterMap.actualizarDataEstacionesRuidoCiudadanosCientificos();
            }
        });
    }

    @Override
    public void switchToDetalleEstacionCiudadanosCientificosActivity(String pIdEstacion)
    {
        Intent _intent = new Intent(this , ActivityDetalleEstacion.class);

        // The detail activity must read the id under this exact extra key.
        _intent.putExtra("detalle_estacion_activity_message_id_estacion" , pIdEstacion);

        startActivity(_intent);
    }

    @Override
    public void switchToDetalleEstacionRuidoCiudadanosCientificosActivity(String pIdEstacion)
    {
        Intent _intent = new Intent(this , ActivityDetalleEstacionRuido.class);

        // Key differs from the PM2.5 detail key; each detail activity must read its own key.
        _intent.putExtra("detalle_estacion_ruido_activity_message_id_estacion" , pIdEstacion);

        startActivity(_intent);
    }

    @Override
    public void askForPermissions(String[] pPermisosAPedir , int pRequestCode)
    {
        // The answer comes back asynchronously in onRequestPermissionsResult with the same request
        // code.
        ActivityCompat.requestPermissions(this , pPermisosAPedir , pRequestCode);
    }

    @Override
    public void locationButtonFunctionality()
    {
        // The previous overlay is removed first so that repeated presses never leave two location
        // circles on the map.
        if(ubicacionUsuario != null)
        {
            ubicacionUsuario.remove();

            ubicacionUsuario = null;
        }

        ubicacionUsuario = new UbicacionUsuario(this);

        ubicacionUsuario.setFillColor(ContextCompat.getColor(this , R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2));
        ubicacionUsuario.setStrokeColor(ContextCompat.getColor(this , R.color.lorrano_ciudadano_cientifico_color_verde_azul_2_trans_2));
        // Stroke width, z-index and radius are stored as string resources and parsed with
        // Float.valueOf, so a non-numeric value there throws NumberFormatException.
        ubicacionUsuario.setStrokeWidth(Float.valueOf(getResources().getString(R.string.mapa_gmap_ubicacion_usuario_stroke_width)));
        ubicacionUsuario.setzIndex(Float.valueOf(getResources().getString(R.string.mapa_gmap_ubicacion_usuario_zindex)));
        ubicacionUsuario.setRadius(Float.valueOf(getResources().getString(R.string.mapa_gmap_ubicacion_usuario_radius)));

        // inicializar runs before the coordinates are read below.
        ubicacionUsuario.inicializar();

        // LatLng takes latitude first, so getY is passed as latitude and getX as longitude.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ubicacionUsuario.getY() , ubicacionUsuario.getX()),
                                                          getResources().getInteger(R.integer.mapa_gmap_zoom_ubicacion_usuario)));

        ubicacionUsuario.show(mMap);
    }

    @Override
    public void inflatePermissionsErrorDialog()
    {
        new CCErrorDialog().mostrarDialog(this , getString(R.string.label_error_permission_not_granted_titulo) ,
                                           getString(R.string.label_error_permission_not_granted_description_location) , true ,
                                           false , null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode , String[] permissions , int[] grantResults)
    {
        switch(requestCode)
        {
            // Only the map's request code is routed to the presenter. A permission request made
            // with any other code gets no handling here.
            case Constants.TAG_REQUEST_PERMISSION_PRESENTER_MAP:
            {
                // Only grantResults is forwarded; its entries line up by index with the
                // permissions array that the request was made with.
                this.presenterMap.processRequestedPermissionsResults(grantResults);

                break;
            }
        }
    }

    @Override
    public void clearMunicipios(List<Municipio> pListaMunicipios)
    {
        // With no map, nothing is hidden or removed and the list is left as it was; an empty list
        // is a no-op.
        if(mMap == null)
        {
            return;
        }

        for(Municipio municipioIterar : pListaMunicipios)
        {
            // Each municipality is hidden and then removed, in that order.
            municipioIterar.hide();

            municipioIterar.remove();
        }
    }

    @Override
    public void clearImagenesRadar(List<BitmapImageGroundOverlay> pListaImagenesRadar)
    {
        if(mMap == null)
        {
            return;
        }

        // Same hide-then-remove sequence as clearMunicipios, applied to radar image overlays.
        for(BitmapImageGroundOverlay bitmapImageGroundOverlayIterador : pListaImagenesRadar)
        {
            bitmapImageGroundOverlayIterador.hide();

            bitmapImageGroundOverlayIterador.remove();
        }
    }

    @Override
    public void clearEstacionesCiudadanosCientificos(HashMap<Marker , EstacionCiudadanosCientificos> pHashMapEstacionesMarkers ,
                                                     List<EstacionCiudadanosCientificos> pListaEstaciones)
    {
        if(mMap == null)
        {
            return;
        }

        for(EstacionCiudadanosCientificos estacionCcIterador : pListaEstaciones)
        {
            // The map entry is dropped using the station's marker before the station hides and
            // removes itself, so marker lookups no longer return a cleared station.
            pHashMapEstacionesMarkers.remove(estacionCcIterador.getmMarker());

            estacionCcIterador.hide();

            estacionCcIterador.remove();
        }
    }

    @Override
    public void clearEstacionesRuidoCiudadanosCientificos(HashMap<Marker , EstacionRuidoCiudadanosCientificos> pHashMapEstacionesRuidoMarkers ,
                                                     List<EstacionRuidoCiudadanosCientificos> pListaEstaciones)
    {
        if(mMap == null)
        {
            return;
        }

        for(EstacionRuidoCiudadanosCientificos estacionCcIterador : pListaEstaciones)
        {
            // Same order as the PM2.5 clear: drop the marker key, then hide and remove the
            // station.
            pHashMapEstacionesRuidoMarkers.remove(estacionCcIterador.getmMarker());

            estacionCcIterador.hide();

            estacionCcIterador.remove();
        }
    }

    @Override
    public void startAnimationAire()
    {
        CardView _cardViewLoading = findViewById(R.id.activity_mapa_loading_cardview);
        ImageView _imageViewLoading = findViewById(R.id.activity_mapa_loading_imageview);
        AnimationDrawable _frameAnimation;

        if(_cardViewLoading == null)
        {
            return;
        }

        if(_imageViewLoading == null)
        {
            return;
        }

        // The drawable is set and then cast to AnimationDrawable, so this resource must be an
        // animation drawable or the cast throws ClassCastException.
        _imageViewLoading.setImageResource(R.drawable.cc_icono_animacion_carga);
        _frameAnimation = (AnimationDrawable) _imageViewLoading.getDrawable();

        _cardViewLoading.setVisibility(View.VISIBLE);

        // Brings the loading card in front of its siblings, including the map, before the
        // animation starts.
        _cardViewLoading.bringToFront();

        _frameAnimation.start();
    }

    @Override
    public void startAnimationRuido()
    {
        CardView _cardViewLoading = findViewById(R.id.activity_mapa_loading_cardview);
        ImageView _imageViewLoading = findViewById(R.id.activity_mapa_loading_imageview);
        AnimationDrawable _frameAnimation;

        if(_cardViewLoading == null)
        {
            return;
        }

        if(_imageViewLoading == null)
        {
            return;
        }

        // Identical to startAnimationAire except for the noise animation drawable.
        _imageViewLoading.setImageResource(R.drawable.cc_icono_animacion_carga_red_ruido);
        _frameAnimation = (AnimationDrawable) _imageViewLoading.getDrawable();

        _cardViewLoading.setVisibility(View.VISIBLE);

        _cardViewLoading.bringToFront();

        _frameAnimation.start();
    }

    @Override
    public void stopAnimationAire()
    {
        CardView _cardViewLoading = findViewById(R.id.activity_mapa_loading_cardview);
        ImageView _imageViewLoading = findViewById(R.id.activity_mapa_loading_imageview);
        AnimationDrawable _frameAnimation;

        if(_cardViewLoading == null)
        {
            return;
        }

        if(_imageViewLoading == null)
        {
            return;
        }

        _imageViewLoading.setImageResource(R.drawable.cc_icono_animacion_carga);
        _frameAnimation = (AnimationDrawable) _imageViewLoading.getDrawable();

        // The card is hidden with GONE and then the animation is stopped; this is the counterpart
        // of startAnimationAire.
        _cardViewLoading.setVisibility(View.GONE);

        _frameAnimation.stop();
    }

    @Override
    public void stopAnimationRuido()
    {
        CardView _cardViewLoading = findViewById(R.id.activity_mapa_loading_cardview);
        ImageView _imageViewLoading = findViewById(R.id.activity_mapa_loading_imageview);
        AnimationDrawable _frameAnimation;

        if(_cardViewLoading == null)
        {
            return;
        }

        if(_imageViewLoading == null)
        {
            return;
        }

        // Uses the noise drawable, matching startAnimationRuido.
        _imageViewLoading.setImageResource(R.drawable.cc_icono_animacion_carga_red_ruido);
        _frameAnimation = (AnimationDrawable) _imageViewLoading.getDrawable();

        _cardViewLoading.setVisibility(View.GONE);

        _frameAnimation.stop();
    }

    @Override
    public void inflateCitiesLoadingErrorDialog()
    {
        // Uses the three-argument error dialog, unlike the detail-error dialogs below, which pass
        // two flags and a null callback.
        new CCErrorDialog().mostrarDialog(this , getString(R.string.mapa_label_error_carga_municipios_titulo) , getString(R.string.mapa_label_error_carga_municipios_descripcion));
    }

    @Override
    public void inflateDetalleEstacionCiudadanosCientificosErrorDialog()
    {
        new CCErrorDialog().mostrarDialog(this , getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_titulo) ,
                                          getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_descripcion) , true , false , null);
    }

    @Override
    public void inflateDetalleEstacionRuidoCiudadanosCientificosErrorDialog()
    {
        new CCErrorDialog().mostrarDialog(this , getString(R.string.mapa_label_error_carga_detalle_estaciones_ruido_cc_titulo) ,
                                          getString(R.string.mapa_label_error_carga_detalle_estaciones_ruido_cc_descripcion) , true , false , null);
    }

    @Override
    public void showListaMunicipios(List<Municipio> pListaMunicipios)
    {
        // When the map is null the method returns before notifying the presenter, so
        // actualizarDataMunicipiosReady is not called.
        if(mMap == null)
        {
            return;
        }

        for(Municipio municipioIterar : pListaMunicipios)
        {
            municipioIterar.show(mMap);
        }

        // The presenter is notified after every municipality is drawn, including when the list is
        // empty.
        presenterMap.actualizarDataMunicipiosReady();
    }

    public static HashMap<Marker ,EstacionCiudadanosCientificos> getmMapMarkerEstacionesCiudadanosCientificos()
    {
        // The station maps live as static fields in PresenterMap; these static pass-throughs read
        // and replace them.
        return PresenterMap.getmMapMarkerEstacionesCiudadanosCientificos();
    }

    public static void setmMapMarkerEstacionesCiudadanosCientificos(HashMap<Marker , EstacionCiudadanosCientificos> pHashMapEstaciones)
    {
        PresenterMap.setmMapMarkerEstacionesCiudadanosCientificos(pHashMapEstaciones);
    }

    public static HashMap<Marker ,EstacionRuidoCiudadanosCientificos> getmMapMarkerEstacionesRuidoCiudadanosCientificos()
    {
        return PresenterMap.getmMapMarkerEstacionesRuidoCiudadanosCientificos();
    }

    /**
     * Replacing the map discards the marker registrations made by earlier showListaEstacionesRuido
     * calls.
     */
    public static void setmMapMarkerEstacionesRuidoCiudadanosCientificos(HashMap<Marker , EstacionRuidoCiudadanosCientificos> pHashMapEstaciones)
    {
        PresenterMap.setmMapMarkerEstacionesRuidoCiudadanosCientificos(pHashMapEstaciones);
    }

    @Override
    public void showListaEstacionesCiudadanosCientificos(List<EstacionCiudadanosCientificos> pListaEstaciones)
    {
        for(EstacionCiudadanosCientificos estacionMaxIterar : pListaEstaciones)
        {
            // Stations whose state is "P" or "I", compared ignoring case, get no marker and are
            // not registered; for example "p" is skipped and "A" is drawn.
            if(estacionMaxIterar.getEstado().equalsIgnoreCase("P") || estacionMaxIterar.getEstado().equalsIgnoreCase("I"))
            {
                ;
            }
            else
            {
                estacionMaxIterar.inicializarIconoMarkerSimbologiaDefaultLORRANO();

                estacionMaxIterar.show(mMap);

                // Registering each drawn marker lets a marker click find its station; skipped
                // stations are absent from this map.
                getmMapMarkerEstacionesCiudadanosCientificos().put(estacionMaxIterar.getmMarker() , estacionMaxIterar);
            }
        }
    }

    @Override
    public void showListaEstacionesRuidoCiudadanosCientificos(List<EstacionRuidoCiudadanosCientificos> pListaEstaciones)
    {
        for(EstacionRuidoCiudadanosCientificos estacionMaxIterar : pListaEstaciones)
        {
            // Same state filter as the PM2.5 stations: "P" and "I", ignoring case, are not drawn.
            if(estacionMaxIterar.getEstado().equalsIgnoreCase("P") || estacionMaxIterar.getEstado().equalsIgnoreCase("I"))
            {
                ;
            }
            else
            {
                estacionMaxIterar.inicializarIconoMarkerSimbologiaDefaultLORRANO();

                estacionMaxIterar.show(mMap);

                // Registered in the noise map, separate from the PM2.5 map, so the same marker
                // type can resolve to either kind of station.
                getmMapMarkerEstacionesRuidoCiudadanosCientificos().put(estacionMaxIterar.getmMarker() , estacionMaxIterar);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The system back action is replaced by this dialog and super is not called, so the screen
        // closes only through finish when OK is pressed; Cancel leaves it open.
        new CCWarnDialog().mostrarDialog(this , getString(R.string.label_warning) ,
                                         getString(R.string.label_warning_description_exit_confirmation) , true , true ,
                                          new CCWarnDialog.InterfaceWarningDialog()
        {
            @Override
            public void buttonOkPressed()
            {
                finish();
            }

            @Override
            public void buttonCancelPressed()
            {

            }
        });
    }
}
