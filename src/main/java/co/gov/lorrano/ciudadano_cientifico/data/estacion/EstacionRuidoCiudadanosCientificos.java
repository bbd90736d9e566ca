package co.gov.lorrano.ciudadano_cientifico.data.estacion;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;

/**
 * Noise station of the citizen science network, drawn on the map as a marker coloured by its
 * hourly sound pressure level. The map list and the station detail send the same JSON shape as
 * the air stations (read by EstacionCiudadanosCientificos), with datos "Nivel de presión sonora
 * horaria" (dB(A)) and "Índice Ruido".
 */
public class EstacionRuidoCiudadanosCientificos extends EstacionCiudadanosCientificos {

    //variable cuyo valor define el color del marker
    public static final String NOMBRE_VARIABLE_NIVEL_PRESION_SONORA_HORARIA = "Nivel de presi\u00f3n sonora horaria";

    /**
     * Picks the marker icon from the first "Nivel de presión sonora horaria" value, by the noise
     * calendar's bands: below 45 is cat_1, each 5 dB step up to 95 adds one category, and 95 up to
     * just under 500 is cat_12. Estado "NC", no such entry, -9999, -999, any negative value or 500
     * and above give gris. Example: 62.3 falls in [60, 65) and gives cat_5. The icon applies to
     * the marker built by the next show; a marker already created keeps its icon.
     */
    @Override
    public void inicializarIconoMarkerSimbologiaDefaultLORRANO(){

        double valorNivelPresionSonora = -9999;

        if( getDatos() != null ){
            for( Dato dato : getDatos() ){
                if( dato.getVariable().getNombre().equalsIgnoreCase(NOMBRE_VARIABLE_NIVEL_PRESION_SONORA_HORARIA) ){
                    valorNivelPresionSonora = dato.getValor();
                    break;
                }
            }
        }

        int recursoIcono;

        if( getEstado().equalsIgnoreCase("NC") || valorNivelPresionSonora < 0.0 || valorNivelPresionSonora >= 500.0 ){
            //sin valor o no calibrada
            recursoIcono = R.drawable.cc_icono_circulo_gris;
        } else if( valorNivelPresionSonora < 45.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_1;
        } else if( valorNivelPresionSonora < 50.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_2;
        } else if( valorNivelPresionSonora < 55.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_3;
        } else if( valorNivelPresionSonora < 60.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_4;
        } else if( valorNivelPresionSonora < 65.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_5;
        } else if( valorNivelPresionSonora < 70.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_6;
        } else if( valorNivelPresionSonora < 75.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_7;
        } else if( valorNivelPresionSonora < 80.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_8;
        } else if( valorNivelPresionSonora < 85.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_9;
        } else if( valorNivelPresionSonora < 90.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_10;
        } else if( valorNivelPresionSonora < 95.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_11;
        } else {
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_12;
        }

        setmMarkerIconResourceDrawable(recursoIcono);
        setContainsmMarkerIconResourceDrawable(true);
    }

}
