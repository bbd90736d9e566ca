package co.gov.lorrano.ciudadano_cientifico.views.dialogs;

/**
 * Diálogo de información: se muestra como el de error (CCErrorDialog). Back y los toques fuera del
 * diálogo no lo cierran: solo sus botones, que avisan al listener (puede ser null).
 */
public class CCInfoDialog extends CCErrorDialog {

    /**
     * Acciones de los botones del diálogo
     */
    public interface InterfaceInfoDialog extends InterfaceErrorDialog {
    }
}
