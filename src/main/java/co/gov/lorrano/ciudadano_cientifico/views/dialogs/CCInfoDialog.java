package co.gov.lorrano.ciudadano_cientifico.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Diálogo de información. Back y los toques fuera del diálogo no lo cierran: solo sus botones, que
 * avisan al listener (puede ser null). Con un título vacío el diálogo no muestra título.
 */
public class CCInfoDialog {

    /**
     * Acciones de los botones del diálogo
     */
    public interface InterfaceInfoDialog {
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
     * Botones OK y Cancelar, cada uno visible según su bandera.
     */
    public void mostrarDialog(Activity activity, String titulo, String texto,
                              boolean mostrarBotonOk, boolean mostrarBotonCancel,
                              final InterfaceInfoDialog listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (titulo != null && !titulo.isEmpty()) {
            builder.setTitle(titulo);
        }
        builder.setMessage(texto);
        builder.setCancelable(false);

        if (mostrarBotonOk) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.buttonOkPressed();
                    }
                }
            });
        }
        if (mostrarBotonCancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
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
