package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceLoginPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterLogin;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

/**
 * Esta clase es la actividad de ingreso (login).
 * Es la gestora del interface grafica.
 */
public class ActivityLogin extends FragmentActivity implements InterfaceLoginPresenterView {

    //region Declaración de variables globales
    private PresenterLogin presenterLogin;
    private DrawerLayout mDrawerLayout;
    //endregion

    //region Métodos cliclo de vida de la Activity
    /**
     * Given Android SDK call this method when activity component is created.
     *
     * @param savedInstanceState
     *            Android System Bundle variable with state info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // No layout is set here; the interface method setContentView() does that. presenterLogin
        // is assigned before start() because setContentView() registers it as the click listener
        // on the buttons.
        super.onCreate(savedInstanceState);
        // ESTABLECE EL PRESENTADOR DE ESTA ACTIVIDAD
        this.presenterLogin = PresenterLogin.instanceOf(this, this, savedInstanceState);
        // La instancia de la clase PresenterLogin inicia su ejecución
        this.presenterLogin.start();
    }
    //endregion

    //region Métodos Implements InterfaceLoginPresenterView
    /**
     * {@inheritDoc}
     */
    @Override
    public void inflateDetalleEstacionCiudadanosCientificosErrorDialog() {

        CCErrorDialog ccErrorDialog = new CCErrorDialog();
        // A null listener means the dialog buttons trigger no action here.
        ccErrorDialog.mostrarDialog(ActivityLogin.this
                , getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_titulo)
                , getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_descripcion)
                , true
                , false
                , null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inflateDetalleEstacionRuidoCiudadanosCientificosErrorDialog() {

        CCErrorDialog ccErrorDialog = new CCErrorDialog();
        ccErrorDialog.mostrarDialog(ActivityLogin.this
                , getString(R.string.mapa_label_error_carga_detalle_estaciones_ruido_cc_titulo)
                , getString(R.string.mapa_label_error_carga_detalle_estaciones_ruido_cc_descripcion)
                , true
                , false
                , null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchToDetalleEstacionCiudadanosCientificosActivity(String codigoEstacionSeleccionada) {
        // Inicia la actividad que lleva al detalle de la estación seleccionada
        Intent intent = new Intent(this, ActivityDetalleEstacion.class);
        // The receiving activity has to read the station code under this exact key string.
        intent.putExtra("detalle_estacion_activity_message_id_estacion", codigoEstacionSeleccionada);
        // Se cierran las actividades que estén por encima de detalle_estacion si ya existe
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchToDetalleEstacionRuidoCiudadanosCientificosActivity(String idEstacion) {
        // Inicia la actividad que lleva al detalle de la estación de ruido seleccionada
        Intent intent = new Intent(this, ActivityDetalleEstacionRuido.class);
        intent.putExtra("detalle_estacion_ruido_activity_message_id_estacion", idEstacion);
        // Se cierran las actividades que estén por encima de detalle_estacion_ruido si ya existe
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView() {

        // Calls the platform overload with a layout id. Every other method here uses findViewById
        // and needs this layout first.
        setContentView(R.layout.activity_login);

        //Cargar las fonts para el resto de los compomentes
        Typeface text_font_heavy = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_heavy_assets_location));
        Typeface text_font_black = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_black_assets_location));
        Typeface text_font_bold = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_bold_assets_location));
        Typeface text_font_plain = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_assets_location));
        Typeface text_font_italic = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_heavy_oblique_assets_location));

        //Añadir el listener al button Cedula
        ToggleButton login_tipo_busqueda_cedula_button = (ToggleButton) findViewById(R.id.login_tipo_busqueda_cedula_button);
        ToggleButton login_tipo_busqueda_estacion_button = (ToggleButton) findViewById(R.id.login_tipo_busqueda_estacion_button);
        login_tipo_busqueda_cedula_button.setTypeface(text_font_plain);
        // Station search is the default mode: the station button starts checked and cédula
        // unchecked. The hint set below matches that mode.
        login_tipo_busqueda_cedula_button.setChecked(false);
        // presenterLogin receives every click registered in this method, so it must be non-null
        // when this runs.
        login_tipo_busqueda_cedula_button.setOnClickListener(presenterLogin);
        //Por defecto es el Button escogido
        login_tipo_busqueda_estacion_button.setTypeface(text_font_plain);
        login_tipo_busqueda_estacion_button.setChecked(true);
        login_tipo_busqueda_estacion_button.setOnClickListener(presenterLogin);

        //Configura los Button del tipo de busqueda
        updateToggleButtonColorStyle(login_tipo_busqueda_cedula_button);
        updateToggleButtonColorStyle(login_tipo_busqueda_estacion_button);

        //Configurar los textos con estilos de fonts y colores
        int color_hint_nombre_usuario_edittext = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        int color_hint_password_edittext = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        int color_label_password_textview = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_amarillo_1_trans);
        int color_el_password_es_incorrecto_textview = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        int color_recuperar_password_textview = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        EditText login_nombre_usuario_edittext = (EditText) findViewById(R.id.login_nombre_usuario_edittext);
        login_nombre_usuario_edittext.setTypeface(text_font_plain);
        login_nombre_usuario_edittext.setTextColor(color_hint_nombre_usuario_edittext);
        login_nombre_usuario_edittext.setHintTextColor(color_hint_nombre_usuario_edittext);
        login_nombre_usuario_edittext.setHint(getString(R.string.login_nombre_titulo_busqueda_estacion));
        TextView Login_label_password_textview = (TextView) findViewById(R.id.login_label_password_textview);
        Login_label_password_textview.setTypeface(text_font_bold);
        Login_label_password_textview.setTextColor(color_label_password_textview);
        EditText Login_password_edittext = (EditText) findViewById(R.id.login_password_edittext);
        Login_password_edittext.setTypeface(text_font_plain);
        Login_password_edittext.setTextColor(color_hint_password_edittext);
        Login_password_edittext.setHintTextColor(color_hint_password_edittext);
        TextView login_label_password_incorrecto_textview = (TextView) findViewById(R.id.login_label_password_incorrecto_textview);
        login_label_password_incorrecto_textview.setTypeface(text_font_plain);
        login_label_password_incorrecto_textview.setTextColor(color_el_password_es_incorrecto_textview);
        TextView login_label_password_recuperar_textview = (TextView) findViewById(R.id.login_label_password_recuperar_textview);
        login_label_password_recuperar_textview.setTypeface(text_font_bold);
        login_label_password_recuperar_textview.setTextColor(color_recuperar_password_textview);
        login_label_password_recuperar_textview.setOnClickListener(presenterLogin);
        //Añadir el listener al Image lorrano_ciudadano_cientifico_icono
        ImageView login_password_icono_login_imageview = (ImageView) findViewById(R.id.login_password_icono_login_imageview);
        login_password_icono_login_imageview.setOnClickListener(presenterLogin);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startAnimation() {
        // Vistas de este activity para controlar la animación de carga
        CardView loadingCardView = (CardView) findViewById(R.id.activity_login_loading_cardview);
        ImageView loadingImageView = (ImageView) findViewById(R.id.activity_login_loading_imageview);
        // Does nothing when either loading view is missing from the layout.
        if(loadingCardView != null && loadingImageView != null) {
            // Establece la animación de carga
            loadingImageView.setImageResource(R.drawable.cc_icono_animacion_carga);
            // The cast requires cc_icono_animacion_carga to be an animation drawable; any other
            // drawable type throws here.
            AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImageView.getDrawable();

            // Hace que la animación sea visible en el frente de
            // todo
            loadingCardView.setVisibility(View.VISIBLE);
            // Raises the overlay above its siblings so it covers the form.
            loadingCardView.bringToFront();

            // Started only after the card is visible.
            loadingAnimation.start();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopAnimation() {
        // Vistas de este activity para controlar la animación de carga
        CardView loadingCardView = (CardView) findViewById(R.id.activity_login_loading_cardview);
        ImageView loadingImageView = (ImageView) findViewById(R.id.activity_login_loading_imageview);
        if(loadingCardView != null && loadingImageView != null) {
            // Obtiene la animación de carga
            loadingImageView.setImageResource(R.drawable.cc_icono_animacion_carga);
            // The resource is set again before stopping. The card is hidden before the animation
            // stops.
            AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImageView.getDrawable();

            // Esconde la animación
            loadingCardView.setVisibility(View.GONE);
            // Detiene la animación
            loadingAnimation.stop();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setupNavigationDrawer() {
        //Obtener el drawerLayout de la Actividad
        this.mDrawerLayout = (DrawerLayout) findViewById(R.id.login_drawer_layout);
        // mDrawerLayout is assigned before the container checks, so setupBarraTitulo still
        // receives it when the menu containers are missing.
        View containerLayoutMenuLeft = findViewById(R.id.login_linearlayout_menu_left);
        if(containerLayoutMenuLeft == null) {
            return;
        }
        //Obtener el layout del menu de opciones
        View containerLayoutMenuOpciones = containerLayoutMenuLeft.findViewById(R.id.login_containerlayout_menu_opciones);
        if(containerLayoutMenuOpciones == null) {
            return;
        }
        // Crear el fragmento del menu de opciones
        FragmentMenuOpciones fragmentMenuOpciones = FragmentMenuOpciones.newInstance(true, this.mDrawerLayout);
        android.support.v4.app.FragmentManager fragmentMenuOpcionesMgr = getSupportFragmentManager();
        FragmentTransaction fragmentMenuOpcionesTx = fragmentMenuOpcionesMgr.beginTransaction();
        //Añadir el fragmento de la barra de menú al layout elegido
        fragmentMenuOpcionesTx.replace(R.id.login_containerlayout_menu_opciones, fragmentMenuOpciones).commit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setupBarraTitulo() {

        //Obtener el layout elegido donde se agrega el fragmento
        View containerLayout = findViewById(R.id.login_containerlayout);
        if(containerLayout == null) {
            return;
        }
        //Obtener el layout elegido donde se agrega el fragmento
        View barraTituloContainerLayout = containerLayout.findViewById(R.id.login_barra_titulo_containerlayout);
        if(barraTituloContainerLayout == null) {
            return;
        }
        // The title bar receives mDrawerLayout as it is at this call. It is only set by
        // setupNavigationDrawer, so it is null if that has not run yet.
        FragmentBarraTitulo fragmentBarraTitulo = FragmentBarraTitulo.newInstance(getString(R.string.titulo_activity_login_vacio)
                , true
                , false
                , false
                , true
                , false
                , true
                , false
                , false
                , false
                , this.mDrawerLayout);

        android.support.v4.app.FragmentManager fragmentBarraTituloMgr = getSupportFragmentManager();
        FragmentTransaction fragmentBarraTituloTx = fragmentBarraTituloMgr.beginTransaction();
        fragmentBarraTituloTx.replace(R.id.login_barra_titulo_containerlayout, fragmentBarraTitulo).commit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void buttonPressedIdEstacion() {
        //Obtener los ToggleButton del activity
        ToggleButton login_tipo_busqueda_cedula_button = (ToggleButton) findViewById(R.id.login_tipo_busqueda_cedula_button);
        ToggleButton login_tipo_busqueda_estacion_button = (ToggleButton) findViewById(R.id.login_tipo_busqueda_estacion_button);
        EditText login_nombre_usuario_edittext = (EditText)findViewById(R.id.login_nombre_usuario_edittext);

        login_nombre_usuario_edittext.setHint(getString(R.string.login_nombre_titulo_busqueda_estacion));
        // A ToggleButton flips its own checked state before its click listener runs. If the
        // already checked station button is pressed again, both end unchecked and station is
        // checked back. In every case station ends checked and cédula unchecked.
        if(!login_tipo_busqueda_cedula_button.isChecked() && !login_tipo_busqueda_estacion_button.isChecked()) {
            login_tipo_busqueda_estacion_button.setChecked(true);
        }
        // Keeps exactly one of the two search buttons checked.
        login_tipo_busqueda_cedula_button.setChecked(!login_tipo_busqueda_estacion_button.isChecked());

        //Configura los Button del tipo de busqueda
        updateToggleButtonColorStyle(login_tipo_busqueda_cedula_button);
        updateToggleButtonColorStyle(login_tipo_busqueda_estacion_button);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void buttonPressedCedula() {
        //Obtener los ToggleButton del activity
        ToggleButton login_tipo_busqueda_cedula_button = (ToggleButton) findViewById(R.id.login_tipo_busqueda_cedula_button);
        ToggleButton login_tipo_busqueda_estacion_button = (ToggleButton) findViewById(R.id.login_tipo_busqueda_estacion_button);
        EditText login_nombre_usuario_edittext = (EditText)findViewById(R.id.login_nombre_usuario_edittext);

        login_nombre_usuario_edittext.setHint(getString(R.string.login_nombre_titulo_busqueda_cedula));
        // Same rule as buttonPressedIdEstacion with the roles swapped: afterwards cédula is
        // checked and station is not.
        if(!login_tipo_busqueda_cedula_button.isChecked() && !login_tipo_busqueda_estacion_button.isChecked()) {
            login_tipo_busqueda_cedula_button.setChecked(true);
        }
        login_tipo_busqueda_estacion_button.setChecked(!login_tipo_busqueda_cedula_button.isChecked());

        //Configura los Button del tipo de busqueda
        updateToggleButtonColorStyle(login_tipo_busqueda_cedula_button);
        updateToggleButtonColorStyle(login_tipo_busqueda_estacion_button);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void buttonPressedRecuperarContrasena() {
        //Inicia la actividad para recuperar el password
        Intent intent = new Intent(this, ActivityRecuperarPassword.class);
        startActivity(intent);
    }

    /**
     * Obtiene los credenciales desde los EditText.
     * @return CredentialsHolder con usuario, password y tipo de busqueda, o null si algún campo está vacío.
     */
    @Override
    public CredentialsHolder checkEmptyFieldsForLogin() {
        // Obtiene los campos login y password del formulario
        final EditText usernameEditText = (EditText) findViewById(R.id.login_nombre_usuario_edittext);
        final EditText passwordEditText = (EditText) findViewById(R.id.login_password_edittext);
        //Obtener los ToggleButton del activity
        ToggleButton login_tipo_busqueda_cedula_button = (ToggleButton) findViewById(R.id.login_tipo_busqueda_cedula_button);
        ToggleButton login_tipo_busqueda_estacion_button = (ToggleButton) findViewById(R.id.login_tipo_busqueda_estacion_button);

        // Both values are trimmed. Whitespace-only input counts as empty, and surrounding spaces
        // in the password are never passed on.
        String usuarioEstacion = usernameEditText.getText().toString().trim();
        String passwordCredencial = passwordEditText.getText().toString().trim();
        // Only the cédula state is stored; with exactly one button checked, false means station
        // search.
        boolean tipoBusquedaCedula = login_tipo_busqueda_cedula_button.isChecked();

        LinearLayout linearlayout_separador5 = (LinearLayout)findViewById(R.id.login_linearlayout_separador5);
        LinearLayout login_label_password_incorrecto_linearlayout = (LinearLayout)findViewById(R.id.login_label_password_incorrecto_linearlayout);

        //Verifica que estos credenciales no están vacios
        if(usuarioEstacion.isEmpty() ||
                passwordCredencial.isEmpty()) {
            // Empty fields reuse the "incorrect password" row rather than a dialog.
            linearlayout_separador5.setVisibility(View.VISIBLE);
            login_label_password_incorrecto_linearlayout.setVisibility(View.VISIBLE);
            // Se corta la ejecución
            return null;
        }

        //Crea el contenido con los credenciales
        return new CredentialsHolder(usuarioEstacion, passwordCredencial, tipoBusquedaCedula);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyErrorLogin(boolean connectivity) {

        LinearLayout linearlayout_separador5 = (LinearLayout)findViewById(R.id.login_linearlayout_separador5);
        LinearLayout login_label_password_incorrecto_linearlayout = (LinearLayout)findViewById(R.id.login_label_password_incorrecto_linearlayout);
        // When connectivity is true, the inline error row is hidden and the send-error dialog is
        // shown instead. When false, only the inline row appears.
        if (connectivity) {
            linearlayout_separador5.setVisibility(View.GONE);
            login_label_password_incorrecto_linearlayout.setVisibility(View.GONE);
            //Start a new CCErrorDialog()
            CCErrorDialog errorDialogFragment = new CCErrorDialog();
            errorDialogFragment.mostrarDialog(ActivityLogin.this
                    , getString(R.string.login_error_envio_titulo)
                    , getString(R.string.login_error_envio_descripcion)
                    , true
                    , false
                    , null);
            return;
        }
        linearlayout_separador5.setVisibility(View.VISIBLE);
        login_label_password_incorrecto_linearlayout.setVisibility(View.VISIBLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifySuccessfulLogin() {

        LinearLayout linearlayout_separador5 = (LinearLayout)findViewById(R.id.login_linearlayout_separador5);
        LinearLayout login_label_password_incorrecto_linearlayout = (LinearLayout)findViewById(R.id.login_label_password_incorrecto_linearlayout);
        // Clears the error row left by an earlier failed attempt.
        linearlayout_separador5.setVisibility(View.GONE);
        login_label_password_incorrecto_linearlayout.setVisibility(View.GONE);
    }

    //endregion

    // Método privados
    private void updateToggleButtonColorStyle(ToggleButton toogleButton) {
        // Background reflects the checked state: verde_azul_3 when checked, verde_azul_2
        // otherwise. The drawable does not follow the state on its own, so this must be called
        // after every setChecked.
        toogleButton.setBackgroundResource(toogleButton.isChecked() ? R.drawable.cc_fondo_boton_verde_azul_3_trans_1 : R.drawable.cc_fondo_boton_verde_azul_2_trans_1);
    }

    //region Clase CredentialsHolder
    public class CredentialsHolder {
        public String nombreUsuario;
        public String password;
        public boolean tipoBusquedaCedula;

        CredentialsHolder(String nombreUsuario
                , String password
                , boolean tipoBusquedaCedula) {
            this.nombreUsuario = nombreUsuario;
            this.password = password;
            this.tipoBusquedaCedula = tipoBusquedaCedula;
        }
    }
    //endregion
}
