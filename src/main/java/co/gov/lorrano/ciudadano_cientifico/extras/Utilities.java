package co.gov.lorrano.ciudadano_cientifico.extras;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;

public class Utilities {

    //Debug
    public static final String DEBUG_TAG = "Test";

    //Inflar toast
    public static void inflateToast(Context context, String message) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    //Argumentos de un fragmento de gráfica: su tipo, su fecha (dia es null en las del mes) y sus datos
    public static Bundle argumentosGrafica(Constants.TypeOfGraph tipo, String anio, String mes, String dia, List<Dato> datos) {
        Bundle argumentos = new Bundle();
        argumentos.putSerializable(Constants.EXTRA_GRAFICA_TIPO, tipo);
        argumentos.putString(Constants.EXTRA_GRAFICA_ANIO, anio);
        argumentos.putString(Constants.EXTRA_GRAFICA_MES, mes);
        argumentos.putString(Constants.EXTRA_GRAFICA_DIA, dia);
        argumentos.putSerializable(Constants.EXTRA_GRAFICA_DATOS, (Serializable) datos);
        return argumentos;
    }

}
