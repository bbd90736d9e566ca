/*
 * Shows the chart screen for one noise-monitoring station. onCreate loads the layout and starts
 * PresenterGraficaEstacionRuido, which calls back the interface methods here to build the options
 * drawer, the title bar, the pager adapter and the tabs. mDrawerLayout is the shared state: only
 * setupNavigationDrawer assigns it, and setupBarraTitulo passes it to the title bar fragment, so
 * the drawer must be set up first or the title bar gets null. Tab colors are recomputed from the
 * selected tab on every pager scroll. On a data error, a dialog sends the user to the station
 * detail screen.
 */
package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionRuidoPresenterActivity;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterGraficaEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterGraficaEstacionContenido;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

public class ActivityGraficaEstacionRuido extends FragmentActivity implements InterfaceGraficaEstacionRuidoPresenterActivity {

    //region Declaración de variables globales
    private PresenterGraficaEstacionRuido presenterGraficaEstacionRuido;
    /**
     * Assigned by setupNavigationDrawer before its container checks, so it is set even when that
     * method returns early; it stays null until that method runs.
     */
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

        super.onCreate(savedInstanceState);

        // Set this activity right content
        setContentView(R.layout.activity_grafica_estacion_ruido);

        // ESTABLECE EL PRESENTADOR DE ESTA ACTIVIDAD
        presenterGraficaEstacionRuido = PresenterGraficaEstacionRuido.instanceOf(this, this, savedInstanceState, getIntent());

        // La instancia de la clase PresenterGraficaEstacionRuido inicia su ejecución
        presenterGraficaEstacionRuido.start();
    }

    //endregion

    //region Métodos Implements InterfaceGraficaEstacionRuidoPresenterActivity

    /**
     * {@inheritDoc}
     */
    @Override
    public void setupNavigationDrawer() {
        //Obtener el drawerLayout de la actividad
        this.mDrawerLayout = (DrawerLayout) findViewById(R.id.grafica_estacion_ruido_drawer_layout);
        // Each missing container makes the method return silently, so a layout without the left
        // menu just gets no options menu.
        View containerLayoutMenuLeft = findViewById(R.id.grafica_estacion_ruido_linearlayout_menu_left);
        if(containerLayoutMenuLeft == null) {
            return;
        }
        //Obtener el layout del menu de opciones
        View containerLayoutMenuOpciones = containerLayoutMenuLeft.findViewById(R.id.grafica_estacion_ruido_containerlayout_menu_opciones);
        if(containerLayoutMenuOpciones == null) {
            return;
        }
        // Crear el fragmento del menu de opciones
        FragmentMenuOpciones fragmentMenuOpciones = FragmentMenuOpciones.newInstance(true, this.mDrawerLayout);
        // replace swaps out any menu fragment already in the container, so running this again
        // leaves a single menu fragment instead of stacking another.
        android.support.v4.app.FragmentManager fragmentMenuOpcionesMgr = getSupportFragmentManager();
        FragmentTransaction fragmentMenuOpcionesTx = fragmentMenuOpcionesMgr.beginTransaction();
        //Añadir el fragmento de la barra de menú al layout elegido
        fragmentMenuOpcionesTx.replace(R.id.grafica_estacion_ruido_containerlayout_menu_opciones, fragmentMenuOpciones).commit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setupBarraTitulo(EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos) {

        //Obtener el layout elegido donde se agrega el fragmento
        View containerLayout = findViewById(R.id.grafica_estacion_ruido_containerlayout);
        if(containerLayout == null) {
            return;
        }
        //Obtener el layout elegido donde se agrega el fragmento
        View barraTituloContainerLayout = containerLayout.findViewById(R.id.grafica_estacion_ruido_barra_titulo_containerlayout);
        if(barraTituloContainerLayout == null) {
            return;
        }
        // Para dar formato al título de la estación [CODIGO][SEPARADOR] [NOMBRE]
        String textoAMostrar = getString(R.string.grafica_estaciones_ruido_texto_no_disponible_largo);
        // Example: a station with codigo "R12" and nombre "Parque" gives "R12", then the separator
        // string, a space, and "Parque". A null station keeps the long not-available text instead.
        if(estacionRuidoCiudadanosCientificos != null) {
            StringBuilder textoAMostrarBuilder = new StringBuilder();
            textoAMostrarBuilder.append(estacionRuidoCiudadanosCientificos.getCodigo());
            textoAMostrarBuilder.append(getString(R.string.grafica_estaciones_texto_separador_titulo)).append(" ");
            textoAMostrarBuilder.append(estacionRuidoCiudadanosCientificos.getNombreAplicacion());
            textoAMostrar = textoAMostrarBuilder.toString();
        }

        //Crear el fragmento
        FragmentBarraTitulo fragmentBarraTitulo = FragmentBarraTitulo.newInstance(textoAMostrar
                , false
                , false
                , false
                , false
                , true
                , false
                , false
                , true
                , true
                , this.mDrawerLayout);

        // replace, not add: the new title bar takes the place of the one in the container, such as
        // the one restored on recreation.
        android.support.v4.app.FragmentManager fragmentBarraTituloMgr = getSupportFragmentManager();
        FragmentTransaction fragmentBarraTituloTx = fragmentBarraTituloMgr.beginTransaction();
        fragmentBarraTituloTx.replace(R.id.grafica_estacion_ruido_barra_titulo_containerlayout, fragmentBarraTitulo).commit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inflateErrorExtractingData(final String idEstacion) {

        CCErrorDialog ccErrorDialog = new CCErrorDialog();
        ccErrorDialog.mostrarDialog(this
                , getString(R.string.label_error_carga_grafica_estaciones_ruido_info_estacion_cc_titulo)
                , getString(R.string.label_error_carga_grafica_estaciones_ruido_info_estacion_cc_descripcion)
                , true
                , false
                , new CCErrorDialog.InterfaceErrorDialog() {
                    @Override
                    public void buttonOkPressed() {
                        // OK opens the noise station detail screen for the same station id.
                        // finish() then removes this chart screen, so going back from the detail
                        // screen does not return to the chart that failed to load.
                        Intent intent = new Intent(ActivityGraficaEstacionRuido.this, ActivityDetalleEstacionRuido.class);
                        intent.putExtra("detalle_estacion_ruido_activity_message_id_estacion", idEstacion);
                        startActivity(intent);
                        finish();
                    }

                    // Cancel takes no action here, so this activity stays open behind whatever the
                    // dialog does.
                    @Override
                    public void buttonCancelPressed() {}
                });
    }

    //endregion

    private void organizeTabCustomView(View tab, String tabTitle) {

        //Set the fonts types and text to tabs custom views
        TextView textViewTitle = (TextView) tab.findViewById(R.id.tab_layout_title);

        // The bold font is loaded from assets on every call, which is once per tab when setupTabs
        // runs.
        Typeface text_font_bold = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_bold_assets_location));
        textViewTitle.setTypeface(text_font_bold);
        textViewTitle.setText(tabTitle);
    }

    /**
     * The selected tab gets a white background with dark blue text. Unselected tabs alternate
     * between medium blue and light blue, both with white text, starting with medium blue. The
     * alternation advances only past unselected tabs. Example with four tabs and tab 1 selected:
     * tab 0 is medium, tab 1 is white, tab 2 is light, and tab 3 is medium.
     */
    private void updateTabsBackground(TabLayout tabLayout) {

        int tabsLayoutBackgroundColor = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_white);
        int tabViewBackgroundColor = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_azul_oscuro_grafica);
        int colorAzulMedio = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_azul_medio);
        int fontColorAzulMedio = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_white);
        int colorAzulClaro = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_azul_claro);
        int fontColorAzulClaro = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_white);
        // Unselected tabs alternate between medium blue and light blue
        int currentTabBackgroundColor = colorAzulMedio;
        int currentTabFontColor = fontColorAzulMedio;

        //Get layout views from tabLayout
        ViewGroup tabLayoutViews = (ViewGroup) tabLayout.getChildAt(0);

        // The loop expects the first child of the TabLayout to hold one view per tab, in tab
        // order. Each tab view must contain the tab_layout_title view that setupTabs adds, so this
        // method must run only after those custom views are set.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            //Get the current view for i tab
            View tabView = tabLayoutViews.getChildAt(i);
            //Get the current text view in tab layout. This is the Custom View XML we made in the TabLayout.
            TextView currentTabTextView = (TextView) tabView.findViewById(R.id.tab_layout_title);

            if (tabView.isSelected()) {
                tabView.setBackgroundColor(tabsLayoutBackgroundColor);
                currentTabTextView.setTextColor(tabViewBackgroundColor);
            } else {
                tabView.setBackgroundColor(tabsLayoutBackgroundColor);
                tabView.setBackgroundColor(currentTabBackgroundColor);
                currentTabTextView.setTextColor(currentTabFontColor);
                // This swaps to the other color pair for the next unselected tab.
                if (currentTabBackgroundColor == colorAzulMedio) {
                    currentTabFontColor = fontColorAzulClaro;
                    currentTabBackgroundColor = colorAzulClaro;
                } else {
                    currentTabBackgroundColor = colorAzulMedio;
                    currentTabFontColor = fontColorAzulMedio;
                }
            }
        }
    }

    /**
     * Only tabs that already exist are filled in, through getTabAt, so the layout must already
     * have at least as many tabs as there are titles. bindTabsToViewPager creates such tabs from
     * the pager adapter. If there are more titles than tabs, getTabAt returns null. The TabLayout
     * is returned to the caller.
     */
    @Override
    public TabLayout setupTabs(String[] titulosTabs) {
        TabLayout tabs = (TabLayout)findViewById(R.id.grafica_estacion_ruido_tab_layout);
        int position = 0;
        for (String tab : titulosTabs) {
            // The view is inflated without a parent; setCustomView then attaches it to the tab.
            View customView = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
            organizeTabCustomView(customView, tab);
            tabs.getTabAt(position).setCustomView(customView);

            position++;
        }
        // Colors are applied once here, so the tabs are styled before any scroll happens.
        updateTabsBackground(tabs);
        return tabs;
    }

    @Override
    public void bindAdapterToViewPager(TabsAdapterGraficaEstacionContenido adapter) {
        // Pages come from this adapter. It must be set before bindTabsToViewPager, because
        // setupWithViewPager builds the tabs from the adapter's pages.
        ViewPager viewPager = (ViewPager)findViewById(R.id.grafica_estacion_ruido_view_pager);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void bindTabsToViewPager() {
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.grafica_estacion_ruido_tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.grafica_estacion_ruido_view_pager);
        // Linking the tabs to the pager keeps tab selection and the current page in step. It also
        // recreates the tabs from the adapter, which is why setupTabs fills in custom views
        // afterwards.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a swipe and when a tap on a tab moves the
                // pager. Recoloring on every callback keeps the colors following the selected tab.
                // The other two callbacks are left empty.
                updateTabsBackground(tabLayout);
            }

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }
}
