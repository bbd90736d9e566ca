package co.gov.lorrano.ciudadano_cientifico.views.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceComentariosPresenterActivity;
import co.gov.lorrano.ciudadano_cientifico.presenter.PresenterComentarios;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCInfoDialog;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentBarraTitulo;
import co.gov.lorrano.ciudadano_cientifico.views.fragments.FragmentMenuOpciones;

import java.util.HashMap;

/**
 * Feedback form with name, email and comment, plus an image picked from the gallery and shown as a
 * preview. The presenter handles both button clicks and receives the picked bitmap.
 */
public class ActivityComentarios extends FragmentActivity implements InterfaceComentariosPresenterActivity{
    /** Código de request para obtener la imagen */
    public static final int CC_IMAGEN_PREVIEW_COMENTARIOS_REQUEST_CODE = 10;
    /** DrawerLayout. Se maneja en la actividad como tal */
    private DrawerLayout mDrawerLayout;
    /** Presenter de la actividad */
    private PresenterComentarios presenterComentarios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the presenter starts, so its callbacks can find their views.
        super.onCreate(savedInstanceState);
        //Cargamos el layout correspondiente
        this.setContentView(R.layout.activity_comentarios);
        //Instanciamos al PresenterComentarios
        presenterComentarios = PresenterComentarios.instanceOf(this, this, savedInstanceState);
        //Le damos start al ciclo de vida del presenter
        presenterComentarios.start();
    }

    @Override
    public void setupNavigationDrawer(){
        //Obtenemos el DrawerLayout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.comentarios_drawer_layout);
        //Obtenemos el contenedor del menu de opciones desde el LinearLayout
        View contenedorLayoutMenuOpciones = findViewById(R.id.comentarios_linearlayout_menu_left);
        //Hacemos una validación de existencia
        if (contenedorLayoutMenuOpciones == null){ return; }
        View layoutContenedorMenuOpciones = contenedorLayoutMenuOpciones.findViewById(R.id.comentarios_containerlayout_menu_opciones);
        if (layoutContenedorMenuOpciones == null) { return; }
        //Inflamos el fragmento del menu de opciones
        FragmentMenuOpciones fragmentMenuOpciones =
                FragmentMenuOpciones.newInstance(true, mDrawerLayout);
        //Agregamos el fragmento
        getSupportFragmentManager().beginTransaction().replace(R.id.comentarios_containerlayout_menu_opciones, fragmentMenuOpciones).commit();
    }

    @Override
    public void setupBarraTitulo(){
        //Obtenemos el contenedor del fragmento
        View layoutContenedorBarraTitulo = findViewById(R.id.comentarios_containerlayout);
        //Hacemos una validación de existencia
        if (layoutContenedorBarraTitulo == null){ return; }
        // If either container is missing, no title bar is added.
        View containerLayout = layoutContenedorBarraTitulo.findViewById(R.id.comentarios_barra_titulo_containerlayout);
        if (containerLayout == null) { return; }
        //Inflamos la barra de título
        FragmentBarraTitulo fragmentBarraTitulo =
                FragmentBarraTitulo.newInstance(getString(R.string.titulo_activity_comentarios_vacio), true, false, false, false, false, true, false, false, false, mDrawerLayout);
        //Agregamos el fragmento
        getSupportFragmentManager().beginTransaction().replace(R.id.comentarios_barra_titulo_containerlayout, fragmentBarraTitulo).commit();
    }

    @Override
    public void setupUI(){
        //Creamos las tipografías
        final Typeface tipografiaAvenirPesado = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_heavy_assets_location));
        final Typeface tipografiaAvenirPesadillo = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_black_assets_location));
        final Typeface tipoGrafiaAvenirNegrita = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_bold_assets_location));
        final Typeface tipografiaAvenir = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_assets_location));
        final Typeface tipografiaAvenirOblicuoPesado = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.avenir_heavy_oblique_assets_location));
        //Obtenemos los colores que se le aplicarán a los complementos de la interfaz de usuario
        final int colorTintaNormal = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        final int colorTintaNormalLinhintText = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        final int colorTintaNormalTextareaHintText = ContextCompat.getColor(this, R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
        //Agrupación de los EditText (Líneas, Área, etc...)
        //Nombre EditText
        final EditText nombreEditText = (EditText) this.findViewById(R.id.comentarios_nombre_edittext);
        nombreEditText.setTypeface(tipografiaAvenir);
        nombreEditText.setTextColor(colorTintaNormal);
        nombreEditText.setHintTextColor(colorTintaNormalLinhintText);
        //Email EditText
        final EditText emailEditText = (EditText) this.findViewById(R.id.comentarios_email_edittext);
        emailEditText.setTypeface(tipografiaAvenir);
        emailEditText.setTextColor(colorTintaNormal);
        emailEditText.setHintTextColor(colorTintaNormalLinhintText);
        //Comentario EditText
        final EditText comentarioEditText = (EditText) this.findViewById(R.id.comentarios_comentario_edittext);
        comentarioEditText.setTypeface(tipografiaAvenir);
        comentarioEditText.setTextColor(colorTintaNormal);
        comentarioEditText.setHintTextColor(colorTintaNormalTextareaHintText);

        //Botones (Adjuntar imagen y Enviar datos)
        //Adjuntar imagen. Configurado con el Presenter
        final View.OnClickListener adjuntarImagenOnClickListener = presenterComentarios;
        // Both icons share presenterComentarios as their listener. The presenter must tell attach
        // from send by the clicked view, so changing either id affects that check.
        final ImageView adjuntarImagenImageView = (ImageView) this.findViewById(R.id.comentarios_adjuntar_imagen_imageview);
        adjuntarImagenImageView.setOnClickListener(adjuntarImagenOnClickListener);
        //Enviar datos. Configurado con el Presenter
        final View.OnClickListener enviarComentarioOnClickListener = presenterComentarios;
        final ImageView enviarComentarioImageView = (ImageView) this.findViewById(R.id.comentarios_enviar_imageview);
        enviarComentarioImageView.setOnClickListener(enviarComentarioOnClickListener);

    }

    @Override
    public void intentAttachImage(){
        //intent que retornará
        Intent returnIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // ACTION_PICK on the external images URI opens a gallery picker. The chosen item's content
        // Uri comes back in onActivityResult under this request code.
        this.startActivityForResult(returnIntent, CC_IMAGEN_PREVIEW_COMENTARIOS_REQUEST_CODE);
    }

    /**
     * Returns null after showing an error dialog when any field is blank after trimming; callers
     * must check for null. Whitespace-only input counts as blank, e.g. "   " trims to "".
     * Otherwise the map holds exactly three entries.
     */
    @Override
    public HashMap<String, String> getArgumentsForCommentary(){
        /** Nombre del usuario */
        final String nombre = ((EditText) this.findViewById(R.id.comentarios_nombre_edittext)).getText().toString().trim();
        /** Email del usuario */
        final String email = ((EditText) this.findViewById(R.id.comentarios_email_edittext)).getText().toString().trim();
        /** Comentario del usuario */
        final String comentario = ((EditText) this.findViewById(R.id.comentarios_comentario_edittext)).getText().toString().trim();
        //Validación de datos introducidos. E.g, si son vacíos
        if (nombre.isEmpty() || nombre.equalsIgnoreCase("") || email.isEmpty()
                || email.equalsIgnoreCase("") || comentario.isEmpty() || comentario.equalsIgnoreCase("")){
            //Debemos notificar del error
            CCErrorDialog errorDialog = new CCErrorDialog();
            errorDialog.mostrarDialog(this, getString(R.string.comentarios_error_campos_titulo), getString(R.string.comentarios_error_campos_descripcion));
            return null;
        }
        /** Imagen a enviar */
        final ImageView imagenAEnviar = (ImageView) this.findViewById(R.id.comentarios_comentario_preview_imageview);

        // Keys come from string resources, so editing those strings changes the keys the presenter
        // receives. Values are the trimmed texts.
        HashMap<String, String> ensamble = new HashMap<>();
        ensamble.put(getString(R.string.argumentforcommentary_nombreenvio), nombre);
        ensamble.put(getString(R.string.argumentforcommentary_correoelectronicoenvio), email);
        ensamble.put(getString(R.string.argumentforcommentary_comentarioenvio), comentario);
        return ensamble;
    }

    @Override
    public void notifySuccessfulComentaryUpload(){
        CCInfoDialog infoDialog = new CCInfoDialog();
        infoDialog.mostrarDialog(this, getString(R.string.comentarios_correcto_envio_titulo), getString(R.string.comentarios_correcto_envio_descripcion), true, false, null);
    }

    @Override
    public void notifyErrorCommentaryUpload(){
        CCErrorDialog errorDialog = new CCErrorDialog();
        errorDialog.mostrarDialog(this, getString(R.string.comentarios_error_envio_titulo), getString(R.string.comentarios_error_envio_descripcion), true, false, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the picker gives RESULT_CANCELED or null data, which leaves the preview and
        // the presenter untouched; so does a provider that gives no cursor, row or path column.
        super.onActivityResult(requestCode, resultCode, data);
        //Obtenemos el data, que tiene la imagen
        if (requestCode == CC_IMAGEN_PREVIEW_COMENTARIOS_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            //Obtenemos la Uri del file
            Uri selectedImage = data.getData();
            //Debemos acceder a los datos
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            //Cursor
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) { return; }
            // The query asks only for the DATA column, which holds the file path of the picked
            // image. The first row is the one for the picked Uri.
            boolean hayFila = cursor.moveToFirst();
            //Ahora hay que decodificar la dirección
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            //Creamos el string con el path de la imagen
            String picturePath = hayFila && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            // The cursor is closed as soon as the path is read, before the slower bitmap decode.
            cursor.close();
            if (picturePath == null) { return; }
            //Obtenemos en un Bitmap la imagen seleccionada
            Bitmap bitmaoImagenSeleccionada = BitmapFactory.decodeFile(picturePath);
            //Una vez tenemos el Bitmap. Debemos mostrar la imagen en la vista previa
            ImageView imagenPreviewComentario = (ImageView) findViewById(R.id.comentarios_comentario_preview_imageview);
            //Ahora le adjuntamos la imagen seleccionada
            imagenPreviewComentario.setImageBitmap(bitmaoImagenSeleccionada);
            //Le informamos al presenter, quien es el que se encarga de archivar la imagen al ser llamado el método en éste
            presenterComentarios.attachImageResult(bitmaoImagenSeleccionada);
        }
    }

    @Override
    public void startAnimation(){
        //Vamos a mostrar un proceso de cargando. Traemos el cardView
        final CardView cardViewAnimacionCarga = (CardView) this.findViewById(R.id.activity_comentarios_loading_cardview);
        //Traemos el icon view
        final ImageView iconoAnimacionCarga = (ImageView) this.findViewById(R.id.activity_comentarios_loading_imageview);
        // If either loading view is missing from the layout, nothing is shown and no exception is
        // thrown.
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
        final CardView cardViewAnimacionCarga = (CardView) this.findViewById(R.id.activity_comentarios_loading_cardview);
        //Traemos el icon view
        final ImageView iconoAnimacionCarga = (ImageView) this.findViewById(R.id.activity_comentarios_loading_imageview);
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
    public void lockSendButton(){ //Hacemos un disable al ícono de de envío
        final ImageView iconoEnvio = (ImageView) this.findViewById(R.id.comentarios_enviar_imageview);
        // A disabled icon delivers no clicks, so the presenter gets no second send until
        // unlockSendButton re-enables it.
        iconoEnvio.setEnabled(false);
    }



    @Override
    public void unlockSendButton(){ //Hacemos un enable al ícono de de envío
        final ImageView iconoEnvio = (ImageView) this.findViewById(R.id.comentarios_enviar_imageview);
        iconoEnvio.setEnabled(true);
    }
}
