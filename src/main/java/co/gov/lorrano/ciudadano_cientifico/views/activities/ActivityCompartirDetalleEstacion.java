package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceCompartirDetalleEstacionPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterCompartirDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * ActivityCompartirDetalleEstacion.java
 * Abre la ventana del detalle de una estacion compartido en redes sociales.
 */
public class ActivityCompartirDetalleEstacion extends FragmentActivity implements InterfaceCompartirDetalleEstacionPresenterView {
    //Presenter para gestionar la informacion del activity
    private PresenterCompartirDetalleEstacion presenterCompartirDetalleEstacion;
    /**
     * DrawerLayout principal del Activity
     */
    private DrawerLayout mDrawerLayout;

    //LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Crear layout
        super.onCreate(savedInstanceState);
        // The interface methods below look up their views in this layout. It has to be set before
        // the presenter is created and started, or those lookups return null.
        setContentView(R.layout.activity_compartir_detalle_estacion);

        //Crear Presenter
        presenterCompartirDetalleEstacion = PresenterCompartirDetalleEstacion.instanceOf( this, this, savedInstanceState, getIntent());
        presenterCompartirDetalleEstacion.start();
    }

    //INTERFACE PRESENTER
    @Override
    public void inflateDialogErrorDetalleEstacion() {
        //Mostrar el mensaje de error
        CCErrorDialog dialog = new CCErrorDialog();
        dialog.mostrarDialog(this, getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_titulo), getString(R.string.mapa_label_error_carga_detalle_estaciones_cc_descripcion), true, false, null);
    }

    /**
     * mDrawerLayout is assigned before any check, so it is set even when the menu container is
     * missing. setupBarraTitulo hands this field to its fragment, so this method has to run first
     * or the title bar receives null.
     */
    @Override
    public void setupNavigationDrawer() {
        //Inicializar drawer layout
        mDrawerLayout = (DrawerLayout)findViewById(R.id.compartir_detalle_estacion_drawer_layout);
        //Revisar linear layout del menú
        View linearLayoutMenu = findViewById(R.id.compartir_detalle_estacion_linearlayout_menu_left);
        // Without the menu column or its container there is nowhere to add the menu fragment, so
        // the method ends without a menu. Every call that gets past both checks puts a new menu
        // fragment in place of the one in the container, such as the one restored on recreation.
        if(linearLayoutMenu==null){
            return;
        }
        //Revisar container layout para el fragmento
        View containerLayout = linearLayoutMenu.findViewById(R.id.compartir_detalle_estacion_containerlayout_menu_opciones);
        if(containerLayout==null){
            return;
        }
        //Inflar fragmento que corresponde al menu de opciones
        FragmentMenuOpciones fragmentMenuOpciones = FragmentMenuOpciones.newInstance(true, mDrawerLayout);
        getSupportFragmentManager().beginTransaction().replace(R.id.compartir_detalle_estacion_containerlayout_menu_opciones, fragmentMenuOpciones).commit();
    }

    /**
     * The title is the station code, the separator string, a space and the application name. With
     * a null station, the long "not available" text is used instead.
     */
    @Override
    public void setupBarraTitulo(EstacionCiudadanosCientificos estacion) {
        //Inicializar container layout para FragmentBarraTitulo
        View containerLayout = findViewById(R.id.compartir_detalle_estacion_containerlayout);
        if(containerLayout==null){
            return;
        }
        //Revisar container layout para el fragmento
        View containerLayoutFragment= containerLayout.findViewById(R.id.compartir_detalle_estacion_barra_titulo_containerlayout);
        if(containerLayoutFragment==null){
            return;
        }
        //Inflar fragmento que corresponde a la barra de titulo
        FragmentBarraTitulo fragmentBarraTitulo = FragmentBarraTitulo.newInstance( (estacion != null ? (estacion.getCodigo() + getString(R.string.compartir_detalle_estaciones_texto_separador_titulo) + " "+estacion.getNombreAplicacion()) : getString(R.string.compartir_detalle_estaciones_texto_no_disponible_largo)),true, false, false, false, false, false, false, false, false, mDrawerLayout);
        getSupportFragmentManager().beginTransaction().replace(R.id.compartir_detalle_estacion_barra_titulo_containerlayout, fragmentBarraTitulo).commit();

    }

    /**
     * The fixed labels are styled even when the station is null. PM2.5, humidity, temperature and
     * the ICA state are filled only when a station exists; otherwise those views keep what the
     * layout gives them.
     */
    @Override
    public void setupContenido(EstacionCiudadanosCientificos estacion) {
        //Inicializar fuentes
        final Typeface avenirHeavyFont = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_heavy_assets_location));
        final Typeface avenirBlackFont = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_black_assets_location));
        final Typeface avenirBoldFont = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_bold_assets_location));
        final Typeface avenirMediumFont = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_assets_location));
        final Typeface avenirObliqueFont = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_heavy_oblique_assets_location));
        //Inicializar colores
        final int textoTituloColor = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        final int textoTituloFechaColor = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        final int textoTituloContaminanteColor = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);
        final int textoTituloContaminanteValorColor = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        final int textoTituloTemperaturaColor = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);
        final int textoTituloTemperaturaValorColor = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        final int textoTituloHumedadColor = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);
        final int textoTituloHumedadValorColor = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        //Configuracion del texto fijo
        //Texto que indica que son los datos de DIChTA para estacion cc del int
        final TextView tituloContaminanteTextView = (TextView) findViewById(R.id.compartir_detalle_estacion_titulo_calidadaire);
        tituloContaminanteTextView.setTypeface( avenirHeavyFont);
        tituloContaminanteTextView.setTextColor(textoTituloColor);
        //Texto que indica que la fecha de los datos de DIChTA para estacion cc del int
        final TextView tituloFechaTextView = (TextView) findViewById(R.id.compartir_detalle_estacion_titulo_fecha);
        tituloFechaTextView.setTypeface( avenirHeavyFont);
        tituloFechaTextView.setTextColor(textoTituloFechaColor);
        //Texto etiquetador PM2.5 en tabla de DIChTA para estacion cc del int
        final TextView titulo1TextView = (TextView) findViewById(R.id.compartir_detalle_estacion_valor_variables_nombre_pm25_textview);
        titulo1TextView.setTypeface( avenirBoldFont);
        titulo1TextView.setTextColor(textoTituloContaminanteColor);
        //Texto etiquetador de Humedad relativa en tabla de DIChTA para estacion cc del int
        final TextView titulo2TextView = (TextView) findViewById(R.id.compartir_detalle_estacion_valor_variables_nombre_hr_textview);
        titulo2TextView.setTypeface( avenirBoldFont);
        titulo2TextView.setTextColor(textoTituloHumedadColor);
        //Texto etiquetador de Temperatura en tabla de DIChTA para estacion cc del int
        final TextView titulo3TextView = (TextView) findViewById(R.id.compartir_detalle_estacion_valor_variables_nombre_temp_textview);
        titulo3TextView.setTypeface( avenirBoldFont);
        titulo3TextView.setTextColor(textoTituloTemperaturaColor);
        //Configurar solo en caso de que exista la estación del ciu cien para el int
        if( estacion == null)
            return;
        // Each value starts as the short "not available" text. icaValor starts at -9999, so if no
        // ICA_PM2.5 datum is found it lands in the no-value branch below.
        String pm25Valor = getString(R.string.compartir_detalle_estaciones_texto_no_disponible_corto);
        Double icaValor = -9999.0;
        String temperaturaValor = getString(R.string.compartir_detalle_estaciones_texto_no_disponible_corto);
        String humedadValor = getString(R.string.compartir_detalle_estaciones_texto_no_disponible_corto);
        //Configuración de los valores de PM2.5, Humedad y Temperatura
        if( !estacion.getEstado().equalsIgnoreCase("NC")  && estacion.getDatos() != null ) {
            // Variable names are matched ignoring case. If the same variable appears twice, the
            // later datum overwrites the earlier one.
            for (Dato dato : estacion.getDatos()) {
                if (dato.getVariable().getNombre().equalsIgnoreCase("PM2.5")) {
                    Double valor = dato.getValor();
                    // -9999 and -999 are shown as "not available". Any other value gets one
                    // decimal plus the unit, e.g. 23.46 with unit µg/m3 becomes "23.5 µg/m3".
                    // String.format uses the default locale, so the decimal separator may be a
                    // comma.
                    if (valor != -9999 && valor != -999)
                        pm25Valor = String.format("%.1f", valor) + " " + dato.getVariable().getUnidad();
                    else
                        pm25Valor = getString(R.string.compartir_detalle_estaciones_texto_no_disponible_corto);
                } else if (dato.getVariable().getNombre().equalsIgnoreCase("Temperatura")) {
                    Double valor = dato.getValor();
                    if (valor != -9999 && valor != -999)
                        temperaturaValor = String.format("%.1f", valor) + " " + dato.getVariable().getUnidad();
                    else
                        temperaturaValor = getString(R.string.compartir_detalle_estaciones_texto_no_disponible_corto);
                } else if (dato.getVariable().getNombre().equalsIgnoreCase("HR")) {
                    Double valor = dato.getValor();
                    if (valor != -9999 && valor != -999)
                        humedadValor = String.format("%.1f", valor) + " " + dato.getVariable().getUnidad();
                    else
                        humedadValor = getString(R.string.compartir_detalle_estaciones_texto_no_disponible_corto);
                } else if (dato.getVariable().getNombre().equalsIgnoreCase("ICA_PM2.5")) {
                    // The ICA value is stored raw; its range is checked only when the colour is
                    // chosen below.
                    icaValor = dato.getValor();
                }
            }
        }
        final TextView ICATextView = (TextView) findViewById(R.id.compartir_detalle_estacion_valor_ica_textview);
        ICATextView.setTypeface(avenirHeavyFont);
        ICATextView.setTextColor(textoTituloFechaColor);
        final ImageView ICAImageView = (ImageView)findViewById(R.id.compartir_detalle_estacion_valor_ica_imageview);
        int colorICA = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_white_trans);
        int drawableICA = R.drawable.cc_icono_estado_compartir_purpura;
        String textoICA = getString(R.string.compartir_detalle_estacion_ica_titulo_ica_sin_valor);
        //Configuración de los valores de ICA y el ColorSchema correspondiente
        if( estacion.getEstado().equalsIgnoreCase("NC") || icaValor<0 || icaValor>=500){
            colorICA = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_white_trans);
            drawableICA = R.drawable.cc_icono_estado_compartir_gris;
            textoICA = getString(R.string.compartir_detalle_estacion_ica_titulo_ica_sin_valor);
        } else {
            // Each band includes its lower bound and excludes its upper one. 0–49.9 is green,
            // 50–99.9 yellow, 100–149.9 orange, 150–199.9 red, and 200–499.9 morado. An ICA of 120
            // shows orange; exactly 150 shows red.
            if (icaValor < 50) {
                colorICA = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_texto_detalle);
                drawableICA = R.drawable.cc_icono_estado_compartir_verde;
                textoICA = getString(R.string.compartir_detalle_estacion_ica_titulo_ica_verde);
            } else if (icaValor < 100) {
                colorICA = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_amarillo_texto_detalle);
                drawableICA = R.drawable.cc_icono_estado_compartir_amarillo;
                textoICA = getString(R.string.compartir_detalle_estacion_ica_titulo_ica_amarillo);
            } else if (icaValor < 150) {
                colorICA = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_naranja_texto_detalle);
                drawableICA = R.drawable.cc_icono_estado_compartir_naranja;
                textoICA = getString(R.string.compartir_detalle_estacion_ica_titulo_ica_naranja);
            } else if (icaValor < 200) {
                colorICA = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_rojo_texto_detalle);
                drawableICA = R.drawable.cc_icono_estado_compartir_rojo;
                textoICA = getString(R.string.compartir_detalle_estacion_ica_titulo_ica_rojo);
            } else if (icaValor < 300) {
                // From 200 upward only the text and its colour change. The icon keeps the purpura
                // drawable set as the default above.
                colorICA = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_morado_texto_detalle);
                textoICA = getString(R.string.compartir_detalle_estacion_ica_titulo_ica_morado);
            } else if (icaValor < 400) {
                colorICA = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_morado_texto_detalle);
                textoICA = getString(R.string.compartir_detalle_estacion_ica_titulo_ica_morado);
            } else {
                colorICA = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_morado_texto_detalle);
                textoICA = getString(R.string.compartir_detalle_estacion_ica_titulo_ica_morado);
            }
        }
        ICATextView.setTextColor( colorICA);
        ICATextView.setText( textoICA);
        ICAImageView.setImageResource( drawableICA);
        //Configuración del texto del valor de PM2.5 para la tabla de DIChTA para la estación del int
        final TextView valor1TextView = (TextView) findViewById(R.id.compartir_detalle_estacion_valor_variables_valor_pm25_textview);
        valor1TextView.setTypeface( avenirMediumFont);
        valor1TextView.setTextColor(textoTituloContaminanteValorColor);
        valor1TextView.setText( pm25Valor);
        //Configuración del texto del valor de Humedad relativa para la tabla de DIChTA para la estación del int
        final TextView valor2TextView = (TextView) findViewById(R.id.compartir_detalle_estacion_valor_variables_valor_hr_textview);
        valor2TextView.setTypeface( avenirMediumFont);
        valor2TextView.setTextColor(textoTituloHumedadValorColor);
        valor2TextView.setText( humedadValor);
        //Configuración del texto del valor de Temperatura para la tabla de DIChTA para la estación del int
        final TextView valor3TextView = (TextView) findViewById(R.id.compartir_detalle_estacion_valor_variables_valor_temp_textview);
        valor3TextView.setTypeface( avenirMediumFont);
        valor3TextView.setTextColor(textoTituloTemperaturaValorColor);
        valor3TextView.setText( temperaturaValor);
    }

    /**
     * Captures the root view once it has been laid out and saves it as a JPEG in a public
     * directory. It then opens the share chooser and closes this activity.
     */
    @Override
    public void takeScreenShot() {
        //Tomar el screen shot de la vista actual
        View viewScreenshot = findViewById(android.R.id.content).getRootView();
        ViewTreeObserver observer = viewScreenshot.getViewTreeObserver();
        // Capture waits for a global layout pass so the measured width and height are known. Every
        // exit path below removes this listener; otherwise each later layout pass would capture
        // and share again.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 root view needs about 8.3 MB.
                Bitmap bitmap = Bitmap.createBitmap(viewScreenshot.getMeasuredWidth(), viewScreenshot.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                viewScreenshot.draw(canvas);
                //bitmap now contains screenshot of the entire screen
                try {
                    // The name is the base string, the local time to the second, and ".jpeg". Two
                    // captures in the same second get the same name, and the later write replaces
                    // the earlier file.
                    Calendar calendario = Calendar.getInstance();
                    //Inicializar el directorio del archivo
                    String fileStame = getString(R.string.compartir_detalle_estacion_filename_base) + new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(calendario.getTime()) + ".jpeg";
                    //Obtener la ruta donde guardar el archivo. Este directorio esta pensado para ser compartido con otras aps y no se borra.
                    // Hacer iterativamente los posibles valores de almacenamiento
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // Directories are tried in the order Pictures, DCIM, Downloads. Only existence
                    // is checked, and the first one that exists is used.
                    if (!path.exists()) {
                        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    }
                    if (!path.exists()) {
                        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    }
                    //Si aun no se encuentra un path valido, terminar el metodo
                    if (!path.exists()) {
                        // When none of the three directories exists, the error dialog is shown and
                        // nothing is written or shared.
                        inflateDialogErrorCompartir();
                        // Esto es necesario para reversar la adición del listener
                        viewScreenshot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    //Inicializar el archivo donde escribir la informacion
                    final File imageFile = new File(path.getAbsolutePath() + "/" + fileStame);
                    FileOutputStream fOut = new FileOutputStream(imageFile);
                    // Quality 100 is the highest JPEG setting and gives the largest file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.close();
                    //Compartir el Screenshot
                    final Uri outputFileUri = FileProvider.getUriForFile(ActivityCompartirDetalleEstacion.this, "co.gov.lorrano.ciudadano_cientifico.provider", imageFile);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                    share.setType("image/jpeg");
                    startActivity(Intent.createChooser(share, getResources().getText(R.string.compartir_detalle_estacion_compartir_titulo)));
                    //Esto es necesario para reversar la adición del listener
                    viewScreenshot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //Terminar el activity
                    finish();
                } catch (IOException e) {
                    // Reached when opening, writing or closing the image file fails.
                    inflateDialogErrorCompartir();
                    // Esto es necesario para reversar la adición del listener
                    viewScreenshot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Shown when no storage directory exists or the image cannot be written.
     */
    public void inflateDialogErrorCompartir() {
            //Mostrar el mensaje de error
            CCErrorDialog dialog = new CCErrorDialog();
            dialog.mostrarDialog(this, getString(R.string.compartir_detalle_estacion_error_compartir_titulo), getString(R.string.compartir_detalle_estacion_error_compartir_descripcion),true, false, null);
    }
}
