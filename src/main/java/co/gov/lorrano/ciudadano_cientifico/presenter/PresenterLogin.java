package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorLogin;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceLoginPresenterInteractor;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceLoginPresenterView;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityLogin;

public class PresenterLogin implements InterfaceLoginPresenterInteractor, View.OnClickListener {
    /**
     * Declaraciones variables Globales
     */
    private InterfaceLoginPresenterView loginActivity;
    private Context context;
    private InteractorLogin interactorLogin;
    private String idEstacion;
    private Bundle savedInstanceState;


    public PresenterLogin(Context context, InterfaceLoginPresenterView loginActivity,
                          Bundle savedInstanceState) {
        this.context = context;
        this.loginActivity = loginActivity;
        this.savedInstanceState = savedInstanceState;
        interactorLogin = InteractorLogin.instanceOf(context, this);
    }

    public static PresenterLogin instanceOf(Context context, InterfaceLoginPresenterView loginActivity,
                                            Bundle savedInstanceState) {
        return new PresenterLogin(context, loginActivity, savedInstanceState);
    }

    /**
     * On restore the early return skips analytics and the saved-login check, and loads the UI of
     * the login screen that is being recreated.
     */
    public void start() {
        if (savedInstanceState != null) {
            //El presenter se está restaurando, no repetir la carga inicial
            resumeUILoading();
            return;
        }
        interactorLogin.startAnalytics();
        //Obtener los datos guardados en las preferencias de usuario, para ver si hay algún usuario registrado
        SharedPreferences preferenceSettings = context.getSharedPreferences("userSettings", Context.MODE_PRIVATE);
        // These keys come from string resources, while notifySuccessfulLogin writes literal keys;
        // both must name the same entries or a saved login is never found here.
        boolean userLoginSettings =
                preferenceSettings.getBoolean(context.getString(R.string.preferences_enable_user_login_settings), false);
        idEstacion = preferenceSettings.getString(context.getString(R.string.preferences_id_estacion_login_settings), null);
        // A login is skipped only when the flag is true and an id is stored; if either is missing,
        // the login screen is shown.
        if (userLoginSettings && idEstacion != null) {
            //Hay un id de estación en las preferencias, saltarse el login y descargar los datos de chequeo
            interactorLogin.downloadDetalleEstacionCiudadanosCientificos(idEstacion);
        } else {
            // On a fresh start the UI is built only on this path, so a skipped login shows no login
            // screen until a download error arrives.
            resumeUILoading();
        }
    }

    @Override
    public void notifyErrorDetalleCiudadanosCientificos() {
        //Error al descargar los datos de chequeo cuando el usuario está logeado,
        //volver a capa de login para poder reintentar el proceso si se desea.
        resumeUILoading();
        loginActivity.inflateDetalleEstacionCiudadanosCientificosErrorDialog();
    }

    @Override
    public void dataDetalleEstacionCiudadanosCientificosDownloadComplete() {
        //Descarga de datos de chequeo ha completado exitosamente, cambiar de actividad
        loginActivity.switchToDetalleEstacionCiudadanosCientificosActivity(idEstacion);
    }

    @Override
    public void notifyErrorLogin(boolean networkError) {
        //Error al completar el proceso de login, notificar a la actividad de login y permitir que reintente
        loginActivity.notifyErrorLogin(networkError);
    }

    @Override
    public void notifySuccessfulLogin(String idEstacion) {
        //Notificar que el login ha cedido correctamente
        this.idEstacion = idEstacion;
        loginActivity.notifySuccessfulLogin();
        //Salvar el id de estación en las preferencias del usuario para no perderlo.
        SharedPreferences preferenceSettings = context.getSharedPreferences("userSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenceSettings.edit();
        editor.putBoolean("enableUserLoginSettings", true);
        editor.putString("idEstacionLoginSetting", idEstacion);
        // commit() writes synchronously, so the id is saved before the download starts.
        editor.commit();
        //Empezar a descargar los datos de chequeo
        interactorLogin.downloadDetalleEstacionCiudadanosCientificos(idEstacion);
    }

    @Override
    public void notifyErrorDetalleCiudadanosCientificosRuido() {
        //Error al descargar los datos de chequeo cuando el usuario está logeado,
        //volver a capa de login para poder reintentar el proceso si se desea.
        resumeUILoading();
        loginActivity.inflateDetalleEstacionRuidoCiudadanosCientificosErrorDialog();
    }

    @Override
    public void dataDetalleEstacionRuidoCiudadanosCientificosDownloadComplete() {
        //Descarga de datos de chequeo ha completado exitosamente, cambiar de actividad
        loginActivity.switchToDetalleEstacionRuidoCiudadanosCientificosActivity(idEstacion);
    }

    private void resumeUILoading() {
        //Cargar la UI para el usuario con setContentView()
        loginActivity.setContentView();
        //Empezar la animación de loading
        loginActivity.startAnimation();
        //Configurar el NavigationDrawer y sus listeners
        loginActivity.setupNavigationDrawer();
        //Configurar la barra de herramientas
        loginActivity.setupBarraTitulo();
        //Detener la animación en progreso
        loginActivity.stopAnimation();
    }

    @Override
    public void onClick(View v) {
        //Manejar todos los clicks del ActivityLogin
        switch (v.getId()) {
            case R.id.login_tipo_busqueda_estacion_button:
                //Usuario ha presionado el botón de introducir búsqueda con id de estación.
                loginActivity.buttonPressedIdEstacion();
                break;
            case R.id.login_tipo_busqueda_cedula_button:
                //Usuario ha presionado el botón de introducir búsqueda con la cédula del ciudadano.
                loginActivity.buttonPressedCedula();
                break;
            case R.id.login_label_password_recuperar_textview:
                //Usuario ha presionado el botón para recuperar su contraseña.
                loginActivity.buttonPressedRecuperarContrasena();
                break;
            case R.id.login_password_icono_login_imageview:
                //Usuario ha presionado el botón de login.
                ActivityLogin.CredentialsHolder credHold = loginActivity.checkEmptyFieldsForLogin();
                // A null holder means a required field was empty, and no login request is sent.
                if (credHold == null) {
                    //Credenciales no válidas, no hacer login
                    break;
                }
                /*
                 * Credenciales válidas,
                 * iniciar el proceso para hacer login.
                 */
                interactorLogin.performLoginWithCredentials(credHold.nombreUsuario, credHold.password,
                        credHold.tipoBusquedaCedula);
                break;
        }
    }
}
