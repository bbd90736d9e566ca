/*
 * Shows a station's current PM2.5 air-quality index (ICA) as a text, a text color, a state icon
 * and a legend image. newInstance stores the station in a field and in the fragment arguments.
 * onCreateView inflates and styles the layout, recovers the station from the arguments when the
 * field is empty, then finds the "ICA_PM2.5" datum and maps its value onto the four outputs
 * through ordered ranges. A station in state "NC", a missing datum, a negative value or a value of
 * 500 or more shows the no-value text with the gray icon. No other method touches the view after
 * it is built.
 */
package co.gov.lorrano.ciudadano_cientifico.views.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;

/**
 * Fragmento para la visualizacion de información (parcial) de la estacion
 * asociado especificamente al ICA del PM2.5
 */
public class FragmentDetalleEstacionICA extends Fragment{

    /**
     * Set through newInstance or the setter. newInstance also puts it in the fragment arguments,
     * from which a fragment the system recreates takes it back. While it is null, onCreateView
     * returns the layout with its default text and images.
     */
    private EstacionCiudadanosCientificos estacionCiudadanosCientificos;
    /**
     * Bundle key that newInstance writes the station under and onCreateView reads it back from, so
     * both uses must keep the same key.
     */
    private static final String EXTRA_FRAGMENT_DETALLE_ESTACION_ICA_ESTACION = "fragment_detalle_estacion_ica_estacion";

    public EstacionCiudadanosCientificos getEstacionCiudadanosCientificos() {
        return estacionCiudadanosCientificos;
    }

    public void setEstacionCiudadanosCientificos(EstacionCiudadanosCientificos estacionCiudadanosCientificos) {
        this.estacionCiudadanosCientificos = estacionCiudadanosCientificos;
    }

//    Inicializadores
//   ___________________________________________________________

    /**
     * <p>Devuelve una instancia del fragmento con la estacion asociada
     */
    public static FragmentDetalleEstacionICA newInstance(EstacionCiudadanosCientificos estacionCiudadanosCientificos){
        //      Crear el fragmento base
                FragmentDetalleEstacionICA fragmentDetalleEstacionICA =  new FragmentDetalleEstacionICA();

        //      Asignar la estacion
                fragmentDetalleEstacionICA.setEstacionCiudadanosCientificos(estacionCiudadanosCientificos);
                // The station goes into the arguments as well as the field because the system
                // restores arguments, not fields, when it recreates a fragment. putSerializable
                // only accepts Serializable values, so the station type must implement
                // Serializable.
                Bundle argumentos = new Bundle();
                argumentos.putSerializable(EXTRA_FRAGMENT_DETALLE_ESTACION_ICA_ESTACION, estacionCiudadanosCientificos);
                fragmentDetalleEstacionICA.setArguments(argumentos);

        //      Devolver el fragmento
                return fragmentDetalleEstacionICA;
    }

//    Ciclo de vida
//   ___________________________________________________________
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        //      Establecer el layout del framento
                final View view = inflater.inflate(R.layout.fragment_detalle_estacion_ica,container,false);

                // A station already in the field takes precedence, and the argument is only a
                // fallback. After recreation the field starts null, so this branch refills it from
                // the arguments.
                if (estacionCiudadanosCientificos == null && getArguments() != null)
                    setEstacionCiudadanosCientificos((EstacionCiudadanosCientificos) getArguments().getSerializable(EXTRA_FRAGMENT_DETALLE_ESTACION_ICA_ESTACION));

        //      Establecer Los Tipos de fuentes y el color solicitado en los elementos de texto del layout
                Typeface fuenteAvenirHeavy = Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_heavy_assets_location));
                Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_black_assets_location));
                Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_bold_assets_location));
                Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_assets_location));

                int colorVerdeAzul1 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
                int colorVerdeAzul2 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);

                // The two titles and the value text all take the heavy face. Only the value text's
                // color is replaced later, and only once a station is present.
                TextView textViewTituloCalidadAire = (TextView) view.findViewById(R.id.fragment_detalle_estacion_ica_titulo_calidadaire);
                textViewTituloCalidadAire.setTypeface(fuenteAvenirHeavy);
                textViewTituloCalidadAire.setTextColor(colorVerdeAzul1);

                // Only the font and color of the date title change here; no text is set on it in
                // this method.
                TextView textViewTituloFecha = (TextView) view.findViewById(R.id.fragment_detalle_estacion_ica_titulo_fecha);
                textViewTituloFecha.setTypeface(fuenteAvenirHeavy);
                textViewTituloFecha.setTextColor(colorVerdeAzul2);

                TextView textViewEstadoPM25 = (TextView) view.findViewById(R.id.fragment_detalle_estacion_ica_valor_textview);
                textViewEstadoPM25.setTypeface(fuenteAvenirHeavy);
                textViewEstadoPM25.setTextColor(colorVerdeAzul2);

                // These images are assigned only after the null check below, so with no station
                // they keep whatever the inflated layout gives them.
                ImageView imageViewEstadoPM25 = (ImageView) view.findViewById(R.id.fragment_detalle_estacion_ica_valor_imageview);
                ImageView imageViewEstadoPM25Leyenda = (ImageView) view.findViewById(R.id.fragment_detalle_estacion_ica_recomendacion_imageview);

        //      Si no hay data asociada, no mostrar nada
                EstacionCiudadanosCientificos estacionCiudadanosCientificos = getEstacionCiudadanosCientificos();
                // This return happens before any state mapping, so the value text, icon and legend
                // stay exactly as inflated, while the headers above are already styled.
                if (estacionCiudadanosCientificos== null) return view;

                // These are the starting values. -9999 stands for no ICA_PM2.5 datum found; being
                // negative, it always lands in the no-value case below.
                int colorAsociadoEstadoPM25 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white_trans);
                String textoAsociadoEstadoPM25 = getActivity().getString(R.string.fragment_detalle_estacion_ica_titulo_ica_sin_valor);
                double valorAsociadoEstadoPM25 = -9999;
                int recursoIcono = R.drawable.cc_icono_estado_purpura;
                int recursoLeyyenda = R.drawable.cc_leyenda_estado_verde;


        //      retener el valor de ICA PM2.5 para el analisis basado en rangos
                if(estacionCiudadanosCientificos.getDatos()!=null) {
                    // Only the first datum whose variable name matches "ICA_PM2.5", ignoring case,
                    // is used, because the break stops the search there. A null data list skips
                    // the loop and leaves -9999.
                    for (Dato dato : estacionCiudadanosCientificos.getDatos()) {
                        if (dato.getVariable().getNombre().equalsIgnoreCase("ICA_PM2.5")) {
                            valorAsociadoEstadoPM25 = dato.getValor();
                            break;
                        }
                    }
                }

        //      color de texto, icono, y texto a mostrar asociado al valor del PM2.5 y su estado sin valor o no conexion
                boolean isSinValores = (estacionCiudadanosCientificos.getEstado().equalsIgnoreCase("NC") || valorAsociadoEstadoPM25 < 0 || valorAsociadoEstadoPM25 >= 500);

                // For example, state "NC" with a value of 80 still shows no value, and so does a
                // value of exactly 500. A value of 499.9 falls through to the last band.
                if(isSinValores) {
                    //      Establecer color sin datos
                            colorAsociadoEstadoPM25 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white_trans);
                            // This sets the same text and color as the defaults, but the icon
                            // switches from the purple default to gray.
                            textoAsociadoEstadoPM25 = getActivity().getString(R.string.fragment_detalle_estacion_ica_titulo_ica_sin_valor);
                            recursoIcono = R.drawable.cc_icono_estado_gris;
                            recursoLeyyenda = R.drawable.cc_leyenda_estado_verde;
                }
                else {
                            // Bueno (verde)
                            if (valorAsociadoEstadoPM25 < 50) {
                                // The bands include their lower bound and exclude their upper
                                // bound. Values from 0 up to 49.9 are green, and 50 is already
                                // yellow.
                                textoAsociadoEstadoPM25 = getActivity().getString(R.string.fragment_detalle_estacion_ica_titulo_ica_verde);
                                colorAsociadoEstadoPM25 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_verde_texto_detalle);
                                recursoIcono = R.drawable.cc_icono_estado_verde;
                                recursoLeyyenda = R.drawable.cc_leyenda_estado_verde;
                            }
                            // Moderadamente (amarillo)
                            else if (valorAsociadoEstadoPM25 < 100) {
                                // The yellow band covers 50 up to below 100, with its own text,
                                // color, icon and legend.
                                textoAsociadoEstadoPM25 = getActivity().getString(R.string.fragment_detalle_estacion_ica_titulo_ica_amarillo);
                                colorAsociadoEstadoPM25 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_amarillo_texto_detalle);
                                recursoIcono = R.drawable.cc_icono_estado_amarillo;
                                recursoLeyyenda = R.drawable.cc_leyenda_estado_amarillo;
                            }
                            // Moderadamente (naranja)
                            else if (valorAsociadoEstadoPM25 < 150) {
                                // For example, 120 fails the checks for below 50 and below 100 and
                                // passes the check for below 150, so it gets the orange text,
                                // color, icon and legend.
                                textoAsociadoEstadoPM25 = getActivity().getString(R.string.fragment_detalle_estacion_ica_titulo_ica_naranja);
                                colorAsociadoEstadoPM25 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_naranja_texto_detalle);
                                recursoIcono = R.drawable.cc_icono_estado_naranja;
                                recursoLeyyenda = R.drawable.cc_leyenda_estado_naranja;
                            }
                            // No saludable para grupos sensibles(red)
                            else if (valorAsociadoEstadoPM25 < 200) {
                                // The red band covers 150 up to below 200.
                                textoAsociadoEstadoPM25 = getActivity().getString(R.string.fragment_detalle_estacion_ica_titulo_ica_rojo);
                                colorAsociadoEstadoPM25 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_rojo_texto_detalle);
                                recursoIcono = R.drawable.cc_icono_estado_rojo;
                                recursoLeyyenda = R.drawable.cc_leyenda_estado_rojo;
                            }
                            //      No saludable (morado)
                            else if (valorAsociadoEstadoPM25 < 300) {
                                // From 200 up to below 500, the three remaining branches set the
                                // same text, color and legend, and none of them assigns
                                // recursoIcono. So the icon stays the purple drawable given at its
                                // declaration.
                                textoAsociadoEstadoPM25 = getActivity().getString(R.string.fragment_detalle_estacion_ica_titulo_ica_morado);
                                colorAsociadoEstadoPM25 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_morado_texto_detalle);
                                recursoLeyyenda = R.drawable.cc_leyenda_estado_purpura;
                            }
                    //      malo
                            else if (valorAsociadoEstadoPM25 < 400) {
                                // Between 300 and below 400 the result is the same as in the band
                                // above, so only the range check differs.
                                textoAsociadoEstadoPM25 = getActivity().getString(R.string.fragment_detalle_estacion_ica_titulo_ica_morado);
                                colorAsociadoEstadoPM25 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_morado_texto_detalle);
                                recursoLeyyenda = R.drawable.cc_leyenda_estado_purpura;
                            }
                    //      malo (maroon)
                            else {
                                // Only values from 400 up to below 500 reach this branch, because
                                // 500 and above were already treated as no value.
                                textoAsociadoEstadoPM25 = getActivity().getString(R.string.fragment_detalle_estacion_ica_titulo_ica_morado);
                                colorAsociadoEstadoPM25 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_morado_texto_detalle);
                                recursoLeyyenda = R.drawable.cc_leyenda_estado_purpura;
                            }
                }
        //      montar elementos
                textViewEstadoPM25.setTextColor(colorAsociadoEstadoPM25);
                // All four outputs are applied together, so each branch must either set a value
                // for each output or inherit one from the starting values.
                textViewEstadoPM25.setText(textoAsociadoEstadoPM25);
                imageViewEstadoPM25.setImageResource(recursoIcono);
                imageViewEstadoPM25Leyenda.setImageResource(recursoLeyyenda);


        //      Devolver el layout asociado
                return view;
    }
}
