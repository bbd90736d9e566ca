package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceBusquedaEstacionPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterBusquedaEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCInfoDialog;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

/**
 * Station search screen. The presenter is the click listener for the search icon, supplies the
 * list's layout manager, scroll listener and adapter, and toggles the loading card and the enabled
 * state of the inputs through these callbacks.
 */
public class ActivityBusquedaEstacion extends FragmentActivity implements InterfaceBusquedaEstacionPresenterView {
    /**
     * DrawerLayout. Se maneja en la actividad como tal.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * PresenterBusquedaEstacion
     */
    private PresenterBusquedaEstacion presenterBusquedaEstacion;
    /**
     * Contenedor de la lista de estaciones
     */
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be in place before the presenter starts, because its callbacks look
        // views up by id.
        super.onCreate(savedInstanceState);
        //Cargamos el layout correspondiente
        this.setContentView(R.layout.activity_buscar_estacion);
        //Instanciamos al PresenterBusquedaEstacion
        presenterBusquedaEstacion = PresenterBusquedaEstacion.instanceOf(this, this, savedInstanceState);
        //Le damos start al ciclo de vida del Presenter
        presenterBusquedaEstacion.start();
    }

    /**
     * Must run before setupBarraTitulo, which hands mDrawerLayout to the title bar and would
     * otherwise pass null.
     */
    @Override
    public void setupNavigationDrawer(){
        //Obtenemos el DrawerLayout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.buscar_estacion_drawer_layout);
        //Obtenemos el contenedor del menu de opciones desde el LinearLayout
        View contenedorLayoutMenuOpciones = findViewById(R.id.buscar_estacion_linearlayout_menu_left);
        //Hacemos una validación de existencia
        if (contenedorLayoutMenuOpciones == null){ return; }
        // The menu fragment is only added when both the left-side layout and its inner container
        // exist in this layout.
        View layoutContenedorMenuOpciones = contenedorLayoutMenuOpciones.findViewById(R.id.buscar_estacion_containerlayout_menu_opciones);
        if (layoutContenedorMenuOpciones == null) { return; }
        //Inflamos el fragmento del menu de opciones
        FragmentMenuOpciones fragmentMenuOpciones =
                FragmentMenuOpciones.newInstance(true, mDrawerLayout);
        //Agregamos el fragmento
        getSupportFragmentManager().beginTransaction().replace(R.id.buscar_estacion_containerlayout_menu_opciones, fragmentMenuOpciones).commit();
    }

    @Override
    public void setupBarraTitulo(){
        //Obtenemos el contenedor del fragmento
        View layoutContenedorBarraTitulo = findViewById(R.id.buscar_estacion_containerlayout);
        //Hacemos una validación de existencia
        if (layoutContenedorBarraTitulo == null){ return; }
        View containerLayout = layoutContenedorBarraTitulo.findViewById(R.id.buscar_estacion_barra_titulo_containerlayout);
        if (containerLayout == null) { return; }
        // Uses the no-title string. The drawer passed here is whatever setupNavigationDrawer
        // stored, possibly null if it has not run.
        FragmentBarraTitulo fragmentBarraTitulo =
                FragmentBarraTitulo.newInstance(getString(R.string.barra_titulo_titulo_sin_titulo), true, false, false, true, false, true, false, false, false, mDrawerLayout);
        getSupportFragmentManager().beginTransaction().replace(R.id.buscar_estacion_barra_titulo_containerlayout, fragmentBarraTitulo).commit();
    }

    @Override
    public void setupContenidoBusqueda(){
        //Tipografía que se utilizará en la interfaz
        final Typeface avenirNormal = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_assets_location));
        //Obtenemos los distintos colores que debemos utilizar en el layout
        final int colorTintaBarraBusqueda = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        final int colorFondoPasivoBarraBusqueda = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_1);
        final int colorTintaTextoAyuda = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        //Queremos interactuar con la barra de búsqueda. Hay que personalizar los colores, la tipografía y tamaño de la letra
        final EditText barraBusquedaEditText = (EditText) this.findViewById(R.id.buscar_estacion_query_edittext);
        barraBusquedaEditText.setTypeface(avenirNormal);
        barraBusquedaEditText.setTextColor(colorTintaBarraBusqueda);
        barraBusquedaEditText.setHintTextColor(colorTintaBarraBusqueda);

        //Debido a que también queremos interactuar con la imagen interna en el EditText para la búsqueda, debemos ubicarla
        final ImageView iconoBusqueda = (ImageView) this.findViewById(R.id.buscar_estacion_barra_busqueda_icono_busqueda_imageview);
        //Le ponemos el listener para medir los eventos que hay allí
        final View.OnClickListener busquedaOnClickListener = presenterBusquedaEstacion;
        // The presenter itself receives the icon's clicks, so it starts the search, not this
        // activity.
        iconoBusqueda.setOnClickListener(busquedaOnClickListener);

        //Obtenemos el Textview que indica el texto de ayuda de la Actividad
        final TextView textoAyudaTextView = (TextView) this.findViewById(R.id.buscar_estacion_texto_ayuda_imageview);
        textoAyudaTextView.setTypeface(avenirNormal);
        textoAyudaTextView.setTextColor(colorTintaTextoAyuda);
    }

    /**
     * Must run before setRecyclerViewOnScrollListener and setRecyclerViewAdapter. Both dereference
     * mRecyclerView without a null check.
     */
    @Override
    public void initiateRecyclerView(LinearLayoutManager contenedorLayoutManager){
        //Obtenemos el contenedor
        mRecyclerView = (RecyclerView) findViewById(R.id.buscar_estacion_lista_busqueda_recyclerview);
        //Le mandamos la instrucción de que tiene un tamaño fijo
        mRecyclerView.setHasFixedSize(true);
        //Le seteamos su contenedor
        mRecyclerView.setLayoutManager(contenedorLayoutManager);
    }

    @Override
    public void setRecyclerViewOnScrollListener(RecyclerView.OnScrollListener onScrollListener){
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void startAnimation(){
        //Vamos a mostrar un proceso de cargando. Traemos el cardView
        final CardView cardViewAnimacionCarga = (CardView) this.findViewById(R.id.buscar_estacion_lista_busqueda_loading_cardview);
        //Traemos el icon view
        final ImageView iconoAnimacionCarga = (ImageView) this.findViewById(R.id.buscar_estacion_lista_busqueda_loading_imageview);
        // If either loading view is missing from the layout, the call does nothing instead of
        // throwing.
        if (cardViewAnimacionCarga == null || iconoAnimacionCarga == null) { return; }
        //Le asignamos el icono con la animación
        iconoAnimacionCarga.setImageResource(R.drawable.cc_icono_animacion_carga);
        //Creamos el animationDrawable
        final AnimationDrawable animacionIconoCarga = (AnimationDrawable) iconoAnimacionCarga.getDrawable();
        //Le decimos al cardview que se muestre
        cardViewAnimacionCarga.setVisibility(CardView.VISIBLE);
        //Empezamos la animación
        animacionIconoCarga.start();
    }

    @Override
    public void stopAnimation(){
        //Vamos a ocultar el proceso de cargando. Traemos el cardView
        final CardView cardViewAnimacionCarga = (CardView) this.findViewById(R.id.buscar_estacion_lista_busqueda_loading_cardview);
        //Traemos el icon view
        final ImageView iconoAnimacionCarga = (ImageView) this.findViewById(R.id.buscar_estacion_lista_busqueda_loading_imageview);
        // Same guard as startAnimation: missing views make this a no-op.
        if (cardViewAnimacionCarga == null || iconoAnimacionCarga == null) { return; }
        //Le asignamos el icono con la animación
        iconoAnimacionCarga.setImageResource(R.drawable.cc_icono_animacion_carga);
        //Creamos el animationDrawable
        final AnimationDrawable animacionIconoCarga = (AnimationDrawable) iconoAnimacionCarga.getDrawable();
        //Le decimos al cardview que se oculte
        cardViewAnimacionCarga.setVisibility(CardView.GONE);
        //Detenemos la animación
        animacionIconoCarga.stop();
    }

    @Override
    public void inflateEmptyQueryResultsDialog(){
        CCInfoDialog infoDialog = new CCInfoDialog();
        infoDialog.mostrarDialog(this, getString(R.string.buscar_estacion_cc_sin_resultados_titulo), getString(R.string.buscar_estacion_cc_sin_resultados_descripcion), true, false, null);
    }

    @Override
    public void inflateQueryWithErrorsDialog(){
        CCErrorDialog errorDialog = new CCErrorDialog();
        errorDialog.mostrarDialog(this, getString(R.string.buscar_estacion_cc_error_titulo), getString(R.string.buscar_estacion_cc_error_descripcion), true, false, null);
    }

    @Override
    public void setRecyclerViewAdapter(RecyclerView.Adapter recyclerViewAdapter){ mRecyclerView.setAdapter(recyclerViewAdapter); }

    @Override
    public void lockSearchButton(){ //Hacemos un disable al ícono de de búsqueda
        final ImageView iconoBusqueda = (ImageView) this.findViewById(R.id.buscar_estacion_barra_busqueda_icono_busqueda_imageview);
        // A disabled view delivers no clicks, so the presenter gets no new search request until
        // unlockSearchButton runs.
        iconoBusqueda.setEnabled(false);
    }

    @Override
    public void unlockSearchButton(){ //Hacemos un enable al ícono de de búsqueda
        final ImageView iconoBusqueda = (ImageView) this.findViewById(R.id.buscar_estacion_barra_busqueda_icono_busqueda_imageview);
        iconoBusqueda.setEnabled(true);
    }

    @Override
    public void lockSearchEditText(){ //Hacemos un disable al edittext de la búsqueda
        final EditText barraBusquedaEditText = (EditText) this.findViewById(R.id.buscar_estacion_query_edittext);
        // While disabled, the query cannot be edited. unlockSearchEditText restores it.
        barraBusquedaEditText.setEnabled(false);
    }

    @Override
    public void unlockSearchEditText(){ //Hacemos un enable al edittext de la búsqueda
        final EditText barraBusquedaEditText = (EditText) this.findViewById(R.id.buscar_estacion_query_edittext);
        barraBusquedaEditText.setEnabled(true);
    }
}
