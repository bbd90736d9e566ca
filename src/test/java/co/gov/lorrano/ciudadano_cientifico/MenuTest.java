/*
 * Robolectric tests of the drawer menu and the screens it leads to. Options are chosen by their
 * titles with opcion, and each started screen is taken with siguiente. DrawerLayout's slide is
 * driven by frames, so deslizar moves the clock and scrolls the drawer step by step before its
 * open state is read. The tests check titles, legend texts, the network icon of each title bar,
 * the About page's asset URL and content, and that drawers and options still work after rotation.
 */
package co.gov.lorrano.ciudadano_cientifico;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityAbout;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityBusquedaEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityComentarios;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityConvenciones;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityConvencionesRuido;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityLogin;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;

import static co.gov.lorrano.ciudadano_cientifico.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Lets the drawer's slide run to its end, as the screen's frames would. */
    private static void deslizar(DrawerLayout drawer) {
        // 60 steps of 16 ms move the clock 960 ms; computeScroll after each step advances the
        // drawer's scroller as one frame would, so isDrawerOpen reflects the end of the slide.
        for (int i = 0; i < 60; i++) {
            pasar(16);
            drawer.computeScroll();
        }
    }

    /** The conventions icon of the screen's title bar, once the screen has put its bar. */
    private static View convenciones(Activity activity, int contenedor) {
        // The bar is added after the screen starts, so the wait checks for the icon inside the
        // container before it is looked up again and returned.
        esperar(() -> activity.findViewById(contenedor).findViewById(R.id.fragment_barra_titulo_icono_convenciones) != null);
        return activity.findViewById(contenedor).findViewById(R.id.fragment_barra_titulo_icono_convenciones);
    }

    @Test
    public void elIconoDelMenuAbreElDrawerYCadaOpcionLlevaASuPantalla() throws Exception {
        ActivityMap mapa = abrirMapa();
        DrawerLayout drawer = mapa.findViewById(R.id.mapa_drawer_layout);
        abrirMenu(mapa);
        deslizar(drawer);
        // Read only after the slide, since the drawer counts as open only once it has finished
        // moving.
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        opcion(mapa, "Buscar estación");
        deslizar(drawer);
        // Choosing an option closes the drawer as well as starting the screen.
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        siguiente(mapa, ActivityBusquedaEstacion.class);
        // The map's drawer stays usable after each choice; each siguiente takes the screen the
        // last choice started.
        opcion(mapa, "Mi sensor");
        siguiente(mapa, ActivityLogin.class);
        opcion(mapa, "Comentarios");
        siguiente(mapa, ActivityComentarios.class);

        // Each of these screens has its own title bar and its own drawer, whose options go on.
        opcion(mapa, "Convenciones aire");
        ActivityConvenciones convenciones = siguiente(mapa, ActivityConvenciones.class);
        assertEquals("Convenciones calidad del aire", titulo(convenciones, R.id.convenciones_barra_titulo_containerlayout));
        opcion(convenciones, "Convenciones ruido");
        ActivityConvencionesRuido convencionesRuido = siguiente(convenciones, ActivityConvencionesRuido.class);
        assertEquals("Convenciones ruido", titulo(convencionesRuido, R.id.convenciones_ruido_barra_titulo_containerlayout));
        opcion(convencionesRuido, "Acerca de");
        ActivityAbout about = siguiente(convencionesRuido, ActivityAbout.class);
        assertEquals("Acerca de", titulo(about, R.id.acerca_de_barra_titulo_containerlayout));
        opcion(about, "Mapa");
        // peekNextStartedActivity leaves the intent queued, so siguiente below can still take it.
        Intent intent = shadowOf(about).peekNextStartedActivity();
        // With CLEAR_TOP, Android returns to a map already in the task and closes the screens
        // above it instead of stacking a new map.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        siguiente(about, ActivityMap.class);
    }

    @Test
    public void trasRotarLaPantallaElIconoDelMenuAbreElDrawerYSusOpcionesSiguen() throws Exception {
        ActivityMap mapa = abrirMapa();
        opcion(mapa, "Comentarios");
        ActivityComentarios comentarios = rotar(siguiente(mapa, ActivityComentarios.class));
        DrawerLayout drawer = comentarios.findViewById(R.id.comentarios_drawer_layout);
        // After rotation the menu icon is found again inside the rebuilt title bar; this dark icon
        // opens the screen's own drawer.
        comentarios.findViewById(R.id.comentarios_barra_titulo_containerlayout).findViewById(R.id.fragment_barra_titulo_icono_menu_opciones_oscuro).performClick();
        deslizar(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        opcion(comentarios, "Acerca de");
        siguiente(comentarios, ActivityAbout.class);
    }

    @Test
    public void lasConvencionesMuestranSusLeyendasYSuRed() throws Exception {
        ActivityMap mapa = abrirMapa();
        opcion(mapa, "Convenciones aire");
        ActivityConvenciones convenciones = siguiente(mapa, ActivityConvenciones.class);
        assertEquals("Índice de calidad del aire (ICA) por PM2.5", texto(convenciones, R.id.convenciones_contenido1_textview));
        // The whole legend is compared, line breaks included, so any change of wording or order
        // fails.
        assertEquals("Verde, menos de 50: buena\nAmarillo, de 50 a menos de 100: aceptable\n"
                        + "Naranja, de 100 a menos de 150: dañina a la salud de grupos sensibles\nRojo, de 150 a menos de 200: dañina a la salud\n"
                        + "Morado, de 200 a menos de 300: muy dañina a la salud\nCafé claro, de 300 a menos de 400: muy dañina a la salud\n"
                        + "Café oscuro, de 400 a menos de 500: muy dañina a la salud\nGris: sin dato o sensor no calibrado",
                texto(convenciones, R.id.convenciones_contenido2_textview));
        // icono yields the drawable's name; the air network identifier is expected here and the
        // noise one below.
        assertEquals("cc_icono_identificador_red_aire", icono(convenciones.findViewById(R.id.convenciones_barra_titulo_containerlayout)
                .findViewById(R.id.fragment_barra_titulo_icono_red_imageview)));

        opcion(mapa, "Convenciones ruido");
        ActivityConvencionesRuido ruido = siguiente(mapa, ActivityConvencionesRuido.class);
        assertEquals("Nivel de presión sonora en dB(A)\n\nEl color del círculo se hace más intenso cada 5 dB(A): menos de 45, "
                        + "de 45 a 95 en pasos de 5, y 95 o más.\nGris: sin dato o sensor no calibrado",
                texto(ruido, R.id.convenciones_ruido_contenido1_textview));
        assertEquals("cc_icono_identificador_red_ruido", icono(ruido.findViewById(R.id.convenciones_ruido_barra_titulo_containerlayout)
                .findViewById(R.id.fragment_barra_titulo_icono_red_imageview)));
    }

    @Test
    public void lasConvencionesYAcercaDeGiradosConservanSuDrawerYSuContenido() throws Exception {
        ActivityMap mapa = abrirMapa();
        opcion(mapa, "Convenciones aire");
        // Each screen is rotated before its drawer option is used, so every drawer must survive a
        // configuration change.
        ActivityConvenciones convenciones = rotar(siguiente(mapa, ActivityConvenciones.class));
        opcion(convenciones, "Convenciones ruido");
        ActivityConvencionesRuido ruido = rotar(siguiente(convenciones, ActivityConvencionesRuido.class));
        opcion(ruido, "Acerca de");
        ActivityAbout about = rotar(siguiente(ruido, ActivityAbout.class));
        WebView web = about.findViewById(R.id.acerca_de_contenedor_contenido_html_webview);
        // After rotation the new instance's WebView must still have loaded the asset page.
        assertEquals("file:///android_asset/html/acerca_de.html", shadowOf(web).getLastLoadedUrl());
        opcion(about, "Comentarios");
        siguiente(about, ActivityComentarios.class);
    }

    @Test
    public void acercaDeMuestraLaPaginaHtmlYAtrasLaCierra() throws Exception {
        ActivityMap mapa = abrirMapa();
        opcion(mapa, "Acerca de");
        ActivityAbout about = siguiente(mapa, ActivityAbout.class);
        WebView web = about.findViewById(R.id.acerca_de_contenedor_contenido_html_webview);
        assertEquals("file:///android_asset/html/acerca_de.html", shadowOf(web).getLastLoadedUrl());
        // The URL alone doesn't show the file exists, so the asset is opened and its heading
        // searched for; try-with-resources closes the stream.
        try (InputStream html = about.getAssets().open("html/acerca_de.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Acerca de esta aplicación</h1>"));
        }
        // The back icon of the title bar must finish About.
        about.findViewById(R.id.acerca_de_barra_titulo_containerlayout).findViewById(R.id.fragment_barra_titulo_icono_atras).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void elIconoDeConvencionesDeLaBarraAbreLasDeLaRedDeLaPantalla() throws Exception {
        // The map on which CC0001's window was pressed; the same map is used later for the noise
        // layer.
        ActivityMap mapa = pulsarVentanaEstacion("CC0001", false);
        ActivityDetalleEstacion detalle = siguiente(mapa, ActivityDetalleEstacion.class);
        // The detail's bar gets its icons only after the detail loads, hence the wait inside
        // convenciones.
        convenciones(detalle, R.id.detalle_estacion_barra_titulo_containerlayout).performClick();
        siguiente(detalle, ActivityConvenciones.class);

        // The map is switched to the noise layer before CR0001's window is pressed, so the noise
        // detail leads to the noise conventions.
        mapa.findViewById(R.id.mapa_supportmap_controles_opcion_mapa_ruido_icono_imageview).performClick();
        pulsarVentana(mapa, "CR0001");
        ActivityDetalleEstacionRuido detalleRuido = siguiente(mapa, ActivityDetalleEstacionRuido.class);
        convenciones(detalleRuido, R.id.detalle_estacion_ruido_barra_titulo_containerlayout).performClick();
        siguiente(detalleRuido, ActivityConvencionesRuido.class);
    }

    @Test
    public void elIconoDeLaBarraDelMenuCierraElDrawer() throws Exception {
        ActivityMap mapa = abrirMapa();
        DrawerLayout drawer = mapa.findViewById(R.id.mapa_drawer_layout);
        abrirMenu(mapa);
        deslizar(drawer);
        // The dark menu icon inside the drawer's own title bar closes it.
        mapa.findViewById(R.id.fragment_menu_opciones_barra_titulo_containerlayout).findViewById(R.id.fragment_barra_titulo_icono_menu_opciones_oscuro).performClick();
        deslizar(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }
}
