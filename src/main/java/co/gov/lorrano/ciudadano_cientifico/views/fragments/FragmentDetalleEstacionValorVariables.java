/*
 * Shows one station's latest PM2.5, relative humidity and temperature readings, each with a
 * description that can be shown or hidden, in blocks sized as fractions of the screen. A station
 * passed to newInstance is stored both in a field and in the arguments bundle. onCreateView takes
 * the station from the field, or from the bundle if the field is null. It inflates the layout,
 * sizes the containers, applies fonts and colors, then scans the station's data for three variable
 * names and fills the value and description text views. Any value or description it cannot find
 * keeps a "not available" string. The three description panels start hidden, and onClick shows or
 * hides all three together while swapping the label of the info text.
 */
package co.gov.lorrano.ciudadano_cientifico.views.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;

/**
 * The fragment is its own click listener: onCreateView registers it on the info text view, and
 * onClick acts only on that view's id.
 */
public class FragmentDetalleEstacionValorVariables extends Fragment implements View.OnClickListener {
    /**
     * Read once in each onCreateView call. When it is still null after the arguments are checked,
     * only styling is applied and no values or descriptions are filled.
     */
    private EstacionCiudadanosCientificos estacionCiudadanosCientificos;

    public EstacionCiudadanosCientificos getEstacionCiudadanosCientificos() {
        return estacionCiudadanosCientificos;
    }

    /**
     * Only newInstance also writes the arguments bundle, so a station given through this setter
     * alone is lost when the system recreates the fragment with the no-argument constructor.
     */
    public void setEstacionCiudadanosCientificos(EstacionCiudadanosCientificos estacionCiudadanosCientificos) {
        this.estacionCiudadanosCientificos = estacionCiudadanosCientificos;
    }

    /**
     * Key for the station in the arguments bundle; newInstance writes under it and onCreateView
     * reads under it, so both must use this same constant.
     */
    private static final String EXTRA_FRAGMENT_DETALLE_ESTACION_VALOR_VARIABLES_ESTACION = "fragment_detalle_estacion_valor_variables_estacion";

    /**
     * The station is kept in a field and in the arguments bundle, from which a fragment the system
     * recreates takes it back. If it is null, onCreateView only applies fonts, colors and sizes.
     */
    public static FragmentDetalleEstacionValorVariables newInstance(EstacionCiudadanosCientificos estacionCiudadanosCientificos){
        FragmentDetalleEstacionValorVariables fragment = new FragmentDetalleEstacionValorVariables();
        fragment.setEstacionCiudadanosCientificos(estacionCiudadanosCientificos);
        Bundle args = new Bundle();
        // putSerializable accepts only Serializable values, so the station type must implement
        // Serializable for this call to compile.
        args.putSerializable(EXTRA_FRAGMENT_DETALLE_ESTACION_VALOR_VARIABLES_ESTACION, estacionCiudadanosCientificos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_detalle_estacion_valor_variables, container, false);
        Bundle args = getArguments();
        // The field wins when it is set; the bundle is only read when the field is null, for
        // example on a fresh instance the system has recreated, and the value read is kept for
        // later calls.
        if (estacionCiudadanosCientificos == null && args != null)
            estacionCiudadanosCientificos = (EstacionCiudadanosCientificos) args.getSerializable(EXTRA_FRAGMENT_DETALLE_ESTACION_VALOR_VARIABLES_ESTACION);

        //Estos son todos los componentes
        LinearLayout tituloPaginaSeparador = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_titulo_pagina_separador);
        // These containers are resized below; the three description containers in this group are
        // also hidden at first.
        LinearLayout contenidoValorPM25Layout = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_pm25_containerlayout);
        LinearLayout contenidoValorHRLayout = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_hr_containerlayout);
        LinearLayout contenidoValorTempLayout = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_temp_containerlayout);
        LinearLayout contenidoValorPM25DescripcionLayout = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_pm25_descripcion_containerlayout);
        LinearLayout contenidoValorHRDescripcionLayout = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_hr_descripcion_containerlayout);
        LinearLayout contenidoValorTempDescripcionLayout = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_temp_descripcion_containerlayout);

        //Se oculta la descripcion
        contenidoValorPM25DescripcionLayout.setVisibility(View.GONE);
        contenidoValorHRDescripcionLayout.setVisibility(View.GONE);
        // Every new view starts with the descriptions hidden, so whether they were open is not
        // carried over when the view is rebuilt; onClick reads the current visibility to decide
        // what to do.
        contenidoValorTempDescripcionLayout.setVisibility(View.GONE);

        LinearLayout contenidoSeparador3 = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_contenido_separador3);
        LinearLayout contenidoLinea2 = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_contenido_linea2);
        LinearLayout contenidoSeparador4 = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_contenido_separador4);
        LinearLayout contenidoLinea3 = (LinearLayout) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_contenido_linea3);

        //Se obtienen las medidas de la pantalla
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Uses the whole display's pixel size, not the container's, so the blocks scale with the
        // screen whatever the parent's size; getActivity() is non-null here because the fragment
        // is attached while its view is created.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        //Se dan tamaños proporcionales a la pantalla a los layouts
        tituloPaginaSeparador.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.1f)));
        contenidoValorPM25Layout.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.22f)));
        contenidoValorHRLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.22f)));
        contenidoValorTempLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.22f)));
        contenidoValorPM25DescripcionLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.2f)));
        contenidoValorHRDescripcionLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.15f)));
        contenidoValorTempDescripcionLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.17f)));
        contenidoSeparador3.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.0095f)));
        contenidoLinea2.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.0025f)));
        contenidoSeparador4.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.0095f)));
        contenidoLinea3.setLayoutParams(new LinearLayout.LayoutParams((int)(width*1.0f),(int)(height*0.0025f)));

        //Se cargan las librerias tipograficas para usar en los textos
        Typeface avenirHeavy = Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_heavy_assets_location));
        Typeface avenirBlack = Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_black_assets_location));
        Typeface avenirBold = Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_bold_assets_location));
        Typeface avenirRegular = Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_assets_location));
        Typeface avenirHeavyOblique = Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_heavy_oblique_assets_location));

        //Se obtienen los colores de los textos
        int colorVerdeAzul3Trans2 = ContextCompat.getColor(getActivity(),R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        int colorVerdeAzul1Trans1 = ContextCompat.getColor(getActivity(),R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);

        //Se obtienen los componentes
        TextView datosTitulo = (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_titulo_datos);
        TextView fechaTitulo = (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_titulo_fecha);
        TextView pm25Nombre= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_nombre_pm25_textview);
        TextView pm25InfoAdicional= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_info_adicional_textview);
        TextView hr1Nombre= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_nombre_hr_1_textview);
        TextView hr2Nombre= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_nombre_hr_2_textview);
        TextView temperaturaNombre= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_nombre_temp_textview);

        //Se asignan las tipografias a los componentes
        datosTitulo.setTypeface(avenirHeavy);
        datosTitulo.setTextColor(colorVerdeAzul3Trans2);

        fechaTitulo.setTypeface(avenirHeavy);
        fechaTitulo.setTextColor(colorVerdeAzul3Trans2);

        pm25Nombre.setTypeface(avenirHeavy);
        pm25Nombre.setTextColor(colorVerdeAzul1Trans1);

        pm25InfoAdicional.setTypeface(avenirBold);
        // This is the only view registered with this listener.
        pm25InfoAdicional.setOnClickListener(this);

        hr1Nombre.setTypeface(avenirHeavy);
        hr1Nombre.setTextColor(colorVerdeAzul1Trans1);

        hr2Nombre.setTypeface(avenirHeavyOblique);
        hr2Nombre.setTextColor(colorVerdeAzul1Trans1);

        temperaturaNombre.setTypeface(avenirHeavy);
        temperaturaNombre.setTextColor(colorVerdeAzul1Trans1);

        // With no station, the value and description views below keep whatever text the layout
        // defines.
        if(estacionCiudadanosCientificos==null) return rootView;

        //Se definen los textos de los datos cuando no hay valor disponible y no hay descripcion disponible
        String pm25Value_text = getActivity().getString(R.string.detalle_estaciones_texto_no_disponible_corto);
        String hrValue_text = getActivity().getString(R.string.detalle_estaciones_texto_no_disponible_corto);
        String temperaturaValue_text = getActivity().getString(R.string.detalle_estaciones_texto_no_disponible_corto);

        String pm25Value_descripcion = getActivity().getString(R.string.detalle_estaciones_texto_no_disponible_largo);
        String hrValue_descripcion = getActivity().getString(R.string.detalle_estaciones_texto_no_disponible_largo);
        String temperaturaValue_descripcion = getActivity().getString(R.string.detalle_estaciones_texto_no_disponible_largo);

        //Si el estado de la estacion no es "NC" y tiene datos se obtienen sus valores
        if(!estacionCiudadanosCientificos.getEstado().equalsIgnoreCase("NC")
                && estacionCiudadanosCientificos.getDatos()!=null){
            //Se recorren todos los datos para buscar el de la variable
            for(Dato dato:estacionCiudadanosCientificos.getDatos()){
                // Names are matched ignoring case, and any other variable is ignored. If two data
                // have the same name, the later one always replaces the description, but replaces
                // the value text only when its reading is not a missing marker.
                if (dato.getVariable().getNombre().equalsIgnoreCase("PM2.5")) {
                    double pm25_valor = dato.getValor();
                    pm25Value_descripcion = dato.getVariable().getDescripcion();
                    // -9999.0 and -999.0 mark a missing reading, so the short default text stays
                    // and no unit is shown. The description read above is still taken even when
                    // the value is one of these markers. With a reading of 12.34 and unit "µg/m3",
                    // the label becomes "12.3 µg/m3". %.1f uses the default locale, so the decimal
                    // separator may be a comma.
                    if(pm25_valor!=-9999.0 && pm25_valor!=-999.0) {
                        pm25Value_text = String.format("%.1f", pm25_valor) + " " + dato.getVariable().getUnidad();
                    }
                } else if (dato.getVariable().getNombre().equalsIgnoreCase("Temperatura")){
                    double temp_valor = dato.getValor();
                    temperaturaValue_descripcion = dato.getVariable().getDescripcion();
                    if(temp_valor!=-9999.0 && temp_valor!=-999.0){
                        // Same rule as PM2.5: a reading of 21.06 with unit "°C" becomes "21.1 °C",
                        // while -999.0 or -9999.0 leaves the short default.
                        temperaturaValue_text = String.format("%.1f",temp_valor)+" "+dato.getVariable().getUnidad();
                    }
                } else if (dato.getVariable().getNombre().equalsIgnoreCase("HR")){
                    double hr_value = dato.getValor();
                    hrValue_descripcion = dato.getVariable().getDescripcion();
                    if(hr_value!=-9999.0 && hr_value!=-999.0) {
                        // Same rule again: a reading of 65.0 with unit "%" becomes "65.0 %".
                        hrValue_text = String.format("%.1f",hr_value)+" "+dato.getVariable().getUnidad();
                    }
                }
            }
        }

        //Se obtienen los componentes
        TextView pm25Value= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_pm25_textview);
        // Looked up only after the early return, so these views are filled only when a station
        // exists.
        TextView hrValue= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_hr_textview);
        TextView temperaturaValue= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_temp_textview);

        TextView pm25Value_descripcion_TV= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_descripcion_pm25_textview);
        TextView hrValue_descripcion_TV= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_descripcion_hr_textview);
        TextView temperaturaValue_descripcion_TV= (TextView) rootView.findViewById(R.id.fragment_detalle_estacion_valor_variables_descripcion_temp_textview);

        //Se asignan las tipografias a los componentes
        pm25Value.setTypeface(avenirRegular);
        pm25Value.setTextColor(colorVerdeAzul3Trans2);
        pm25Value.setText(pm25Value_text);

        hrValue.setTypeface(avenirRegular);
        hrValue.setTextColor(colorVerdeAzul3Trans2);
        hrValue.setText(hrValue_text);

        temperaturaValue.setTypeface(avenirRegular);
        temperaturaValue.setTextColor(colorVerdeAzul3Trans2);
        temperaturaValue.setText(temperaturaValue_text);

        pm25Value_descripcion_TV.setTypeface(avenirRegular);
        pm25Value_descripcion_TV.setTextColor(colorVerdeAzul3Trans2);
        // The description text is set while its container is still hidden; it becomes visible only
        // through onClick.
        pm25Value_descripcion_TV.setText(pm25Value_descripcion);

        hrValue_descripcion_TV.setTypeface(avenirRegular);
        hrValue_descripcion_TV.setTextColor(colorVerdeAzul3Trans2);
        hrValue_descripcion_TV.setText(hrValue_descripcion);

        temperaturaValue_descripcion_TV.setTypeface(avenirRegular);
        temperaturaValue_descripcion_TV.setTextColor(colorVerdeAzul3Trans2);
        temperaturaValue_descripcion_TV.setText(temperaturaValue_descripcion);

        // The returned view is what the fragment manager attaches to the container.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are only handled for the info text view; any other id does nothing.
        if (v.getId()==R.id.fragment_detalle_estacion_valor_variables_info_adicional_textview){
            // These lookups search the activity's whole view hierarchy rather than this fragment's
            // root, so they only find the views once the fragment's view is attached to the
            // activity.
            LinearLayout contenidoValorPM25DescripcionLayout = (LinearLayout) getActivity().findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_pm25_descripcion_containerlayout);
            LinearLayout contenidoValorHRDescripcionLayout = (LinearLayout) getActivity().findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_hr_descripcion_containerlayout);
            LinearLayout contenidoValorTempDescripcionLayout = (LinearLayout) getActivity().findViewById(R.id.fragment_detalle_estacion_valor_variables_valor_temp_descripcion_containerlayout);
            TextView pm25InfoAdicional= (TextView) getActivity().findViewById(R.id.fragment_detalle_estacion_valor_variables_info_adicional_textview);
            // The PM2.5 container alone decides for all three, which works because this method and
            // onCreateView always set the three together. On the first tap it is GONE, so all
            // three open and the label changes to the "hide" string.
            if(contenidoValorPM25DescripcionLayout.getVisibility()==View.GONE){
                contenidoValorPM25DescripcionLayout.setVisibility(View.VISIBLE);
                contenidoValorHRDescripcionLayout.setVisibility(View.VISIBLE);
                contenidoValorTempDescripcionLayout.setVisibility(View.VISIBLE);
                pm25InfoAdicional.setText(getActivity().getString(R.string.fragment_detalle_estacion_valor_variables_info_adicional_titulo_ocultar));
            }else{
                // Reached for both VISIBLE and INVISIBLE; all three panels are hidden and the
                // label goes back to the "show" string.
                contenidoValorPM25DescripcionLayout.setVisibility(View.GONE);
                contenidoValorHRDescripcionLayout.setVisibility(View.GONE);
                contenidoValorTempDescripcionLayout.setVisibility(View.GONE);
                pm25InfoAdicional.setText(getActivity().getString(R.string.fragment_detalle_estacion_valor_variables_info_adicional_titulo_mostrar));
            }
        }
    }
}
