/*
 * Shows the password recovery screen and acts as the passive view for PresenterRecuperarPassword,
 * which is created in onCreate and then started. The presenter drives the screen through the
 * interface methods: building the side menu and title bar fragments, styling the email form,
 * reading the typed email as a query map, toggling the loading card and showing the success or
 * error dialog. setupNavigationDrawer stores the DrawerLayout that setupBarraTitulo hands to the
 * title bar, so the drawer must be set up first or the title bar receives null. Clicks on the
 * login icon go straight to the presenter, which is registered as the click listener.
 */
package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceRecuperarPasswordPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterRecuperarPassword;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCInfoDialog;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

import java.util.HashMap;

public class ActivityRecuperarPassword extends FragmentActivity implements InterfaceRecuperarPasswordPresenterView{

    //<editor-fold desc="Atributos">
    private DrawerLayout mDrawerLayout;
    /**
     * Created in onCreate from this activity, passed twice, and the saved state bundle; every
     * interface callback and the login icon click route through it.
     */
    private PresenterRecuperarPassword presenterRecuperarPassword;
    //</editor-fold>

    //<editor-fold desc="Ciclo de vida">
    //SOBRECARGADOS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every interface method below finds its views in this layout, so it is inflated before
        // the presenter is created and started.
        setContentView(R.layout.activity_recuperar_password);

        //Instanciar presenter
        presenterRecuperarPassword = PresenterRecuperarPassword.instanceOf(this,this,savedInstanceState);

        //Arrancar el presenter
        presenterRecuperarPassword.start();
    }

    //METODOS DE ESTE ACTIVITY
    @Override
    public void setupNavigationDrawer() {
        // Kept in a field so setupBarraTitulo can pass it to the title bar fragment; if this
        // method has not run first, that fragment gets null.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.recuperar_password_drawer_layout);

        View menuOpcionesLayout = findViewById(R.id.recuperar_password_linearlayout_menu_left);
        // Both the menu column and its inner container must exist in the current layout; if either
        // is missing the method returns with no menu fragment added.
        if(menuOpcionesLayout==null)return;

        if(menuOpcionesLayout.findViewById(R.id.recuperar_password_containerlayout_menu_opciones)==null)return;

        //Instanciar un FragmentMenuOpciones
        FragmentMenuOpciones fragmentMenuOpciones = FragmentMenuOpciones.newInstance(true,mDrawerLayout);

        //Inflar el fragment en su contenedor
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace() puts the new fragment in place of the one in the container, such as the one
        // restored on recreation.
        fragmentTransaction.replace(R.id.recuperar_password_containerlayout_menu_opciones, fragmentMenuOpciones);
        // commit() schedules the transaction rather than running it at once, so the menu fragment
        // is attached after this method returns.
        fragmentTransaction.commit();
    }

    @Override
    public void setupBarraTitulo() {
        View rootLayout = findViewById(R.id.recuperar_password_containerlayout);
        if(rootLayout==null)return;

        // Same guard as the menu: without the root layout or the title bar container nothing is
        // added.
        if(rootLayout.findViewById(R.id.recuperar_password_barra_titulo_containerlayout)==null)return;

        //Instanciar un FragmentBarraTitulo
        FragmentBarraTitulo fragmentBarraTitulo = FragmentBarraTitulo.newInstance(getString(R.string.titulo_activity_recuperar_password_vacio),
                false,
                false,
                false,
                true,
                false,
                true,
                false,
                false,
                false,
                mDrawerLayout);

        //Inflar el fragment en su contenedor
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment was built with the empty-title string, nine positional boolean flags and
        // the DrawerLayout; their order must match what FragmentBarraTitulo.newInstance expects.
        fragmentTransaction.replace(R.id.recuperar_password_barra_titulo_containerlayout, fragmentBarraTitulo);
        fragmentTransaction.commit();
    }

    @Override
    public void setUI() {
        // Each Typeface is read from an asset path held in a string resource; createFromAsset
        // throws if that path does not lead to a readable font.
        Typeface avenirHeavyTypeface = Typeface.createFromAsset(getAssets(),
                getString(R.string.avenir_heavy_assets_location));

        Typeface avenirBlackTypeface = Typeface.createFromAsset(getAssets(),
                getString(R.string.avenir_black_assets_location));

        Typeface avenirBoldTypeface = Typeface.createFromAsset(getAssets(),
                getString(R.string.avenir_bold_assets_location));

        Typeface avenirTypeface = Typeface.createFromAsset(getAssets(),
                getString(R.string.avenir_assets_location));

        Typeface avenirHeavyObliqueTypeface = Typeface.createFromAsset(getAssets(),
                getString(R.string.avenir_heavy_oblique_assets_location));

        // Colours are resolved through ContextCompat so the lookup works the same across platform
        // versions.
        int colorAmarillo = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_amarillo_1_trans);
        int colorAzul2 = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);


        // The email field uses the regular weight, and its text and hint share one colour.
        EditText recuperarPasswordEmailEditText = (EditText)findViewById(R.id.recuperar_password_email_edittext);
        recuperarPasswordEmailEditText.setTypeface(avenirTypeface);
        recuperarPasswordEmailEditText.setTextColor(colorAzul2);
        recuperarPasswordEmailEditText.setHintTextColor(colorAzul2);

        TextView recuperarPasswordLabelEmailTextView = (TextView)findViewById(R.id.recuperar_password_label_email_textview);
        recuperarPasswordLabelEmailTextView.setTypeface(avenirBoldTypeface);
        recuperarPasswordLabelEmailTextView.setTextColor(colorAmarillo);

        // The presenter is the click listener, so tapping the login icon is handled entirely
        // there; this must run after the presenter field is assigned, or a null listener is set
        // and taps do nothing.
        ImageView imageViewLinkLogin = (ImageView)findViewById(R.id.recuperar_password_email_icono_login_imageview);
        imageViewLinkLogin.setOnClickListener(presenterRecuperarPassword);

    }
    //</editor-fold>

    //<editor-fold desc="Interfaz InterfaceRecuperarPasswordPresenterView">
    @Override
    public HashMap<String, String> getQueryArguments() {
        String emailPlainText = ((EditText)findViewById(R.id.recuperar_password_email_edittext)).getText().toString().trim();

        if(emailPlainText==null)return null;

        HashMap<String,String>arguments = new HashMap<>();
        // The key comes from a string resource, so it must match the argument name the presenter
        // reads; the map holds only this one entry.
        arguments.put(getString(R.string.argumentforrecuperarpassword_correoelectronico),emailPlainText);

        return arguments;
    }

    @Override
    public void notifyErrorRecuperarPassword() {
        // Shown with the send-error title and text; no callback object is passed, so nothing is
        // reported back to the presenter when it closes.
        CCErrorDialog dialog = new CCErrorDialog();
        dialog.mostrarDialog(this,
                getString(R.string.recuperar_password_error_envio_titulo),
                getString(R.string.recuperar_password_error_envio_descripcion),
                true,
                false,
                null);
    }

    @Override
    public void notifySuccessRecuperarPassword() {
        // Same dialog form as the error case, with the success title and text and no callback.
        CCInfoDialog dialog = new CCInfoDialog();
        dialog.mostrarDialog(this,
                getString(R.string.recuperar_password_correcto_envio_titulo),
                getString(R.string.recuperar_password_correcto_envio_descripcion),
                true,
                false,
                null);
    }

    @Override
    public void startAnimation() {
        CardView cardViewLoadingRecuperarPassword = (CardView)findViewById(R.id.activity_recuperarpass_loading_cardview);
        ImageView imageViewIconoCargaRecuperarPassword = (ImageView)findViewById(R.id.activity_recuperarpass_loading_imageview);

        // Both loading views are looked up on each call; if the layout lacks either one, the call
        // changes nothing.
        if(cardViewLoadingRecuperarPassword==null||imageViewIconoCargaRecuperarPassword==null) return;

        // The animation resource is set before reading the drawable, so the cast to
        // AnimationDrawable relies on that resource being a frame animation.
        imageViewIconoCargaRecuperarPassword.setImageResource(R.drawable.cc_icono_animacion_carga);

        AnimationDrawable animationDrawableCargaRecuperarPassword
                = (AnimationDrawable) imageViewIconoCargaRecuperarPassword.getDrawable();

        cardViewLoadingRecuperarPassword.setVisibility(View.VISIBLE);

        animationDrawableCargaRecuperarPassword.start();
    }

    @Override
    public void stopAnimation() {
        CardView cardViewLoadingRecuperarPassword = (CardView)findViewById(R.id.activity_recuperarpass_loading_cardview);
        ImageView imageViewIconoCargaRecuperarPassword = (ImageView)findViewById(R.id.activity_recuperarpass_loading_imageview);

        if(cardViewLoadingRecuperarPassword==null||imageViewIconoCargaRecuperarPassword==null) return;

        imageViewIconoCargaRecuperarPassword.setImageResource(R.drawable.cc_icono_animacion_carga);

        AnimationDrawable animationDrawableCargaRecuperarPassword =
                (AnimationDrawable)imageViewIconoCargaRecuperarPassword.getDrawable();

        // GONE hides the loading card and also frees the space it took in the layout.
        cardViewLoadingRecuperarPassword.setVisibility(View.GONE);

        animationDrawableCargaRecuperarPassword.stop();
    }
    //</editor-fold>

}
