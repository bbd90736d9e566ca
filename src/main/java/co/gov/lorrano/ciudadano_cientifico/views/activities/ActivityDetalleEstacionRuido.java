/*
 * Drives the detail screen for a station of the noise sensor network. onCreate inflates its own
 * layout, builds a PresenterDetalleEstacionRuido from this activity, the saved state and the
 * launching intent, and starts it. The other methods are the view callbacks of the interface that
 * presenter receives. They toggle a loading card with the noise-network animation, add title bar
 * and side menu fragments, bind the content pager and its circle indicator, show error dialogs and
 * open the noise chart screen for a date. The two fragment setups share mDrawerLayout, which
 * exists only after setupNavigationDrawer has run, so the order in which the presenter calls them
 * decides whether the title bar gets a drawer.
 */
package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionRuidoPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterDetalleEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterGraficaEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterDetalleEstacionContenido;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Actividad que despliega el detalle de la estación de ciudadanos científicos asociada a la red
 * de sensores de ruido.
 */
public class ActivityDetalleEstacionRuido extends FragmentActivity
        implements InterfaceDetalleEstacionRuidoPresenterView {

    private PresenterDetalleEstacionRuido presenterDetalleEstacionRuido;
    /**
     * Stays null until setupNavigationDrawer assigns it from the layout; both fragments receive
     * whatever it holds when they are built.
     */
    private DrawerLayout                  mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before the presenter starts, since every callback below finds its views in this
        // layout.
        setContentView(R.layout.activity_detalle_estacion_ruido);
        // The presenter gets this activity twice, plus the saved state and the intent that opened
        // the screen, so it reads the same extras this screen was started with.
        this.presenterDetalleEstacionRuido = PresenterDetalleEstacionRuido
                .instanceOf(this, this, savedInstanceState, this.getIntent());
        this.presenterDetalleEstacionRuido.start();
    }

    @Override
    public void startAnimationRuido() {

        final CardView  cardView  = (CardView ) findViewById(
                                                    R.id.activity_detalle_estacion_ruido_loading_cardview);
        final ImageView imageView = (ImageView) findViewById(
                                                    R.id.activity_detalle_estacion_ruido_loading_imageview);
        // Missing card or image view makes the call a no-op instead of a crash; both are looked up
        // anew on every call.
        if(cardView != null && imageView != null) {

            imageView.setImageResource(R.drawable.cc_icono_animacion_carga_red_ruido);
            // Safe to cast only because the noise-network loading resource set just above is an
            // animation drawable; a plain image there would raise ClassCastException.
            final AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
            cardView.setVisibility(View.VISIBLE);
            // Pulls the card in front of its siblings so the animation covers the content while
            // loading.
            cardView.bringToFront();
            animation.start();
        }

    }

    @Override
    public void stopAnimationRuido() {

        final CardView  cardView  = (CardView ) findViewById(
                                                R.id.activity_detalle_estacion_ruido_loading_cardview);
        final ImageView imageView = (ImageView) findViewById(
                                                R.id.activity_detalle_estacion_ruido_loading_imageview);
        if(cardView != null && imageView != null) {

            imageView.setImageResource(R.drawable.cc_icono_animacion_carga_red_ruido);
            final AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
            // Hidden with GONE, so the card gives its layout space back to the content.
            cardView.setVisibility(View.GONE);
            animation.stop();
        }

    }

    @Override
    public void setupBarraTitulo(
                    final EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos) {

        final View containerLayout = findViewById(R.id.detalle_estacion_ruido_containerlayout);
        if(containerLayout != null) {
            // Both the outer container and the title slot inside it must exist, or no title bar is
            // placed.
            final View barraTituloContainerLayout = containerLayout.findViewById(R.id.detalle_estacion_ruido_barra_titulo_containerlayout);
            if(barraTituloContainerLayout != null) {
                // Builds the title from code, separator, a space and application name; for
                // example, code "R7", separator " -" and name "Centro" give "R7 - Centro". A null
                // station shows the long not-available text. This screen passes its own set of
                // flags, and the drawer is whatever mDrawerLayout holds at this moment, possibly
                // null.
                final FragmentBarraTitulo fragmentBarraTitulo =
                        FragmentBarraTitulo.newInstance(
                                ((estacionRuidoCiudadanosCientificos != null)?
                                        estacionRuidoCiudadanosCientificos.getCodigo() +
                                                this.getString(
                                                        R.string.detalle_estaciones_texto_separador_titulo
                                                ) + " " +
                                                estacionRuidoCiudadanosCientificos.getNombreAplicacion() :
                                        this.getString(R.string.detalle_estaciones_texto_no_disponible_largo)
                                ),
                                false,
                                true,
                                false,
                                false,
                                false,
                                false,
                                false,
                                true,
                                true,
                                this.mDrawerLayout
                        );
                // Only a present station's code is passed on as the fragment's station id; a null
                // station leaves it unset.
                if(estacionRuidoCiudadanosCientificos != null) {
                    fragmentBarraTitulo.setIdEstacionCiudadanosCientificos(
                            estacionRuidoCiudadanosCientificos.getCodigo()
                    );
                }
                // Because add is used, a second call would place a second title bar in the slot.
                // The commit runs later on the main thread, not immediately.
                this.getSupportFragmentManager().beginTransaction().add(
                        R.id.detalle_estacion_ruido_barra_titulo_containerlayout,
                        fragmentBarraTitulo
                ).commit();
            }
        }

    }

    @Override
    public void setupNavigationDrawer() {

        // Read from the layout first so the menu fragment below gets it; it is null if the layout
        // has no such drawer.
        this.mDrawerLayout = (DrawerLayout) findViewById(
                                                R.id.detalle_estacion_ruido_drawer_layout
        );
        final View linearLayout = findViewById(R.id.detalle_estacion_ruido_linearlayout_menu_left);
        if(linearLayout != null) {
            final View menuOpcionesContainerLayout = linearLayout.findViewById(R.id.detalle_estacion_ruido_containerlayout_menu_opciones);
            if(menuOpcionesContainerLayout != null) {
                // Built only when the menu container exists; add means each call inserts another
                // menu fragment.
                final FragmentMenuOpciones fragmentMenuOpciones = FragmentMenuOpciones.newInstance(
                        true,
                        this.mDrawerLayout
                );
                this.getSupportFragmentManager().beginTransaction().add(
                        R.id.detalle_estacion_ruido_containerlayout_menu_opciones,
                        fragmentMenuOpciones
                ).commit();
            }
        }

    }

    @Override
    public void setupContenidoTabs(
            final EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos,
            final TabsAdapterDetalleEstacionContenido tabsAdapterDetalleEstacionContenido) {

        // No null checks here, so the layout must provide both the pager and its indicator;
        // otherwise a NullPointerException is thrown.
        final ViewPager viewPager = (ViewPager) findViewById(
                                                    R.id.detalle_estacion_ruido_contenido_viewpager
        );
        viewPager.setAdapter(tabsAdapterDetalleEstacionContenido);
        // Notifying straight after setAdapter makes the pager build its pages from the adapter's
        // current contents.
        tabsAdapterDetalleEstacionContenido.notifyDataSetChanged();
        final CirclePageIndicator indicator = (CirclePageIndicator)
                findViewById(R.id.detalle_estacion_ruido_contenido_viewpager_indicator);
        // The same three colors as the general station screen, resolved with ContextCompat for
        // consistent resource reading across versions.
        indicator.setFillColor(
                ContextCompat.getColor(
                        this,
                        R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1
                )
        );
        indicator.setPageColor(
                ContextCompat.getColor(
                        this,
                        R.color.lorrano_ciudadano_cientifico_color_verde_azul_2_trans_1
                )
        );
        indicator.setStrokeColor(
                ContextCompat.getColor(
                        this,
                        R.color.lorrano_ciudadano_cientifico_color_white_trans
                )
        );
        // The radius string resource is shared with the general station screen and parsed as a
        // float, e.g. "4.5" to 4.5f; a non-numeric string throws NumberFormatException.
        indicator.setRadius(
                Float.valueOf(this.getResources().getString(R.string.detalle_estaciones_indicador_pagina_radius))
        );
        // Linked only after the pager has its adapter, because the indicator counts its circles
        // from that adapter's pages.
        indicator.setViewPager(viewPager);

    }

    @Override
    public void inflateDownloadErrorDialog() {

        final CCErrorDialog errorDialog = new CCErrorDialog();
        // The dialog gets no button listener, so closing it leaves this screen as it is.
        errorDialog.mostrarDialog(
                this,
                this.getString(R.string.mapa_label_error_carga_detalle_estaciones_ruido_cc_titulo),
                this.getString(R.string.mapa_label_error_carga_detalle_estaciones_ruido_cc_descripcion),
                true,
                false,
                null
        );

    }

    @Override
    public void inflateDownloadGraficaEstacionRuidoErrorDialog() {

        final CCErrorDialog errorDialog = new CCErrorDialog();
        // Chart-loading error for the noise network; like the download error, it has no listener
        // and the activity does nothing further.
        errorDialog.mostrarDialog(
                this,
                this.getString(R.string.label_error_carga_grafica_estaciones_ruido_info_estacion_cc_titulo),
                this.getString(R.string.label_error_carga_grafica_estaciones_ruido_info_estacion_cc_descripcion),
                true,
                false,
                null
        );

    }

    @Override
    public void changeToGraficaEstacionRuidoActivity(
                    final String idEstacion,
                    final String yyyy,
                    final String mm,
                    final String dd) {

        // The keys come from PresenterGraficaEstacionRuido, whose activity reads its intent with
        // the same constants; the station id uses the noise-specific key, and the date parts go as
        // strings.
        final Intent intent = new Intent(this, ActivityGraficaEstacionRuido.class);
        intent.putExtra(PresenterGraficaEstacionRuido.EXTRA_ID_ESTACION_RUIDO_MESSAGE, idEstacion);
        intent.putExtra(PresenterGraficaEstacionRuido.EXTRA_YYYY_GRAFICA_MESSAGE, yyyy);
        intent.putExtra(PresenterGraficaEstacionRuido.EXTRA_MM_MESSAGE, mm);
        intent.putExtra(PresenterGraficaEstacionRuido.EXTRA_DD_MESSAGE, dd);
        this.startActivity(intent);

    }

    @Override
    public void onBackPressed() {

        // Closes the activity directly, skipping the superclass handling that would first pop any
        // fragment back stack entry.
        this.finish();

    }
}
