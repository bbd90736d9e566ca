package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorRecuperarPassword;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceRecuperarPasswordPresenterInteractor;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceRecuperarPasswordPresenterView;

import java.util.HashMap;

/**
 * Clase que implementa el Presenter de la vista RecuperarPasswordActivity del patrón VIPER
 */
public class PresenterRecuperarPassword implements View.OnClickListener, InterfaceRecuperarPasswordPresenterInteractor {
    /*Referencia al contexto en el cual está creado el presenter*/
    private Context context;
    /*Referencia al View*/
    private InterfaceRecuperarPasswordPresenterView recuperarPasswordActivity;
    /*Referencia al interactor*/
    private InteractorRecuperarPassword interactorRecuperarPassword;
    /*Bundle para la recuperación del activity manteniendo su estado*/
    private Bundle savedInstanceState;

    /**
     * Constructor
     * @param context Contexto en el cual está creado el presenter
     * @param recuperarPasswordActivity Referencia al activity
     * @param savedInstanceState Bundle recibido en el onCreate del Activity
     */
    public PresenterRecuperarPassword(Context context, InterfaceRecuperarPasswordPresenterView recuperarPasswordActivity, Bundle savedInstanceState){
        this.context = context;
        this.recuperarPasswordActivity = recuperarPasswordActivity;
        this.savedInstanceState = savedInstanceState;
        // The presenter passes itself, so the interactor reports back through notifyQueryError and
        // notifyQuerySuccess.
        this.interactorRecuperarPassword = InteractorRecuperarPassword.instanceOf(context, this);
    }

    /**
     * Método de fábrica para obtener una instancia de la clase al momento de crear el View
     * @param context Contexto en el cual está creado el presenter
     * @param recuperarPasswordActivity Referencia al activity
     * @param savedInstanceState Bundle recibido en el onCreate del Activity
     * @return Nueva instancia del presenter
     */
    public static PresenterRecuperarPassword instanceOf(Context context, InterfaceRecuperarPasswordPresenterView recuperarPasswordActivity, Bundle savedInstanceState){
        return new PresenterRecuperarPassword(context, recuperarPasswordActivity, savedInstanceState);
    }

    /**
     * Método llamado desde onCreate en el Activity para iniciar la lógica del Activity relacionada con el Presenter
     */
    public void start(){
        recuperarPasswordActivity.setupNavigationDrawer();
        recuperarPasswordActivity.setupBarraTitulo();
        recuperarPasswordActivity.setUI();

        // A saved state means the activity is being recreated; its new views get the same setup
        // above.
        if(savedInstanceState != null)
            return;
    }

    /*Implementación de métodos OnClickListener de los botones*/
    public void onClick(View v){
        // Only the email icon is handled; clicks on any other view do nothing.
        if(v.getId() == R.id.recuperar_password_email_icono_login_imageview){
            HashMap<String, String> queryArguments = recuperarPasswordActivity.getQueryArguments();
            // A null map from the view means the input was rejected. The error is shown and no
            // query or animation starts.
            if(queryArguments == null)
                recuperarPasswordActivity.notifyErrorRecuperarPassword();
            else{
                // If the key is absent, userEmail is null and is still passed to sendQuery.
                String userEmail = queryArguments.get(context.getString(R.string.argumentforrecuperarpassword_correoelectronico));
                // The animation starts before the query, and both interactor callbacks stop it
                // before notifying the view.
                recuperarPasswordActivity.startAnimation();
                interactorRecuperarPassword.sendQuery(userEmail);
            }
        }
    }

    /*Implementación de la interface *InterfaceRecuperarPasswordPresenterInteractor*/
    /*Se ejecuta si ocurre un error al tratar de recuperar la contraseña*/
    public void notifyQueryError(){
        recuperarPasswordActivity.stopAnimation();
        recuperarPasswordActivity.notifyErrorRecuperarPassword();
    }

    /*Se ejecuta si la recuperación de la contraseña fue exitosa*/
    public void notifyQuerySuccess(){
        recuperarPasswordActivity.stopAnimation();
        recuperarPasswordActivity.notifySuccessRecuperarPassword();
    }
}
