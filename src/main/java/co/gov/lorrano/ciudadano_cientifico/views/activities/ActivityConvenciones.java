package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceConvencionesPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterConvenciones;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

/**
 * ActivityConvenciones.java
 * Se encarga de mostrar las convenciones de las variables en el mapa.
 */
public class ActivityConvenciones extends FragmentActivity implements InterfaceConvencionesPresenterView{
    /**
     * Presenter que maneja la logica del activity
     */
    private PresenterConvenciones presenterConvenciones;
    /**
     * DrawerLayout principal del Activity
     */
    private DrawerLayout mDrawerLayout;

    //LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's callbacks look up views in this layout, so it must be set before start.
        setContentView(R.layout.activity_convenciones);
        //Crear Presenter
        presenterConvenciones = PresenterConvenciones.instanceOf( this, this, savedInstanceState);
        presenterConvenciones.start();
    }

    //INTERFACE PRESENTER
    @Override
    public void setupNavigationDrawer() {
        //Inicializar drawer layout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.convenciones_drawer_layout);
        //Revisar linear layout del menú
        View linearLayoutMenu = findViewById(R.id.convenciones_linearlayout_menu_left);
        // mDrawerLayout is set before these checks, so it holds a value even when the menu is
        // skipped. Each call that passes both checks puts a new menu fragment in place of the one
        // in the container, such as the one restored on recreation.
        if(linearLayoutMenu==null){

            return;
        }
        //Revisar container layout para el fragmento
        View containerLayout = linearLayoutMenu.findViewById(R.id.convenciones_containerlayout_menu_opciones);
        if(containerLayout==null){

            return;
        }
        //Inflar fragmento que corresponde al menu de opciones
        FragmentMenuOpciones fragmentMenuOpciones = FragmentMenuOpciones.newInstance(true,  mDrawerLayout);
        getSupportFragmentManager().beginTransaction().replace(R.id.convenciones_containerlayout_menu_opciones, fragmentMenuOpciones).commit();
    }

    /**
     * The title bar receives mDrawerLayout, which only setupNavigationDrawer assigns. It must run
     * after that method or the fragment gets null.
     */
    @Override
    public void setupBarraTitulo() {
        //Inicializar container layout para FragmentBarraTitulo
        View containerLayout = findViewById(R.id.convenciones_containerlayout);
        if(containerLayout==null){

            return;
        }
        //Revisar container layout para el fragmento
        View containerLayoutFragment= containerLayout.findViewById(R.id.convenciones_barra_titulo_containerlayout);
        if(containerLayoutFragment==null){

            return;
        }
        //Inflar fragmento que corresponde a la barra de titulo
        FragmentBarraTitulo fragmentBarraTitulo = FragmentBarraTitulo.newInstance(getString(R.string.titulo_activity_convenciones), false, false, false, true, false, false, false, false, false, mDrawerLayout);
        getSupportFragmentManager().beginTransaction().replace(R.id.convenciones_barra_titulo_containerlayout, fragmentBarraTitulo).commit();
    }

    /**
     * Only the typeface and colour are set here, both labels in bold and white; their text comes
     * from the layout.
     */
    @Override
    public void setUI(){
        //Fuentes
        final Typeface avenirBlackFont = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_black_assets_location));
        final Typeface avenirBoldFont = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_bold_assets_location));
        //Colores
        final int contenido1Color = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_white);
        final int contenido2Color = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_white);
        //Configurar texto1
        final TextView tituloTextView = (TextView) findViewById(R.id.convenciones_contenido1_textview);
        tituloTextView.setTypeface( avenirBoldFont);
        tituloTextView.setTextColor(contenido1Color);
        //Configurar texto2
        final TextView contenidoTextView = (TextView) findViewById(R.id.convenciones_contenido2_textview);
        contenidoTextView.setTypeface( avenirBoldFont);
        contenidoTextView.setTextColor(contenido2Color);
    }
}
