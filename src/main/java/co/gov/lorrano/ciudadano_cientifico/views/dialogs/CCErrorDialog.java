package co.gov.lorrano.ciudadano_cientifico.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Diálogo de error. Back y los toques fuera del diálogo no lo cierran: solo sus botones, que
 * avisan al listener (puede ser null). Con un título vacío el diálogo no muestra título.
 */
public class CCErrorDialog {

    /**
     * Acciones de los botones del diálogo
     */
    public interface InterfaceErrorDialog {
        void buttonOkPressed();

        void buttonCancelPressed();
    }

    /**
     * Solo el botón OK, sin listener.
     */
    public void mostrarDialog(Activity activity, String titulo, String texto) {
        mostrarDialog(activity, titulo, texto, true, false, null);
    }

    /**
     * Botones OK y Cancelar con sus textos por defecto, cada uno visible según su bandera.
     */
    public void mostrarDialog(Activity activity, String titulo, String texto,
                              boolean mostrarBotonOk, boolean mostrarBotonCancel,
                              InterfaceErrorDialog listener) {
        mostrarDialog(activity, titulo, texto,
                mostrarBotonOk ? activity.getString(android.R.string.ok) : null,
                mostrarBotonCancel ? activity.getString(android.R.string.cancel) : null,
                listener);
    }

    /**
     * Botones con los textos dados; un texto null deja fuera su botón.
     */
    public void mostrarDialog(Activity activity, String titulo, String texto,
                              String textoBotonOk, String textoBotonCancel,
                              final InterfaceErrorDialog listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (titulo != null && !titulo.isEmpty()) {
            builder.setTitle(titulo);
        }
        builder.setMessage(texto);
        builder.setCancelable(false);

        if (textoBotonOk != null) {
            builder.setPositiveButton(textoBotonOk, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.buttonOkPressed();
                    }
                }
            });
        }
        if (textoBotonCancel != null) {
            builder.setNegativeButton(textoBotonCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.buttonCancelPressed();
                    }
                }
            });
        }

        builder.show();
    }
}
