/*
 * Declares the calls a login presenter makes on its view: setting up the content, drawer and title
 * bar, reading the entered credentials, toggling the loading animation, reporting the login result
 * and opening a station detail screen or its error dialog.
 */
package co.gov.lorrano.ciudadano_cientifico.interfaces;

import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityLogin;

/**
 * Interfaz que conecta al presentador con la vista
 *
 */

public interface InterfaceLoginPresenterView {

    //----------------------
    //SECCIÓN: PRESENTER -> VISTA
    //Acciones que se deben ejecutar en el presentador
    void setContentView();

    void setupNavigationDrawer();

    void setupBarraTitulo();

    /**
     * Returns a type nested in ActivityLogin, so this contract depends on that activity class.
     */
    ActivityLogin.CredentialsHolder checkEmptyFieldsForLogin();

    void startAnimation();

    void stopAnimation();

    void notifySuccessfulLogin();

    void notifyErrorLogin(boolean networkError);

    void buttonPressedIdEstacion();

    void buttonPressedCedula();

    void buttonPressedRecuperarContrasena();

    void switchToDetalleEstacionCiudadanosCientificosActivity(String id);

    void inflateDetalleEstacionCiudadanosCientificosErrorDialog();

    void switchToDetalleEstacionRuidoCiudadanosCientificosActivity(String id);

    void inflateDetalleEstacionRuidoCiudadanosCientificosErrorDialog();
    //----------------------

}
