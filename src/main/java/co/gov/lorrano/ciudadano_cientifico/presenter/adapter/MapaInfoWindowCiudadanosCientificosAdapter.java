package co.gov.lorrano.ciudadano_cientifico.presenter.adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Builds the popup shown for a station marker on the map. The station is found through the marker
 * map kept by ActivityMap.
 */
public class MapaInfoWindowCiudadanosCientificosAdapter implements GoogleMap.InfoWindowAdapter{

    //INSTANCIAS DE OBJETOS DE LA CLASE

    private ActivityMap activityMapContenedor;

    /**
     * The style alternates on each popup built: true gives a green background with white text,
     * false gives the reverse.
     */
    private boolean swFondoVerde = true;

    public MapaInfoWindowCiudadanosCientificosAdapter(ActivityMap activityMapContenedor) {
        this.activityMapContenedor = activityMapContenedor;
    }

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
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, so Google Maps then calls getInfoContents
        // for the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Defaults for the false case: white background with green text.
        int color_fondo = ContextCompat.getColor(activityMapContenedor,R.color.lorrano_ciudadano_cientifico_color_white);
        int color_text = ContextCompat.getColor(activityMapContenedor,R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);

        // Overwritten in both branches below; the dark arrow goes with the white background.
        int icon_car = R.drawable.cc_icono_adelante_claro;


        if(swFondoVerde){
            color_fondo = ContextCompat.getColor(activityMapContenedor,R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);
            color_text = ContextCompat.getColor(activityMapContenedor,R.color.lorrano_ciudadano_cientifico_color_white);
            icon_car = R.drawable.cc_icono_adelante_claro;
        }
        else
        {
            icon_car = R.drawable.cc_icono_adelante_oscuro;
        }

        // Flipped after use, so the next popup takes the other style. It flips even when the
        // marker has no station and nothing is built.
        swFondoVerde = (swFondoVerde)?false:true;

        View contents;
        //Se obtiene la estacion que corresponde con el Marker
        EstacionCiudadanosCientificos estacionCiudadanosCientificosMarkerPopup = null;

        // Markers missing from the map give null. Returning null from getInfoContents makes Google
        // Maps fall back to its default contents.
        estacionCiudadanosCientificosMarkerPopup = ActivityMap.getmMapMarkerEstacionesCiudadanosCientificos().get(marker);

        if(estacionCiudadanosCientificosMarkerPopup == null){

            /*
            La estación(marker)no ha sido encontrada. No es posible mostrar la ventana informativa
            return null
             */
            return null;
        }

        // Inflated without a root, so the view has no layout params until they are set below.
        contents = LayoutInflater.from(activityMapContenedor).inflate(
                R.layout.adapter_mapa_infowindow_ciudadanos_cientificos, null , false);

        //Declaración de las dimensiones de la pantalla
        DisplayMetrics displayMetrics = new DisplayMetrics();

        //Obtención de las dimensiones de la pantalla
        activityMapContenedor.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayMetricsWidth = displayMetrics.widthPixels;
        int displayMetricsHeight = displayMetrics.heightPixels;

        //Indice que 0.75 del box inicialArea
        float win_ancho_indice = (float) 0.75;

        //Indice que 0.125 del box inicialArea
        float win_alto_indice = (float) 0.125;

        //Dimension del box inicialArea en pixeles
        int win_ancho_pixeles = (int)(displayMetricsWidth * win_ancho_indice);
        // The popup takes 3/4 of the screen width and 1/8 of its height, with casts truncating.
        // For example, 1080 x 1920 px gives 810 x 240 px.
        int win_alto_pixeles = (int)(displayMetricsHeight * win_alto_indice);

        contents.setLayoutParams(new LinearLayout.LayoutParams(win_ancho_pixeles, win_alto_pixeles));

        contents.setBackgroundColor(color_fondo);

        //Obtiene la fuente Avenir Bold
        Typeface font_bold = Typeface.createFromAsset(activityMapContenedor.getAssets(),
                activityMapContenedor.getString(R.string.avenir_bold_assets_location));


        //Obtiene la fuente Avenir
        Typeface font = Typeface.createFromAsset(activityMapContenedor.getAssets(),
                activityMapContenedor.getString(R.string.avenir_assets_location));

        //Coloca las propiedades del código de la estación
        TextView contenidoVentanaInformacionTextViewTitulo = (TextView) contents.findViewById(R.id.adapter_mapa_infowindow_cc_titulo_codigo_textview);
        contenidoVentanaInformacionTextViewTitulo.setText(estacionCiudadanosCientificosMarkerPopup.getCodigo());
        contenidoVentanaInformacionTextViewTitulo.setTypeface(font_bold);
        contenidoVentanaInformacionTextViewTitulo.setTextColor(color_text);

        //Coloca las propiedades de la separación del títutlo (Código y Nombre)
        TextView contenidoVentanaInformacionTextViewSepartoTitulo = (TextView) contents.findViewById(R.id.adapter_mapa_infowindow_cc_titulo_codigo_separador_textview);
        contenidoVentanaInformacionTextViewSepartoTitulo.setTypeface(font_bold );
        contenidoVentanaInformacionTextViewSepartoTitulo.setTextColor(color_text);

        //Coloca las propiedades del nombre de la estación
        TextView contenidoVentanaInformacionTextViewNombre = (TextView) contents.findViewById(R.id.adapter_mapa_infowindow_cc_titulo_barrio_textview);
        contenidoVentanaInformacionTextViewNombre.setText(estacionCiudadanosCientificosMarkerPopup.getNombreAplicacion());
        contenidoVentanaInformacionTextViewNombre.setTypeface(font_bold);
        contenidoVentanaInformacionTextViewNombre.setTextColor(color_text);

        String unidadPM25 = "";

        // -9999 means no value. A station without an ICA_PM2.5 entry keeps it and gets the
        // not-available text.
        double valorICAPM25 = -9999;
        double valorPM25 = -9999;

        //Inicialización de los valores de ICA PM25 y la concentración de PM25
        if(estacionCiudadanosCientificosMarkerPopup.getDatos() != null){
            // Names are compared ignoring case, and the last matching entry wins for each
            // variable.
            for(Dato dato: estacionCiudadanosCientificosMarkerPopup.getDatos()){
                if(dato.getVariable().getNombre().equalsIgnoreCase("ICA_PM2.5")){
                    valorICAPM25 = dato.getValor();

                } else if(dato.getVariable().getNombre().equalsIgnoreCase("PM2.5")){
                    valorPM25 = dato.getValor();
                    unidadPM25 = dato.getVariable().getUnidad();
                }
            }
        }

        // State is checked before data. "P" and "NC" get fixed texts with the offline suffix,
        // whatever values were read.
        String textoValorICAPM25 = "";
        String textoValorPM25 = "";

        //Coloca el valor de ICA PM25 y la concentración de PM25
        if(estacionCiudadanosCientificosMarkerPopup.getEstado().equalsIgnoreCase("P")){
            //La estación está PUBLICADA pero actualmente NO está reportando (OFFLINE)
            //Ni el valor de ICA PM25 ni el valor de Concentración PM25 es visible

            textoValorICAPM25 = activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_no_disponible_largo)+" ("+activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_offline)+")";
            textoValorPM25 = activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_no_disponible_largo)+" ("+activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_offline)+")";
        } else if(estacionCiudadanosCientificosMarkerPopup.getEstado().equalsIgnoreCase("NC")){
            //La etación está PUBLICADA pero no ha sido certificada
            //Ni el valor de ICA PM25 ni el valor de Concentración PM25 es visible

            textoValorICAPM25 = activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_no_calibrada_largo)+" ("+activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_offline)+")";
            textoValorPM25 = activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_no_calibrada_largo)+" ("+activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_offline)+")";
        } else {
            // The ICA value must be non-negative and not a sentinel. A negative PM2.5 value, the
            // sentinels included, shows the not-available text in place of the concentration.
            if(valorICAPM25 != -9999 && valorICAPM25 != -999 && !(valorICAPM25 < 0)){
                // Online "N" keeps both values but adds the offline text.
                if(estacionCiudadanosCientificosMarkerPopup.getOnline().equalsIgnoreCase("N")){
                    //La estación está PUBLICADA, tiene datos asociados pero no está reportando
                    //(OFFLINE) El Valor de ICA PM25 y la concentración de PM25 es visible

                    textoValorICAPM25 = String.format("%.2f", valorICAPM25)+" ("+activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_offline)+")";
                    textoValorPM25 = (valorPM25 < 0 ? activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_no_disponible_largo) : String.format("%.2f", valorPM25)+" "+unidadPM25)+" ("+activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_offline)+")";
                } else {
                    //La estación está PUBLICADA, ESTÁ REPORTANDO Y ADEMÁS TIENE DATOS
                    //El valor de ICA PM25 y la Concentración de PM25 es visible
                    textoValorICAPM25 = String.format("%.2f", valorICAPM25);
                    // Two decimals here (the search list uses one), e.g. 12.347 shows "12.35". The
                    // separator follows the device locale.
                    textoValorPM25 = valorPM25 < 0 ? activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_no_disponible_largo) : String.format("%.2f", valorPM25)+" "+unidadPM25;
                }
            }
            else{
                //La Estación está PUBLICADA pero no tiene datos disponibles
                //Ni el valor de ICA PM25 ni el valor de Concentración PM25 es visible
                textoValorICAPM25 = activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_no_disponible_largo)+" ("+activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_offline)+")";
                textoValorPM25 = activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_no_disponible_largo)+" ("+activityMapContenedor.getString(R.string.mapa_infowindow_cc_texto_offline)+")";
            }
        }

        //Coloca las propiedades del NOMBRE DE LA VARIABLE ICA PM25
        TextView contenidoVentanaInformacionTextViewNombreICAPM25 = (TextView) contents.findViewById(R.id.adapter_mapa_infowindow_cc_valores_nombre_icapm25_textview);
        contenidoVentanaInformacionTextViewNombreICAPM25.setTypeface(font);
        contenidoVentanaInformacionTextViewNombreICAPM25.setTextColor(color_text);

        //Coloca las propiedades de la separación del NOMBRE DE LA VARIABLE ICA PM25
        TextView contenidoVentanaInformacionTextViewSeparadorNombreICAPM25 = (TextView) contents.findViewById(R.id.adapter_mapa_infowindow_cc_nombre_valor_icapm25_separador_textview);
        contenidoVentanaInformacionTextViewSeparadorNombreICAPM25.setTypeface(font);
        contenidoVentanaInformacionTextViewSeparadorNombreICAPM25.setTextColor(color_text);

        //Coloca las propiedades del VALOR DE LA VARIABLE ICA PM25
        TextView contenidoVentanaInformacionTextViewValorICAPM25 = (TextView) contents.findViewById(R.id.adapter_mapa_infowindow_cc_valores_icapm25_textview);
        contenidoVentanaInformacionTextViewValorICAPM25.setText(textoValorICAPM25);
        contenidoVentanaInformacionTextViewValorICAPM25.setTypeface(font);
        contenidoVentanaInformacionTextViewValorICAPM25.setTextColor(color_text);

        //Coloca las propiedades del NOMBRE DE LA VARIABLE Concentración PM25
        TextView contenidoVentanaInformacionTextViewNombreConCentracionPM25 = (TextView) contents.findViewById(R.id.adapter_mapa_infowindow_cc_valores_nombre_concentracionpm25_textview);
        contenidoVentanaInformacionTextViewNombreConCentracionPM25.setTypeface(font);
        contenidoVentanaInformacionTextViewNombreConCentracionPM25.setTextColor(color_text);

        //Coloca las propiedades de la separación del NOMBRE DE LA VARIABLE Concentración PM25
        TextView contenidoVentanaInformacionTextViewSeparadorNombreConCentracionPM25 = (TextView) contents.findViewById(R.id.adapter_mapa_infowindow_cc_nombre_valor_concentracionpm25_separador_textview);
        contenidoVentanaInformacionTextViewSeparadorNombreConCentracionPM25.setTypeface(font);
        contenidoVentanaInformacionTextViewSeparadorNombreConCentracionPM25.setTextColor(color_text);

        //Coloca las propiedades del VALOR DE LA VARIABLE Concentración PM25
        TextView contenidoVentanaInformacionTextViewValorConCentracionPM25 = (TextView) contents.findViewById(R.id.adapter_mapa_infowindow_cc_valores_concentracionpm25_textview);
        contenidoVentanaInformacionTextViewValorConCentracionPM25.setText(textoValorPM25);
        contenidoVentanaInformacionTextViewValorConCentracionPM25.setTypeface(font);
        contenidoVentanaInformacionTextViewValorConCentracionPM25.setTextColor(color_text);

        //Coloca las propiedades de la imagen del icono
        ImageView contenidoVentanaInformacionImageViewIconCar = (ImageView) contents.findViewById(R.id.adapter_mapa_infowindow_cc_icono_image_view);
        contenidoVentanaInformacionImageViewIconCar.setImageResource(icon_car);

        // This view becomes the popup contents inside the default frame.
        return contents;
    }
}
