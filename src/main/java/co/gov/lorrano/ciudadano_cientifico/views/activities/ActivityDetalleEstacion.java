/*
 * Drives the station detail screen. onCreate inflates the layout, builds a
 * PresenterDetalleEstacion from this activity, the saved state and the launching intent, and
 * starts it. The remaining methods are the view callbacks of the interface that presenter is
 * given: they show or hide a loading card, place a title bar and a side menu fragment, fill a
 * swipeable content pager with a circle indicator, show download error dialogs and open the chart
 * screen for a chosen date. mDrawerLayout is the only state the callbacks share.
 * setupNavigationDrawer assigns it and setupBarraTitulo reads it, so the title bar gets the drawer
 * only if the drawer setup has already run.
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
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterGraficaEstacion;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.TabsAdapterDetalleEstacionContenido;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Actividad que despliega el detalle de la estación de ciudadanos científicos.
 */
public class ActivityDetalleEstacion extends FragmentActivity implements InterfaceDetalleEstacionPresenterView {

    private PresenterDetalleEstacion presenterDetalleEstacion;
    /**
     * Null until setupNavigationDrawer runs; afterwards it is handed to both the title bar and the
     * menu fragment.
     */
    private DrawerLayout              mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the presenter starts, because every callback finds its
        // views with findViewById on this layout.
        setContentView(R.layout.activity_detalle_estacion);
        // Passes this activity twice, along with savedInstanceState and the intent that opened the
        // screen, so the presenter works from the same extras; ActivityGraficaEstacion opens this
        // screen with the station id in such an extra.
        this.presenterDetalleEstacion = PresenterDetalleEstacion
                .instanceOf(this, this, savedInstanceState, this.getIntent());
        this.presenterDetalleEstacion.start();
    }

    @Override
    public void startAnimation() {

        final CardView  cardView  = (CardView ) findViewById(
                                                    R.id.activity_detalle_estacion_loading_cardview);
        final ImageView imageView = (ImageView) findViewById(
                                                    R.id.activity_detalle_estacion_loading_imageview);
        // Both views are looked up again on each call; if the layout lacks either one, the method
        // does nothing instead of failing.
        if(cardView != null && imageView != null) {

            imageView.setImageResource(R.drawable.cc_icono_animacion_carga);
            // The cast holds only because the resource set on the line above is an animation
            // drawable; any other drawable type there would throw ClassCastException.
            final AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
            cardView.setVisibility(View.VISIBLE);
            // Brings the card above its siblings so the loading animation is drawn over the
            // content while data loads.
            cardView.bringToFront();
            animation.start();
        }

    }

    @Override
    public void stopAnimation() {

        final CardView  cardView  = (CardView ) findViewById(
                                                    R.id.activity_detalle_estacion_loading_cardview);
        final ImageView imageView = (ImageView) findViewById(
                                                    R.id.activity_detalle_estacion_loading_imageview);
        if(cardView != null && imageView != null) {

            imageView.setImageResource(R.drawable.cc_icono_animacion_carga);
            final AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
            // GONE rather than INVISIBLE, so the hidden card no longer takes layout space.
            cardView.setVisibility(View.GONE);
            animation.stop();
        }

    }

    @Override
    public void setupBarraTitulo(final EstacionCiudadanosCientificos estacionCiudadanosCientificos) {

        final View containerLayout = findViewById(R.id.detalle_estacion_containerlayout);
        if(containerLayout != null) {
            // The title bar is placed only when both the outer container and its title slot exist
            // in the layout.
            final View barraTituloContainerLayout = containerLayout.findViewById(R.id.detalle_estacion_barra_titulo_containerlayout);
            if(barraTituloContainerLayout != null) {
                // The title is the station code, the separator string, a space and the application
                // name; with a separator of " -", code "E12" and name "Parque" it reads "E12 -
                // Parque". A null station gets the long not-available text instead. The flags go
                // straight to the fragment, and the drawer argument is null if
                // setupNavigationDrawer has not run yet.
                final FragmentBarraTitulo fragmentBarraTitulo =
                        FragmentBarraTitulo.newInstance(
                                ((estacionCiudadanosCientificos != null)?
                                        estacionCiudadanosCientificos.getCodigo() +
                                                this.getString(
                                                        R.string.detalle_estaciones_texto_separador_titulo
                                                ) + " " +
                                                estacionCiudadanosCientificos.getNombreAplicacion() :
                                        this.getString(R.string.detalle_estaciones_texto_no_disponible_largo)
                                ),
                                false,
                                true,
                                true,
                                false,
                                false,
                                false,
                                false,
                                false,
                                false,
                                this.mDrawerLayout
                        );
                // The station id is given to the fragment only when a station exists; with a null
                // station the fragment receives none.
                if(estacionCiudadanosCientificos != null) {
                    fragmentBarraTitulo.setIdEstacionCiudadanosCientificos(
                            estacionCiudadanosCientificos.getCodigo()
                    );
                }
                // add, not replace, so each call puts one more title bar fragment into the same
                // slot; commit only schedules the transaction, so the fragment is attached later
                // on the main thread rather than at once.
                this.getSupportFragmentManager().beginTransaction().add(
                        R.id.detalle_estacion_barra_titulo_containerlayout,
                        fragmentBarraTitulo
                ).commit();
            }
        }

    }

    @Override
    public void setupNavigationDrawer() {

        // Assigned first so the menu fragment built below, and any title bar built later, receive
        // the drawer; if the layout lacks the drawer, findViewById returns null and that is what
        // they receive.
        this.mDrawerLayout = (DrawerLayout) findViewById(R.id.detalle_estacion_drawer_layout);
        final View linearLayout = findViewById(R.id.detalle_estacion_linearlayout_menu_left);
        if(linearLayout != null) {
            final View menuOpcionesContainerLayout = linearLayout.findViewById(R.id.detalle_estacion_containerlayout_menu_opciones);
            if(menuOpcionesContainerLayout != null) {
                // As with the title bar, the menu is added only when its container exists, and
                // because add is used, a repeated call stacks a second menu.
                final FragmentMenuOpciones fragmentMenuOpciones = FragmentMenuOpciones.newInstance(
                        true,
                        this.mDrawerLayout
                );
                this.getSupportFragmentManager().beginTransaction().add(
                        R.id.detalle_estacion_containerlayout_menu_opciones,
                        fragmentMenuOpciones
                ).commit();
            }
        }

    }

    @Override
    public void setupContenidoTabs(
                    final EstacionCiudadanosCientificos estacionCiudadanosCientificos,
                    final TabsAdapterDetalleEstacionContenido tabsAdapterDetalleEstacionContenido) {

        // Unlike the other setup methods, nothing here is null-checked, so the layout must contain
        // both the pager and the indicator or a NullPointerException follows.
        final ViewPager viewPager = (ViewPager) findViewById(R.id.detalle_estacion_contenido_viewpager);
        viewPager.setAdapter(tabsAdapterDetalleEstacionContenido);
        // Notifies right after binding so the pager rebuilds its pages from whatever the adapter
        // holds now.
        tabsAdapterDetalleEstacionContenido.notifyDataSetChanged();
        final CirclePageIndicator indicator = (CirclePageIndicator)
                findViewById(R.id.detalle_estacion_contenido_viewpager_indicator);
        // Fill, page and stroke colors are resolved through ContextCompat, which reads color
        // resources the same way across platform versions.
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
        // The radius is kept as a string resource and parsed here, so "4.5" becomes 4.5f, while a
        // non-numeric value throws NumberFormatException.
        indicator.setRadius(
                Float.valueOf(this.getResources().getString(R.string.detalle_estaciones_indicador_pagina_radius))
        );
        // Attached last, once the pager already has its adapter, because the indicator draws one
        // circle per page of that adapter.
        indicator.setViewPager(viewPager);

    }

    @Override
    public void inflateDownloadErrorDialog() {

        // No InterfaceErrorDialog is passed, so this activity takes no action of its own on the
        // dialog's buttons, unlike the chart screen, whose OK button sends the user back here.
        final CCErrorDialog errorDialog = new CCErrorDialog();
        errorDialog.mostrarDialog(
                this,
                this.getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_titulo),
                this.getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_descripcion),
                true,
                false,
                null
        );

    }

    @Override
    public void inflateDownloadGraficaEstacionErrorDialog() {

        // Same dialog setup as the download error, but with the chart-loading texts and again with
        // no button listener.
        final CCErrorDialog errorDialog = new CCErrorDialog();
        errorDialog.mostrarDialog(
                this,
                this.getString(R.string.label_error_carga_grafica_estaciones_info_estacion_cc_titulo),
                this.getString(R.string.label_error_carga_grafica_estaciones_info_estacion_cc_descripcion),
                true,
                false,
                null
        );

    }

    @Override
    public void changeToGraficaEstacionActivity(
                    final String idEstacion,
                    final String yyyy,
                    final String mm,
                    final String dd) {

        // The extras use key constants from PresenterGraficaEstacion, the presenter that
        // ActivityGraficaEstacion builds from its own intent, so both sides read one set of keys.
        // The year, month and day travel as separate strings.
        final Intent intent = new Intent(this, ActivityGraficaEstacion.class);
        intent.putExtra(PresenterGraficaEstacion.EXTRA_ID_ESTACION_MESSAGE, idEstacion);
        intent.putExtra(PresenterGraficaEstacion.EXTRA_YYYY_GRAFICA_MESSAGE, yyyy);
        intent.putExtra(PresenterGraficaEstacion.EXTRA_MM_MESSAGE, mm);
        intent.putExtra(PresenterGraficaEstacion.EXTRA_DD_MESSAGE, dd);
        this.startActivity(intent);

    }

    @Override
    public void onBackPressed() {

        // Finishes directly instead of calling the superclass, so no fragment back stack entry is
        // popped first and the screen simply closes.
        this.finish();

    }
}
