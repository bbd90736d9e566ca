package co.gov.lorrano.ciudadano_cientifico;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterMap;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.MenuOpcionesListViewItem;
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
        for (int i = 0; i < 60; i++) {
            pasar(16);
            drawer.computeScroll();
        }
    }

    /** Taps the drawer's option with the given title, as a user would. */
    private static void opcion(Activity activity, String titulo) {
        ListView lista = activity.findViewById(R.id.fragment_menu_opciones_lista_opciones_list);
        for (int i = 0; i < lista.getCount(); i++) {
            if (((MenuOpcionesListViewItem) lista.getItemAtPosition(i)).getTituloOpcionMenu().equals(titulo)) {
                lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, 0);
                return;
            }
        }
        throw new AssertionError("no option " + titulo);
    }

    /** The title shown by the screen's own title bar (in its content, not in its drawer). */
    private static String titulo(Activity activity, int contenedor) {
        return ((TextView) activity.findViewById(contenedor).findViewById(R.id.fragment_barra_titulo_titulo)).getText().toString();
    }

    /** The conventions icon of the screen's title bar, once the screen has put its bar. */
    private static View convenciones(Activity activity, int contenedor) {
        esperar(() -> activity.findViewById(contenedor).findViewById(R.id.fragment_barra_titulo_icono_convenciones) != null);
        return activity.findViewById(contenedor).findViewById(R.id.fragment_barra_titulo_icono_convenciones);
    }

    /** Taps the info window of the map's station with the given code, once the map shows it. */
    private static <E> void tocarEstacion(ActivityMap mapa, Supplier<HashMap<Marker, E>> marcadores, Function<E, String> codigo, String cual) {
        esperar(() -> marcadores.get().values().stream().anyMatch(estacion -> codigo.apply(estacion).equals(cual)));
        GoogleMap[] gmap = new GoogleMap[1];
        ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.mapa_supportmap_fragment)).getMapAsync(m -> gmap[0] = m);
        for (Map.Entry<Marker, E> estacion : marcadores.get().entrySet()) {
            if (codigo.apply(estacion.getValue()).equals(cual)) {
                gmap[0].getOnInfoWindowClickListener().onInfoWindowClick(estacion.getKey());
            }
        }
    }

    private static int icono(ImageView imagen) {
        return shadowOf(imagen.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void elIconoDelMenuAbreElDrawerYCadaOpcionLlevaASuPantalla() throws Exception {
        ActivityMap mapa = abrirMapa();
        DrawerLayout drawer = mapa.findViewById(R.id.mapa_drawer_layout);
        mapa.findViewById(R.id.mapa_barra_titulo_containerlayout).findViewById(R.id.fragment_barra_titulo_icono_menu_opciones_claro).performClick();
        deslizar(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        opcion(mapa, "Buscar estación");
        deslizar(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        siguiente(mapa, ActivityBusquedaEstacion.class);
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
        Intent intent = shadowOf(about).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        siguiente(about, ActivityMap.class);
    }

    @Test
    public void lasConvencionesMuestranSusLeyendasYSuRed() throws Exception {
        ActivityMap mapa = abrirMapa();
        opcion(mapa, "Convenciones aire");
        ActivityConvenciones convenciones = siguiente(mapa, ActivityConvenciones.class);
        assertEquals("Índice de calidad del aire (ICA) por PM2.5",
                ((TextView) convenciones.findViewById(R.id.convenciones_contenido1_textview)).getText().toString());
        assertEquals("Verde, menos de 50: buena\nAmarillo, de 50 a menos de 100: aceptable\n"
                        + "Naranja, de 100 a menos de 150: dañina a la salud de grupos sensibles\nRojo, de 150 a menos de 200: dañina a la salud\n"
                        + "Morado, de 200 a menos de 300: muy dañina a la salud\nCafé claro, de 300 a menos de 400: muy dañina a la salud\n"
                        + "Café oscuro, de 400 a menos de 500: muy dañina a la salud\nGris: sin dato o sensor no calibrado",
                ((TextView) convenciones.findViewById(R.id.convenciones_contenido2_textview)).getText().toString());
        assertEquals(R.drawable.cc_icono_identificador_red_aire, icono(convenciones.findViewById(R.id.convenciones_barra_titulo_containerlayout)
                .findViewById(R.id.fragment_barra_titulo_icono_red_imageview)));

        opcion(mapa, "Convenciones ruido");
        ActivityConvencionesRuido ruido = siguiente(mapa, ActivityConvencionesRuido.class);
        assertEquals("Nivel de presión sonora en dB(A)\n\nEl color del círculo se hace más intenso cada 5 dB(A): menos de 45, "
                        + "de 45 a 95 en pasos de 5, y 95 o más.\nGris: sin dato o sensor no calibrado",
                ((TextView) ruido.findViewById(R.id.convenciones_ruido_contenido1_textview)).getText().toString());
        assertEquals(R.drawable.cc_icono_identificador_red_ruido, icono(ruido.findViewById(R.id.convenciones_ruido_barra_titulo_containerlayout)
                .findViewById(R.id.fragment_barra_titulo_icono_red_imageview)));
    }

    @Test
    public void acercaDeMuestraLaPaginaHtmlYAtrasLaCierra() throws Exception {
        ActivityMap mapa = abrirMapa();
        opcion(mapa, "Acerca de");
        ActivityAbout about = siguiente(mapa, ActivityAbout.class);
        WebView web = about.findViewById(R.id.acerca_de_contenedor_contenido_html_webview);
        assertEquals("file:///android_asset/html/acerca_de.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream html = about.getAssets().open("html/acerca_de.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Acerca de esta aplicación</h1>"));
        }
        about.findViewById(R.id.acerca_de_barra_titulo_containerlayout).findViewById(R.id.fragment_barra_titulo_icono_atras).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void elIconoDeConvencionesDeLaBarraAbreLasDeLaRedDeLaPantalla() throws Exception {
        // The marker maps are static: they still hold the markers of the maps of earlier tests.
        PresenterMap.getmMapMarkerEstacionesCiudadanosCientificos().clear();
        PresenterMap.getmMapMarkerEstacionesRuidoCiudadanosCientificos().clear();
        ActivityMap mapa = abrirMapa();
        tocarEstacion(mapa, PresenterMap::getmMapMarkerEstacionesCiudadanosCientificos, EstacionCiudadanosCientificos::getCodigo, "CC0001");
        ActivityDetalleEstacion detalle = siguiente(mapa, ActivityDetalleEstacion.class);
        convenciones(detalle, R.id.detalle_estacion_barra_titulo_containerlayout).performClick();
        siguiente(detalle, ActivityConvenciones.class);

        mapa.findViewById(R.id.mapa_supportmap_controles_opcion_mapa_ruido_icono_imageview).performClick();
        tocarEstacion(mapa, PresenterMap::getmMapMarkerEstacionesRuidoCiudadanosCientificos,
                EstacionRuidoCiudadanosCientificos::getCodigo, "CR0001");
        ActivityDetalleEstacionRuido detalleRuido = siguiente(mapa, ActivityDetalleEstacionRuido.class);
        convenciones(detalleRuido, R.id.detalle_estacion_ruido_barra_titulo_containerlayout).performClick();
        siguiente(detalleRuido, ActivityConvencionesRuido.class);
    }

    @Test
    public void elIconoDeLaBarraDelMenuCierraElDrawer() throws Exception {
        ActivityMap mapa = abrirMapa();
        DrawerLayout drawer = mapa.findViewById(R.id.mapa_drawer_layout);
        mapa.findViewById(R.id.mapa_barra_titulo_containerlayout).findViewById(R.id.fragment_barra_titulo_icono_menu_opciones_claro).performClick();
        deslizar(drawer);
        mapa.findViewById(R.id.fragment_menu_opciones_barra_titulo_containerlayout).findViewById(R.id.fragment_barra_titulo_icono_menu_opciones_oscuro).performClick();
        deslizar(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }
}
