/*
 * Builds a configurable title bar and handles its taps. newInstance packs the title and ten flags
 * into the arguments Bundle. onCreateView reads them back to show or hide icons, pick icon, text
 * and background colours, and widen the title by the weight of each hidden icon group. onClick
 * routes taps: the menu icons toggle the left drawer, the back icon finishes the host activity,
 * the conventions icon opens one of two activities, and the share icon opens the share screen.
 * Sharing goes straight ahead when storage permission is held; otherwise it passes through a
 * warning dialog, a runtime request and onRequestPermissionsResult.
 */
package co.gov.lorrano.ciudadano_cientifico.views.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterCompartirDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityCompartirDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityConvenciones;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityConvencionesRuido;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCWarnDialog;

/**
 * The fragment is its own click listener, so every tappable icon is dispatched by view id in
 * onClick.
 */
public class FragmentBarraTitulo extends Fragment implements View.OnClickListener{

    /**
     * The station id is set by the caller after construction and is not written into the arguments
     * Bundle. shareFunctionality adds it to the share intent only when it is non-null.
     */
    public String getIdEstacionCiudadanosCientificos() {
        return idEstacionCiudadanosCientificos;
    }

    public void setIdEstacionCiudadanosCientificos(String idEstacionCiudadanosCientificos) {
        this.idEstacionCiudadanosCientificos = idEstacionCiudadanosCientificos;
    }

    private String idEstacionCiudadanosCientificos;

    /**
     * Read at click time to choose which conventions activity to open.
     */
    public boolean esConvencionesRuido() {
        return convencionesRuido;
    }

    public void setConvencionesRuido(boolean convencionesRuido) {
        this.convencionesRuido = convencionesRuido;
    }

    /**
     * onCreateView overwrites this from the arguments flag, so a setConvencionesRuido call made
     * before the view is created is replaced by the value given to newInstance.
     */
    private boolean convencionesRuido;
    private DrawerLayout mDrawerLayout;
    /**
     * These keys are written by newInstance and read by onCreateView. Each flag must use the same
     * constant on both sides, or getBoolean falls back to false.
     */
    private static String EXTRA_FRAGMENT_BARRA_TITULO_TITULO_MESSAGE = "fragment_barra_titulo_titulo";
    private static String EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_OPCION_MENU_MESSAGE = "fragment_barra_titulo_contiene_opcion_menu";
    private static String EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_OPCION_CONVENCIONES_MESSAGE = "fragment_barra_titulo_contiene_opcion_convenciones";
    private static String EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_OPCION_COMPARTIR_MESSAGE = "fragment_barra_titulo_contiene_opcion_compartir";
    private static String EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_ICONO_RED_AIRE_MESSAGE = "fragment_barra_titulo_contiene_icono_red_aire";
    private static String EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_ICONO_RED_RUIDO_MESSAGE = "fragment_barra_titulo_contiene_icono_red_ruido";
    private static String EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_BACKGROUND_CAFE_MESSAGE = "fragment_barra_titulo_contiene_background_cafe";
    private static String EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_BACKGROUND_BLANCO_MESSAGE = "fragment_barra_titulo_contiene_background_blanco";
    private static String EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_BACKGROUND_AZUL_MESSAGE = "fragment_barra_titulo_contiene_background_azul";
    private static String EXTRA_FRAGMENT_BARRA_TITULO_REDIRECCIONA_CONVENCIONES_RED_RUIDO_MESSAGE = "fragment_barra_titulo_redorecciona_convenciones_red_ruido";

    /**
     * Both background flags and both network-icon flags are resolved by precedence in
     * onCreateView: cafe beats blanco beats azul, and aire beats ruido. With no background flag
     * set, the bar keeps its default drawable background. When contieneOpcionMenu is false, a back
     * icon is shown in place of the menu.
     */
    public static FragmentBarraTitulo newInstance(String titulo,
                                                  boolean contieneOpcionMenu,
                                                  boolean contieneOpcionConvenciones,
                                                  boolean contieneOpcionCompartir,
                                                  boolean contieneIconoRedAire,
                                                  boolean contieneIconoRedRuido,
                                                  boolean contieneBackgroundCafe,
                                                  boolean contieneBackgroundBlanco,
                                                  boolean contieneBackgroundAzul,
                                                  boolean redireccionaConvencionesRedRuido,
                                                  DrawerLayout mDrawerLayout){

        FragmentBarraTitulo mFragmentBarraTitulo = new FragmentBarraTitulo();
        Bundle mBundle = new Bundle();

        mBundle.putString(EXTRA_FRAGMENT_BARRA_TITULO_TITULO_MESSAGE,
                          titulo);

        mBundle.putBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_OPCION_MENU_MESSAGE,
                           contieneOpcionMenu);

        mBundle.putBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_OPCION_CONVENCIONES_MESSAGE,
                           contieneOpcionConvenciones);

        mBundle.putBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_OPCION_COMPARTIR_MESSAGE,
                           contieneOpcionCompartir);

        mBundle.putBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_BACKGROUND_CAFE_MESSAGE,
                           contieneBackgroundCafe);

        mBundle.putBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_BACKGROUND_BLANCO_MESSAGE,
                           contieneBackgroundBlanco);

        mBundle.putBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_BACKGROUND_AZUL_MESSAGE,
                           contieneBackgroundAzul);

        mBundle.putBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_ICONO_RED_AIRE_MESSAGE,
                           contieneIconoRedAire);

        mBundle.putBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_ICONO_RED_RUIDO_MESSAGE,
                           contieneIconoRedRuido);

        mBundle.putBoolean(EXTRA_FRAGMENT_BARRA_TITULO_REDIRECCIONA_CONVENCIONES_RED_RUIDO_MESSAGE,
                           redireccionaConvencionesRedRuido);

        // Arguments are set here, before the fragment is attached, so onCreateView can read them
        // with getArguments().
        mFragmentBarraTitulo.setArguments(mBundle);

        // The drawer is kept only in this field, not in the arguments Bundle; a fragment the system
        // recreates takes the drawer its view sits in, in onCreateView.
        mFragmentBarraTitulo.mDrawerLayout = mDrawerLayout;

        return mFragmentBarraTitulo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle mBundle = getArguments();
        // Runs only when no drawer was passed in. It climbs from the container through its parents
        // and stops at the first DrawerLayout. If there is no container or no DrawerLayout
        // ancestor, the field stays null.
        for (ViewParent padre = container; mDrawerLayout == null && padre != null; padre = padre.getParent())
            if (padre instanceof DrawerLayout) mDrawerLayout = (DrawerLayout) padre;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View result = inflater.inflate(R.layout.fragment_barra_titulo, container, false);

        LinearLayout barraTituloLayout = result.findViewById(R.id.barra_titulo_linearlayout);

        LinearLayout menuOpcionesClaroLayout = result.findViewById(R.id.fragment_barra_titulo_icono_menu_opciones_claro_layout);
        LinearLayout menuOpcionesOscuroLayout = result.findViewById(R.id.fragment_barra_titulo_icono_menu_opciones_oscuro_layout);
        LinearLayout iconoAtrasLayout = result.findViewById(R.id.fragment_barra_titulo_icono_atras_layout);
        LinearLayout iconoConvencionesLayout = result.findViewById(R.id.fragment_barra_titulo_icono_convenciones_layout);
        LinearLayout iconoCompartirLayout = result.findViewById(R.id.fragment_barra_titulo_icono_compartir_layout);
        LinearLayout iconoIdentificacionRedLayout = result.findViewById(R.id.fragment_barra_titulo_icono_identificacion_red_layout);
        ImageView menuOpcionesClaro = result.findViewById(R.id.fragment_barra_titulo_icono_menu_opciones_claro);
        ImageView menuOpcionesOscuro = result.findViewById(R.id.fragment_barra_titulo_icono_menu_opciones_oscuro);
        ImageView iconoAtras = result.findViewById(R.id.fragment_barra_titulo_icono_atras);
        ImageView iconoConvenciones = result.findViewById(R.id.fragment_barra_titulo_icono_convenciones);
        ImageView iconoCompartir = result.findViewById(R.id.fragment_barra_titulo_icono_compartir);
        ImageView iconoRedImageView = result.findViewById(R.id.fragment_barra_titulo_icono_red_imageview);
        TextView tituloTextView = result.findViewById(R.id.fragment_barra_titulo_titulo);
        LinearLayout separador3Layout = result.findViewById(R.id.fragment_barra_titulo_icono_separador_3);
        LinearLayout separador4Layout = result.findViewById(R.id.fragment_barra_titulo_icono_separador_4);
        LinearLayout separador5Layout = result.findViewById(R.id.fragment_barra_titulo_icono_separador_5);

        // These weights come from the inflated layout and are read before any change. The title
        // later absorbs the weight of each icon group that is hidden.
        float pesoTituloTextView = ( (LinearLayout.LayoutParams) tituloTextView.getLayoutParams()).weight;
        float pesoIconoConvenciones = ( (LinearLayout.LayoutParams) iconoConvencionesLayout.getLayoutParams()).weight;
        float pesoIconoCompartir = ( (LinearLayout.LayoutParams) iconoCompartirLayout.getLayoutParams()).weight;
        float pesoIconoIdentificacionRed = ( (LinearLayout.LayoutParams) iconoIdentificacionRedLayout.getLayoutParams()).weight;
        float pesoSeparadorLayout3 = ( (LinearLayout.LayoutParams) separador3Layout.getLayoutParams()).weight;
        float pesoSeparadorLayout4 = ( (LinearLayout.LayoutParams) separador4Layout.getLayoutParams()).weight;
        float pesoSeparadorLayout5 = ( (LinearLayout.LayoutParams) separador5Layout.getLayoutParams()).weight;

        boolean contieneOpcionMenu = mBundle.getBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_OPCION_MENU_MESSAGE);

        // Exactly one of the light menu icon and the back icon is visible. The dark menu icon
        // always starts hidden and replaces the light one only on the cafe or white backgrounds.
        menuOpcionesClaroLayout.setVisibility(contieneOpcionMenu?View.VISIBLE:View.GONE);
        menuOpcionesOscuroLayout.setVisibility(View.GONE);
        iconoAtrasLayout.setVisibility(contieneOpcionMenu?View.GONE:View.VISIBLE);


        boolean contieneOpcionConvenciones = mBundle.getBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_OPCION_CONVENCIONES_MESSAGE);

        iconoConvencionesLayout.setVisibility(contieneOpcionConvenciones?View.VISIBLE:View.GONE);
        separador3Layout.setVisibility(contieneOpcionConvenciones?View.VISIBLE:View.GONE);

        // Example: with a title weight of 6, a conventions icon of 1 and a separator of 0.5,
        // hiding conventions gives 6 + 1 + 0.5 = 7.5. The bar's total weight stays the same, and
        // the title fills the freed space.
        pesoTituloTextView = contieneOpcionConvenciones?pesoTituloTextView:pesoTituloTextView + pesoIconoConvenciones + pesoSeparadorLayout3;

        boolean contieneOpcionCompartir = mBundle.getBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_OPCION_COMPARTIR_MESSAGE);

        iconoCompartirLayout.setVisibility(contieneOpcionCompartir?View.VISIBLE:View.GONE);
        separador4Layout.setVisibility(contieneOpcionCompartir?View.VISIBLE:View.GONE);

        // Same redistribution for the share icon and its separator (separator 4).
        pesoTituloTextView = contieneOpcionCompartir?pesoTituloTextView:pesoTituloTextView + pesoIconoCompartir + pesoSeparadorLayout4;

        boolean contieneIconoRedAire = mBundle.getBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_ICONO_RED_AIRE_MESSAGE);
        boolean contieneIconoRedRuido = mBundle.getBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_ICONO_RED_RUIDO_MESSAGE);

        // Both networks share one icon slot and separator 5. The slot shows when either flag is
        // true, and its weight moves to the title only when both are false.
        iconoIdentificacionRedLayout.setVisibility(contieneIconoRedAire || contieneIconoRedRuido?View.VISIBLE:View.GONE);
        separador5Layout.setVisibility(contieneIconoRedAire || contieneIconoRedRuido?View.VISIBLE:View.GONE);

        pesoTituloTextView = contieneIconoRedAire || contieneIconoRedRuido?pesoTituloTextView:pesoTituloTextView + pesoIconoIdentificacionRed + pesoSeparadorLayout5;

        // If both flags are true, the air icon wins. If neither is set, the slot is hidden and its
        // image is left as the layout defines it.
        if(contieneIconoRedAire)
            iconoRedImageView.setImageResource(R.drawable.cc_icono_identificador_red_aire);
        else if(contieneIconoRedRuido)
            iconoRedImageView.setImageResource(R.drawable.cc_icono_identificador_red_ruido);

        // This replaces any value given earlier through setConvencionesRuido.
        convencionesRuido = mBundle.getBoolean(EXTRA_FRAGMENT_BARRA_TITULO_REDIRECCIONA_CONVENCIONES_RED_RUIDO_MESSAGE);

        // Defaults are applied first: the drawable background, the light back arrow and white
        // title text. The light-background branch below then overrides them.
        barraTituloLayout.setBackgroundResource(R.drawable.cc_background_barra_titulo);
        iconoAtras.setImageResource(R.drawable.cc_icono_atras);
        tituloTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.lorrano_ciudadano_cientifico_color_white));

        boolean contieneBackgroundCafe = mBundle.getBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_BACKGROUND_CAFE_MESSAGE);
        boolean contieneBackgroundBlanco = mBundle.getBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_BACKGROUND_BLANCO_MESSAGE);
        boolean contieneBackgroundAzul = mBundle.getBoolean(EXTRA_FRAGMENT_BARRA_TITULO_CONTIENE_BACKGROUND_AZUL_MESSAGE);

        // Cafe and white are treated as light backgrounds. They swap in the dark back arrow and
        // the dark menu icon (only when the menu is enabled), and use a non-white title colour.
        // Azul keeps the light icons and white text.
        if(contieneBackgroundCafe || contieneBackgroundBlanco){

            iconoAtras.setImageResource(R.drawable.cc_icono_atras_oscuro);

            if(contieneOpcionMenu){
                menuOpcionesClaroLayout.setVisibility(View.GONE);
                menuOpcionesOscuroLayout.setVisibility(View.VISIBLE);
            }

            tituloTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1));
        }

        // Only one background colour is applied, in the order cafe, then white, then blue. With
        // none of these flags set, the drawable set above stays.
        if(contieneBackgroundCafe)
            barraTituloLayout.setBackgroundResource(R.color.lorrano_ciudadano_cientifico_color_cafe_1_trans);
        else if(contieneBackgroundBlanco)
            barraTituloLayout.setBackgroundResource(R.color.lorrano_ciudadano_cientifico_color_white);
        else if(contieneBackgroundAzul)
            barraTituloLayout.setBackgroundResource(R.color.lorrano_ciudadano_cientifico_color_azul_oscuro);

        // The new params copy only the width and height of the current ones, together with the
        // recomputed weight. Setting fresh params makes the LinearLayout lay the title out again
        // with the new share.
        LinearLayout.LayoutParams tituloTextViewLayoutParams = new LinearLayout.LayoutParams(((LinearLayout.LayoutParams) tituloTextView.getLayoutParams()).width,
                                                                                             ((LinearLayout.LayoutParams) tituloTextView.getLayoutParams()).height,
                                                                                             pesoTituloTextView);

        tituloTextView.setLayoutParams(tituloTextViewLayoutParams);

        // The font is loaded from the asset path stored in a string resource. A new Typeface is
        // created each time the view is built.
        tituloTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),getString(R.string.avenir_bold_assets_location)));
        tituloTextView.setText(mBundle.getString(EXTRA_FRAGMENT_BARRA_TITULO_TITULO_MESSAGE));

        // Listeners go on the ImageViews, not their wrapping layouts, so only taps on the icon
        // images reach onClick. The network icon gets no listener and is display only.
        menuOpcionesClaro.setOnClickListener(this);
        menuOpcionesOscuro.setOnClickListener(this);
        iconoAtras.setOnClickListener(this);
        iconoConvenciones.setOnClickListener(this);
        iconoCompartir.setOnClickListener(this);

        return result;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped ImageView. An id not listed here is ignored.
        switch(view.getId()){

            case R.id.fragment_barra_titulo_icono_menu_opciones_claro:
            case R.id.fragment_barra_titulo_icono_menu_opciones_oscuro:
                // Both menu variants toggle the same drawer. Only one of them is visible,
                // depending on the background.
                abrirDrawerLayoutLeft();
                break;
            case R.id.fragment_barra_titulo_icono_atras:
                // Back closes the whole host activity rather than popping a fragment back stack
                // entry.
                getActivity().finish();
                break;
            case R.id.fragment_barra_titulo_icono_convenciones:
                // The choice is made at tap time, so it follows whatever onCreateView or the
                // setter last stored.
                if(esConvencionesRuido())
                    startActivity(new Intent(getActivity(),ActivityConvencionesRuido.class));
                else
                    startActivity(new Intent(getActivity(),ActivityConvenciones.class));
                break;
            case R.id.fragment_barra_titulo_icono_compartir:
                // Without permission, sharing is deferred. It resumes in
                // processRequestedPermissionsResults only if the user accepts the explanation and
                // grants the request.
                if (!hasMemoryPermission())
                    provideMemoryPermissionExplanation();
                else{
                    shareFunctionality();
                }
                break;
        }
    }

    /**
     * A single-entry array, so hasMemoryPermission checks only index 0.
     */
    private final String[] permissionsNeeded = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //Chequea permisos de memoria (Flujo principal)
    private boolean hasMemoryPermission() {
        // Below Android M, permissions are granted at install time, so the check returns true
        // without querying.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(getContext(), permissionsNeeded[0]) ==   PackageManager.PERMISSION_GRANTED);
    }

    //Provee la explicación inicial de permisos de Storage (Flujo alterno)
    private void provideMemoryPermissionExplanation(){
        // The OK button continues to the system permission request. Cancel does nothing, which
        // abandons the share.
        new CCWarnDialog().mostrarDialog(getActivity(),
                getString(R.string.label_info_solicitud_permiso),
                getString(R.string.label_info_solicitud_permiso_description_memoria),
                true,
                false,
                new CCWarnDialog.InterfaceWarningDialog() {
                    @Override
                    public void buttonOkPressed() {
                        memoryPermissionExplanationAlreadyProvided();
                    }

                    @Override
                    public void buttonCancelPressed() {

                    }
                });
    }

    //Solicita permisos de almacenamiento (Flujo alterno)
    private void memoryPermissionExplanationAlreadyProvided() {
        // The request code must match the case in onRequestPermissionsResult, or the result is
        // ignored.
        requestPermissions(permissionsNeeded, Constants.TAG_REQUEST_PERMISSION_SHARE_MENU_OPTION);
    }

    @Override
    public void onRequestPermissionsResult(int requestId, @NonNull String[] permissions,
                                           @NonNull int[] grantResults){
        // Only this fragment's share request code is handled. Results for any other code are
        // dropped.
        switch (requestId) {
            case Constants.TAG_REQUEST_PERMISSION_SHARE_MENU_OPTION:
                processRequestedPermissionsResults(grantResults);
        }
    }

    //Chequea los resultados de la solicitud de permisos (Flujo alterno)
    private void processRequestedPermissionsResults(@NonNull int[] grantResults){
        // Sharing needs every result to be granted, and the loop stops at the first denial. An
        // empty grantResults array skips the loop, leaves the flag true and goes on to share.
        boolean allPermissionsGranted = true;

        for(int grantResult: grantResults)
            if(grantResult != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            }

        if (allPermissionsGranted){
            shareFunctionality();
        } else{
            inflatePermissionsErrorDialog();
        }
    }

    private void inflatePermissionsErrorDialog(){
        // This dialog only informs the user that sharing is blocked. Both callbacks are empty, so
        // no retry is made.
        new CCErrorDialog().mostrarDialog(getActivity(),
                getString(R.string.label_error_permission_not_granted_titulo),
                getString(R.string.label_error_permission_not_granted_description_memory),
                true,
                false,
                new CCErrorDialog.InterfaceErrorDialog() {
                    @Override
                    public void buttonCancelPressed() {
                    }

                    @Override
                    public void buttonOkPressed() {

                    }
                });
    }

    private void shareFunctionality() {
        // The share activity is always started. The station id extra is added only when a caller
        // has set one, so the receiver may get no id.
        Intent compartirDetalleEstacionIntent = new Intent(getActivity(), ActivityCompartirDetalleEstacion.class);
        if (this.idEstacionCiudadanosCientificos != null)
            compartirDetalleEstacionIntent.putExtra(PresenterCompartirDetalleEstacion.EXTRA_ID_ESTACION_MESSAGE, this.idEstacionCiudadanosCientificos);
        startActivity(compartirDetalleEstacionIntent);
    }

    //Función que abre o cierra el menú izquierdo
    public void abrirDrawerLayoutLeft(){
        // Toggles the left drawer: it closes the drawer when open and opens it otherwise.
        // mDrawerLayout must have been supplied by newInstance or found among the container's
        // ancestors before a menu icon is tapped.
        if(mDrawerLayout.isDrawerOpen(Gravity.LEFT))
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        else
            mDrawerLayout.openDrawer(Gravity.LEFT);
    }
}
