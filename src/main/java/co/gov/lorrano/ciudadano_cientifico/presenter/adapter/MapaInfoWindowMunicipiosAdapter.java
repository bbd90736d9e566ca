package co.gov.lorrano.ciudadano_cientifico.presenter.adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.Municipio;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Supplies the contents of the Google Maps info window for municipality markers. getInfoWindow
 * returns null, so the default frame is kept.
 */
public class MapaInfoWindowMunicipiosAdapter implements GoogleMap.InfoWindowAdapter {

    //Attributes
    private ActivityMap activityMapContenedor;

    //Atributo de control
    private boolean swFondoVerde = true;


    //Constructor
    public MapaInfoWindowMunicipiosAdapter(ActivityMap activityMapContenedor) {
        // swFondoVerde is not reset here. It starts true from its field initializer.
        this.activityMapContenedor = activityMapContenedor;
    }

    //Getters and Setters

    public ActivityMap getActivityMapContenedor() {
        return activityMapContenedor;
    }

    public void setActivityMapContenedor(ActivityMap activityMapContenedor) {
        this.activityMapContenedor = activityMapContenedor;
    }

    public boolean isSwFondoVerde() {
        return swFondoVerde;
    }

    public void setSwFondoVerde(boolean swFondoVerde) {
        this.swFondoVerde = swFondoVerde;
    }

    @Override
    public View getInfoContents(Marker marker) {

        //Objetos para definir el tipo de visualización que tendra al "InfoWindow"

        int idColorWhite = ContextCompat.getColor(activityMapContenedor, R.color.lorrano_ciudadano_cientifico_color_white);
        int idColorVerde1Trans1 = ContextCompat.getColor(activityMapContenedor, R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);





        int idColorFondo;
        int idColorTexto;

        if (this.isSwFondoVerde()) {

            idColorFondo = idColorVerde1Trans1;
            idColorTexto = idColorWhite;

        } else {

            idColorFondo = idColorWhite;
            // Background and text swap colors between the two modes so the text always contrasts.
            idColorTexto = idColorVerde1Trans1;

        }
        // The flip happens on every call, before the lookup, so windows alternate green and white.
        // A marker that is not a municipality also uses up a flip.
        this.setSwFondoVerde(!this.isSwFondoVerde());

        //Municipio sobre el cual hizo clic.
        Municipio municipioSeleccionado = ActivityMap.getmMapMarkerMunicipio().get(marker);
        // Null makes Maps use its default contents for markers that are not municipalities.
        if (municipioSeleccionado == null)
            return null;

        int tamanoPixelsAncho;
        int tamanoPixelsLargo;

        //Capturamos el tamaño de la resolución de la superficie de pintado
        DisplayMetrics displayMetrics =  new DisplayMetrics();
        activityMapContenedor.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        tamanoPixelsAncho = displayMetrics.widthPixels;
        tamanoPixelsLargo = displayMetrics.heightPixels;

        //Obtenemos el layout a colocar en el infowindow de google maps
        LayoutInflater layoutInflater = LayoutInflater.from(activityMapContenedor);

        //Esta vista es "layout", se utiliza el metodo inflate, que rellena los datos faltantes de que
        //posicion va el layout en donde este contenido "layoutPersonalizadoInfoWindowMunicipios".
        View vistaInfoWindowPersonalizadoMunicipios = layoutInflater.inflate(R.layout.adapter_mapa_infowindow_municipios, null, false);

        //Redimensionamos el LayoutPersonalizadoInfoWindowMunicipios con respecto al tamaño de la resolución
        int anchoInfoWindowCalculado = (int)(tamanoPixelsAncho * 0.45F);
        // Worked example: a 1080x1920 screen gives 486x105 px, because 1080*0.45 is 486 and
        // 1920*0.055 is 105.6, truncated to 105.
        int altoInfoWindowCalculado = (int)(tamanoPixelsLargo* 0.055F);

        vistaInfoWindowPersonalizadoMunicipios.setLayoutParams(new LinearLayout.LayoutParams(anchoInfoWindowCalculado, altoInfoWindowCalculado));
        vistaInfoWindowPersonalizadoMunicipios.setBackgroundColor(idColorFondo);

        //Definimos tipo de letra
        Typeface typefaceBold = Typeface.createFromAsset(activityMapContenedor.getAssets(), activityMapContenedor.getString(R.string.avenir_bold_assets_location));
        Typeface typefaceRegular = Typeface.createFromAsset(activityMapContenedor.getAssets(), activityMapContenedor.getString(R.string.avenir_assets_location));

        //Rellenamos los TextViews del LayoutPersonalizadoInfoWindowMunicipios con la información del municipio seleccionado

        //Cargamos el objeto texView para el nombre del municipio
        TextView textViewLabelNombreMunicipio = (TextView)vistaInfoWindowPersonalizadoMunicipios.findViewById(R.id.adapter_mapa_infowindow_municipio_titulo_textview);
        textViewLabelNombreMunicipio.setText(municipioSeleccionado.getNombre());
        textViewLabelNombreMunicipio.setTypeface(typefaceBold);
        textViewLabelNombreMunicipio.setTextColor(idColorTexto);

        return vistaInfoWindowPersonalizadoMunicipios;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the default frame, and the contents come from getInfoContents.
        return null;
    }
}
