/*
 * Shows a station's charts in tabs. onCreate sets the layout, then builds and starts a
 * PresenterGraficaEstacion from this activity, its saved state and launching intent. The view
 * callbacks set up the side menu and title bar fragments, bind a pager adapter, link a TabLayout
 * to the pager, and give each tab a custom view whose background marks the selected tab. The tab
 * calls depend on order: bindAdapterToViewPager gives the pager its adapter, bindTabsToViewPager
 * then creates one tab per page, and setupTabs only then has tabs to decorate. When extracting
 * data fails, the error dialog's OK button returns to the detail screen for the same station.
 */
package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionPresenterActivity;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterGraficaEstacion;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterGraficaEstacionContenido;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

/**
 * Actividad que despliega las diferentes gráficas de una estación de ciudadanos científicos.
 */
public class ActivityGraficaEstacion extends FragmentActivity
        implements InterfaceGraficaEstacionPresenterActivity {

    private PresenterGraficaEstacion presenterGraficaEstacion;
    /**
     * Null until setupNavigationDrawer runs; the title bar built later receives whatever it holds
     * at that time.
     */
    private DrawerLayout             mDrawerLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before the presenter starts, since the callbacks look up their views in this
        // layout.
        setContentView(R.layout.activity_grafica_estacion);
        this.presenterGraficaEstacion = PresenterGraficaEstacion
                .instanceOf(this, this, savedInstanceState, this.getIntent());
        this.presenterGraficaEstacion.start();
    }

    @Override
    public void setupNavigationDrawer() {

        // Read before the menu fragment is built so the fragment receives the drawer, or null if
        // the layout has none.
        this.mDrawerLayout = (DrawerLayout) findViewById(
                                                R.id.grafica_estacion_drawer_layout
        );
        final View linearLayout = findViewById(R.id.grafica_estacion_linearlayout_menu_left);
        if(linearLayout != null) {
            final View menuOpcionesContainerLayout = linearLayout.findViewById(R.id.grafica_estacion_containerlayout_menu_opciones);
            if(menuOpcionesContainerLayout != null) {
                final FragmentMenuOpciones fragmentMenuOpciones = FragmentMenuOpciones.newInstance(
                        true,
                        this.mDrawerLayout
                );
                // replace, not add, so a repeated call swaps the menu fragment instead of stacking
                // another one; the commit runs later on the main thread.
                this.getSupportFragmentManager().beginTransaction().replace(
                        R.id.grafica_estacion_containerlayout_menu_opciones,
                        fragmentMenuOpciones
                ).commit();
            }
        }


    }

    @Override
    public void setupBarraTitulo(final EstacionCiudadanosCientificos estacionCiudadanosCientificos) {

        final View containerLayout = findViewById(R.id.grafica_estacion_containerlayout);
        if(containerLayout != null) {
            final View barraTituloContainerLayout = containerLayout.findViewById(R.id.grafica_estacion_barra_titulo_containerlayout);
            if(barraTituloContainerLayout != null) {
                // Title is code, separator, a space and application name, or the long
                // not-available text for a null station; unlike the detail screens, no station id
                // is set on the fragment afterwards.
                final FragmentBarraTitulo fragmentBarraTitulo =
                        FragmentBarraTitulo.newInstance(
                                ((estacionCiudadanosCientificos != null)?
                                        estacionCiudadanosCientificos.getCodigo() +
                                                this.getString(
                                                        R.string.grafica_estaciones_texto_separador_titulo
                                                ) + " " +
                                                estacionCiudadanosCientificos.getNombreAplicacion() :
                                        this.getString(R.string.grafica_estaciones_texto_no_disponible_largo)
                                ),
                                false,
                                false,
                                false,
                                true,
                                false,
                                false,
                                false,
                                false,
                                false,
                                this.mDrawerLayout
                        );
                // replace keeps at most one title bar fragment in the slot even if this method
                // runs again.
                this.getSupportFragmentManager().beginTransaction().replace(
                        R.id.grafica_estacion_barra_titulo_containerlayout,
                        fragmentBarraTitulo
                ).commit();
            }
        }

    }

    @Override
    public void inflateErrorExtractingData(final String idEstacion) {

        final CCErrorDialog errorDialog = new CCErrorDialog();
        // On OK, the listener opens the detail screen for the same station and finishes this one,
        // so the user does not stay on a chart screen without data.
        errorDialog.mostrarDialog(
                this,
                this.getString(R.string.label_error_carga_grafica_estaciones_info_estacion_cc_titulo),
                this.getString(R.string.label_error_carga_grafica_estaciones_info_estacion_cc_descripcion),
                true,
                false,
                new CCErrorDialog.InterfaceErrorDialog() {
                    @Override
                    public void buttonOkPressed() {

                        final Intent intent = new Intent(
                                ActivityGraficaEstacion.this,
                                ActivityDetalleEstacion.class
                        );
                        // The key is a literal here, while PresenterDetalleEstacion is built from
                        // this intent, so the two sides must use the same string.
                        intent.putExtra(
                                "detalle_estacion_activity_message_id_estacion",
                                idEstacion
                        );
                        ActivityGraficaEstacion.this.startActivity(intent);
                        // Finishing after startActivity removes this chart screen from the back
                        // stack, so going back from the detail screen does not return here.
                        ActivityGraficaEstacion.this.finish();

                    }

                    // Cancel leaves the user on this screen with no further action.
                    @Override
                    public void buttonCancelPressed() {

                    }
                }
        );

    }

    /**
     * Expects the inflated tab view to contain a TextView with id tab_layout_title; otherwise
     * setTypeface throws NullPointerException.
     */
    private void organizeTabCustomView(final View tabCustomView, final String titulo) {

        final TextView textView = (TextView) tabCustomView.findViewById(R.id.tab_layout_title);
        // The bold font is loaded from the asset path held in a string resource, once for every
        // tab decorated.
        textView.setTypeface(
                Typeface.createFromAsset(
                        this.getAssets(),
                        this.getString(R.string.avenir_bold_assets_location)
                )
        );
        textView.setText(titulo);

    }

    /**
     * Repaints every tab: the selected tab gets the highlighted color, all others white. With
     * three tabs and the second selected, index 1 turns highlighted and indexes 0 and 2 turn
     * white.
     */
    private void updateTabsBackground(final TabLayout tabLayout) {

        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            // The TabLayout's first child is the strip holding the tab views, so child i of that
            // strip is the view of tab i.
            final View tabView    = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            int     background = ContextCompat.getColor(
                                        this,
                                        R.color.lorrano_ciudadano_cientifico_color_white
            );
            final int backgroundHighlighted = ContextCompat.getColor(
                                        this,
                                        R.color.lorrano_ciudadano_cientifico_color_cafe_1_trans
            );
            if(tabView.isSelected()) {
                background = backgroundHighlighted;
            }
            tabView.setBackgroundColor(background);
        }

    }

    @Override
    public TabLayout setupTabs(String[] titulosTabArray) {

        // Assumes the layout has the tab layout and that it already holds at least as many tabs as
        // titles, which bindTabsToViewPager supplies from the adapter's pages; otherwise getTabAt
        // returns null and setCustomView fails.
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.grafica_estacion_tab_layout);
        int contadorTabPos = 0;
        for(final String titulo : titulosTabArray) {
            final View tabCustomView = LayoutInflater
                    .from(this)
                    .inflate(R.layout.tab_layout, null);
            organizeTabCustomView(tabCustomView, titulo);
            // Titles are matched to tabs by position: the first title goes to tab 0, the second to
            // tab 1, and so on.
            tabLayout.getTabAt(contadorTabPos++).setCustomView(tabCustomView);
        }
        // Paints the initial highlight so the selected tab stands out before any swipe.
        this.updateTabsBackground(tabLayout);
        return tabLayout;

    }

    @Override
    public void bindAdapterToViewPager(
                    final TabsAdapterGraficaEstacionContenido adapter) {

        final ViewPager viewPager = (ViewPager) findViewById(R.id.grafica_estacion_view_pager);
        // The pager needs its adapter before bindTabsToViewPager, because setupWithViewPager
        // builds the tabs from the adapter's pages.
        viewPager.setAdapter(adapter);

    }

    @Override
    public void bindTabsToViewPager() {

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.grafica_estacion_tab_layout);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.grafica_estacion_view_pager);
        // Creates the tabs from the pager's adapter and keeps tab selection and page position in
        // step.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(
                    final int    posicion,
                    final float  posicionOffset,
                    final int    posicionOffsetPixeles) {

                // Runs on every scroll callback, so the highlight follows the selected tab while
                // swiping and after a tab tap scrolls the pager.
                updateTabsBackground(tabLayout);

            }

            @Override
            public void onPageScrollStateChanged(final int posicion) {

            }
            // Left empty; the background update in onPageScrolled already follows page changes.
            @Override
            public void onPageSelected(final int posicion) {


            }
        });

    }

}
