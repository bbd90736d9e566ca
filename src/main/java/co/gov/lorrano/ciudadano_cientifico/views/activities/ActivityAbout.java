/*
 * Shows a screen whose body is an HTML page loaded from the app's assets into a WebView, framed by
 * a side drawer menu and a title bar. The activity implements the presenter's view interface, and
 * the three overridden methods are the callbacks PresenterAbout can invoke after start.
 * setupNavigationDrawer stores the DrawerLayout in mDrawerLayout, which setupBarraTitulo then
 * hands to the title bar fragment. For that reason drawer setup must run first, or the bar
 * receives null.
 */
package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceAboutPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterAbout;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

public class ActivityAbout extends FragmentActivity implements InterfaceAboutPresenterView {
    //DrawerLayout. Se maneja en la actividad
    private DrawerLayout mDrawerLayout;
    //Presenter
    private PresenterAbout presenterAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the presenter is created and started, because the setup
        // callbacks look up views by id and would get null otherwise.
        super.onCreate(savedInstanceState);
        //Cargamos el layout correspondiente
        this.setContentView(R.layout.activity_acerca_de);
        //Instanciamos al PresenterAbout
        presenterAbout = PresenterAbout.instanceOf(this, this, savedInstanceState);
        //Le damos start del ciclo de vida del Presenter
        presenterAbout.start();
    }

    @Override
    public void setupNavigationDrawer(){
        //Obtenemos el DrawerLayout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.acerca_de_drawer_layout);
        //Obtenemos el contenedor del menu de opciones desde el LinearLayout
        View contenedorLayoutMenuOpciones = findViewById(R.id.acerca_de_linearlayout_menu_left);
        //Hacemos una validación de existencia
        if (contenedorLayoutMenuOpciones == null){ return; }
        // The menu fragment is added only when both the outer and inner containers exist, so
        // replace never targets an id missing from this layout.
        View layoutContenedorMenuOpciones = contenedorLayoutMenuOpciones.findViewById(R.id.acerca_de_containerlayout_menu_opciones);
        if (layoutContenedorMenuOpciones == null) { return; }
        //Inflamos el fragmento del menu de opciones
        FragmentMenuOpciones fragmentMenuOpciones =
                FragmentMenuOpciones.newInstance(true, mDrawerLayout);
        //Agregamos el fragmento
        getSupportFragmentManager().beginTransaction().replace(R.id.acerca_de_containerlayout_menu_opciones, fragmentMenuOpciones).commit();
    }

    @Override
    public void setupBarraTitulo(){
        //Obtenemos el contenedor del fragmento
        View layoutContenedorBarraTitulo = findViewById(R.id.acerca_de_containerlayout);
        //Hacemos una validación de existencia
        if (layoutContenedorBarraTitulo == null){ return; }
        View containerLayout = layoutContenedorBarraTitulo.findViewById(R.id.acerca_de_barra_titulo_containerlayout);
        if (containerLayout == null) { return; }
        // Passes the title text, nine false flags and the drawer. mDrawerLayout is still null here
        // if setupNavigationDrawer has not run yet.
        FragmentBarraTitulo fragmentBarraTitulo =
                FragmentBarraTitulo.newInstance(getString(R.string.titulo_activity_acerca_de), false, false, false, false, false, false, false, false, false, mDrawerLayout);
        // commit only schedules the transaction, so the fragment is attached later on the main
        // thread, not before this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.acerca_de_barra_titulo_containerlayout, fragmentBarraTitulo).commit();
    }

    @Override
    public void finishLoadingUI(){
        //Creamos las tipografías
        Typeface tipografiaAvenirPesado = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_heavy_assets_location));
        // Each createFromAsset reads a font path from a string resource. A path with no matching
        // asset makes it throw a RuntimeException.
        Typeface tipografiaAvenirPesadillo = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_black_assets_location));
        Typeface tipoGrafiaAvenirNegrita = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_bold_assets_location));
        Typeface tipoGrafiaAvenirNormal = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_assets_location));
        Typeface tipografiaAvenirInclinada = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_heavy_oblique_assets_location));


        //Componemos en el webView el documento html
        final WebView htmlWebView = (WebView) this.findViewById(R.id.acerca_de_contenedor_contenido_html_webview);
        final WebSettings htmlWebViewSetting = htmlWebView.getSettings();
        htmlWebViewSetting.setBuiltInZoomControls(false);
        // JavaScript is enabled so that scripts inside the bundled HTML page can run.
        htmlWebViewSetting.setJavaScriptEnabled (true);
        final WebViewClient clienteVistaWeb = new WebViewClient();
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an outside browser.
        htmlWebView.setWebViewClient(clienteVistaWeb);
        htmlWebView.loadUrl("file:///android_asset/"+this.getString(R.string.html_acerca_de_assets_location));

        //Obtenemos los colores
        final int colorTintaDegradado = ContextCompat.getColor(ActivityAbout.this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_2_trans_1);

        //Obtenemos las dimensiones de la pantalla
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the default display's current size, which widthPixels and
        // heightPixels then report in pixels.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int anchoPantalla = displayMetrics.widthPixels;
        int altoPantalla = displayMetrics.heightPixels;
    }
}
