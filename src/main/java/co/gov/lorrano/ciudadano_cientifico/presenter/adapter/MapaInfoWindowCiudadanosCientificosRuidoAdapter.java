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
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Supplies the contents of the Google Maps info window for noise stations. getInfoWindow returns
 * null, so Maps keeps its default frame and places this view inside it.
 */
public class MapaInfoWindowCiudadanosCientificosRuidoAdapter implements GoogleMap.InfoWindowAdapter {

    //Attributes
    private ActivityMap activityMapContenedor;

    //Atributo de control
    private boolean swFondoOscuro = true;


    //Constructor
    public MapaInfoWindowCiudadanosCientificosRuidoAdapter(ActivityMap activityMapContenedor) {
        this.activityMapContenedor = activityMapContenedor;
        // The first window drawn after construction uses the dark background.
        this.swFondoOscuro = true;
    }

    //Getters and Setters

    public ActivityMap getActivityMapContenedor() {
        return activityMapContenedor;
    }

    public void setActivityMapContenedor(ActivityMap activityMapContenedor) {
        this.activityMapContenedor = activityMapContenedor;
    }

    public boolean isSwFondoOscuro() {
        return swFondoOscuro;
    }

    public void setSwFondoOscuro(boolean swFondoOscuro) {
        this.swFondoOscuro = swFondoOscuro;
    }


    @Override
    public View getInfoContents(Marker marker) {

        //Objetos para definir el tipo de visualización que tendra al "InfoWindow"

        int idColorWhite = ContextCompat.getColor(activityMapContenedor, R.color.lorrano_ciudadano_cientifico_color_white);

        int idColorAzulOscuro = ContextCompat.getColor(activityMapContenedor, R.color.lorrano_ciudadano_cientifico_color_azul_oscuro);




        int idColorFondo;
        int idColorTexto;
        int idIconoDrawable;
        // Background, text and arrow icon are picked together so they contrast: a dark background
        // gets white text and the light-blue arrow, and a light background gets dark-blue text and
        // the dark-blue arrow.
        if (this.isSwFondoOscuro()) {

            idColorFondo = ContextCompat.getColor(activityMapContenedor, R.color.lorrano_ciudadano_cientifico_color_azul_oscuro);
            idColorTexto = idColorWhite;
            idIconoDrawable = R.drawable.cc_icono_adelante_azul_claro;

        } else {

            idColorFondo = ContextCompat.getColor(activityMapContenedor, R.color.lorrano_ciudadano_cientifico_color_azul_claro);
            idColorTexto = idColorAzulOscuro;
            idIconoDrawable = R.drawable.cc_icono_adelante_azul_oscuro;

        }
        // The flag flips on every call, before the station lookup, so consecutive windows
        // alternate colors. A marker that is not a noise station also uses up a flip.
        this.setSwFondoOscuro(!this.isSwFondoOscuro());

        //Estacion sobre la cual hizo clic
        EstacionRuidoCiudadanosCientificos estacionSeleccionada = ActivityMap.getmMapMarkerEstacionesRuidoCiudadanosCientificos().get(marker);
        // Returning null makes Maps fall back to its default contents for markers that are not in
        // the noise station map.
        if (estacionSeleccionada == null)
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
        //posicion va el layout en donde este contenido "adapter_mapa_infowindow".
        View vistaInfoWindowPersonalizadoRuido = layoutInflater.inflate(R.layout.adapter_mapa_infowindow_ruido_ciudadanos_cientificos, null, false);

        //Redimensionamos el AdapterMapaInfoWindow con respecto al tamaño de la resolución
        int anchoInfoWindowCalculado = (int)(tamanoPixelsAncho * 0.75F);
        // Worked example: a 1080x1920 screen gives a 810x240 px window, because 1080*0.75 is 810
        // and 1920*0.125 is 240.
        int altoInfoWindowCalculado = (int)(tamanoPixelsLargo* 0.125F);

        // The view is inflated with a null root and carries no layout params, so the size must be
        // set here.
        vistaInfoWindowPersonalizadoRuido.setLayoutParams(new LinearLayout.LayoutParams(anchoInfoWindowCalculado, altoInfoWindowCalculado));
        vistaInfoWindowPersonalizadoRuido.setBackgroundColor(idColorFondo);

        //Definimos tipo de letra
        Typeface typefaceBold = Typeface.createFromAsset(activityMapContenedor.getAssets(), activityMapContenedor.getString(R.string.avenir_bold_assets_location));
        // Both typefaces are loaded from assets again on every call.
        Typeface typefaceRegular = Typeface.createFromAsset(activityMapContenedor.getAssets(), activityMapContenedor.getString(R.string.avenir_assets_location));

        //Rellenamos los TextViews del AdapterMapaInfoWindow con la información de la estación seleccionada
        String textoValores;
        String textoEnUnSoloRenglon;

        //Cargamos el objeto texView para el codigo de la estación
        TextView textViewCodigoEstacion = (TextView)vistaInfoWindowPersonalizadoRuido.findViewById(R.id.adapter_mapa_infowindow_ruido_cc_titulo_codigo_textview);
        textViewCodigoEstacion.setText(estacionSeleccionada.getCodigo());
        textViewCodigoEstacion.setTypeface(typefaceBold);
        textViewCodigoEstacion.setTextColor(idColorTexto);

        //Cargamos el objeto texView para el separador del nombre de la aplicacion
        TextView textViewSeparador1 = (TextView)vistaInfoWindowPersonalizadoRuido.findViewById(R.id.adapter_mapa_infowindow_ruido_cc_titulo_codigo_separador_textview);
        textViewSeparador1.setTypeface(typefaceBold);
        textViewSeparador1.setTextColor(idColorTexto);

        //Cargamos el objeto texView para el nombre de la aplicación
        TextView textViewNombreAplicacion = (TextView)vistaInfoWindowPersonalizadoRuido.findViewById(R.id.adapter_mapa_infowindow_ruido_cc_titulo_barrio_textview);
        textViewNombreAplicacion.setText(estacionSeleccionada.getNombreAplicacion());
        textViewNombreAplicacion.setTypeface(typefaceBold);
        textViewNombreAplicacion.setTextColor(idColorTexto);

        //Creamos un par de variables auxiliares para obtener los datos de interes.
        String unidad = "";
        // -9999.0 means no value was found. It stays in place when the station has no matching
        // Dato or getDatos() is null.
        double valorNivelPresionSonora = -9999.0;
        double valorIndice = -9999.0;

        //Se recorren los datos de la estación para obtener el índice de ruido y el nivel de presión sonora horaria
        if (estacionSeleccionada.getDatos() != null) {
            // Names are compared ignoring case. If several Dato share a name, the last one in the
            // list wins.
            for (Dato dato : estacionSeleccionada.getDatos()) {
                // Each Dato must have a non-null variable and name, or this throws a
                // NullPointerException.
                if (dato.getVariable().getNombre().equalsIgnoreCase("\u00cdndice Ruido")) {
                    valorIndice = dato.getValor();
                } else if (dato.getVariable().getNombre().equalsIgnoreCase("Nivel de presi\u00f3n sonora horaria")) {
                    valorNivelPresionSonora = dato.getValor();
                    unidad = dato.getVariable().getUnidad();
                }
            }
        }

        //CARGAMOS LOS OBJETOS QUE SON PARA MOSTRAR EL VALOR DEL "ÍNDICE RUIDO" O "NIVEL DE PRESIÓN SONORA", o su información alterna, ejemplo: "No disponible", " No calibrada"
        //Se revisa el estado de la estacion antes que los mismos datos
        if (estacionSeleccionada.getEstado().equalsIgnoreCase("P")) {
            //Estado "P": se muestra el texto de no disponible.

            textoValores = activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_no_disponible_largo) + " (" + activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_offline) + ")";
            //Texto que sale en un solo renglón.
            textoEnUnSoloRenglon = activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_no_disponible_largo) + " (" + activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_offline) + ")";


        } else if (estacionSeleccionada.getEstado().equalsIgnoreCase("NC")) {
            //Estado "NC": se muestra el texto de no calibrada.

            textoValores = activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_no_calibrada_largo) + " (" + activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_offline) + ")";
            //Texto que sale en un solo renglón.
            textoEnUnSoloRenglon = activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_no_calibrada_largo) + " (" + activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_offline) + ")";


        } else if (valorNivelPresionSonora != -9999.0 && valorNivelPresionSonora != -999.0 && !(valorNivelPresionSonora < 0) && !(valorNivelPresionSonora >= 500)) {
            //El nivel de presión sonora se encuentra dentro del rango permitido.

            if ((estacionSeleccionada.getOnline().equalsIgnoreCase("N"))) {
                //Es decir, si la estación se encuentra offline
                textoValores =  String.format("%.2f", valorNivelPresionSonora) + " " + unidad + " (" + activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_offline) + ")";
                //Texto que sale en un solo renglón.
                textoEnUnSoloRenglon = String.format("%.2f", valorIndice) + " (" + activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_offline) + ")";
            } else {
                //Se muestra el nivel de presión sonora que a obtenido la estacion

                textoValores =  String.format("%.2f", valorNivelPresionSonora) + " " + unidad;

                //Texto que sale en un solo renglón.
                textoEnUnSoloRenglon = String.format("%.2f", valorIndice);
            }
        } else {
            //Si no existe o es cualquier otro valor distinto a los que se permiten, se muestran los siguientes textos de informacion:

            textoValores = activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_no_disponible_largo) + " (" + activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_offline) + ")";
            //Texto que sale en un solo renglón.
            textoEnUnSoloRenglon = activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_no_disponible_largo) + " (" + activityMapContenedor.getString(R.string.mapa_infowindow_ruido_cc_texto_offline) + ")";
        }

        //Cargamos el objeto texView para el nombre del DATO RUIDO.
        TextView textViewDatoRuidoDescripcion = (TextView) vistaInfoWindowPersonalizadoRuido.findViewById(R.id.adapter_mapa_infowindow_ruido_cc_valores_nombre_ruidoequivalentedba_textview);
        textViewDatoRuidoDescripcion.setTypeface(typefaceRegular);
        textViewDatoRuidoDescripcion.setTextColor(idColorTexto);

        //Cargamos el objeto texView para el separador de la descripcion de las horas
        TextView textViewDatoDescripcionHoraSeparador = (TextView) vistaInfoWindowPersonalizadoRuido.findViewById(R.id.adapter_mapa_infowindow_ruido_cc_nombre_valores_ruidoequivalentedba_separador_textview);
        textViewDatoDescripcionHoraSeparador.setTypeface(typefaceRegular);
        textViewDatoDescripcionHoraSeparador.setTextColor(idColorTexto);


        //Cargamos el objeto texView para el indice del ruido/ nivel de presión sonora
        TextView textViewDatoRuidoResultado = (TextView)vistaInfoWindowPersonalizadoRuido.findViewById(R.id.adapter_mapa_infowindow_ruido_cc_valores_ruidoequivalentedba_textview);
        // The state is checked before the data. "P" and "NC" always show their not-available or
        // not-calibrated text, whatever the value. Otherwise the level is shown only when it is
        // from 0 inclusive to 500 exclusive, so 499.99 is shown and 500 gives the not-available
        // text. It is shown with two decimals in the default locale. An online flag of "N" adds
        // the offline suffix. getEstado() and getOnline() must be non-null.
        textViewDatoRuidoResultado.setText(textoValores);
        textViewDatoRuidoResultado.setTypeface(typefaceRegular);
        textViewDatoRuidoResultado.setTextColor(idColorTexto);

        //Cargamos un objeto image.view para la el icono de la flecha
        ImageView imageViewIconoFlecha = (ImageView)vistaInfoWindowPersonalizadoRuido.findViewById(R.id.adapter_mapa_infowindow_ruido_cc_icono_image_view);
        imageViewIconoFlecha.setImageResource(idIconoDrawable);

        return vistaInfoWindowPersonalizadoRuido;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the default window frame, and Maps then asks getInfoContents for the inner
        // view.
        return null;
    }
}
