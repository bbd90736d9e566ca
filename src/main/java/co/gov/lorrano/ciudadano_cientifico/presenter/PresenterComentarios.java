package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorComentarios;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceComentariosPresenterActivity;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceComentariosPresenterInteractor;

import java.util.HashMap;

/**
 * Presenter for the comments screen. It holds an optional attached image and sends name, email,
 * comment and image through the interactor.
 */
public class PresenterComentarios implements InterfaceComentariosPresenterInteractor, View.OnClickListener {
    private Context context;
    private InterfaceComentariosPresenterActivity comentariosActivity;
    private Bundle savedInstanceState;
    private InteractorComentarios interactorComentarios;
    //Final image to upload with commentary
    private Bitmap bitmapImage;

    /**
     * Static method to create an instance of the pesenter
     * @param context
     * @param comentariosActivity
     * @param savedInsnaceState
     * @return
     */
    public static PresenterComentarios instanceOf(Context context, InterfaceComentariosPresenterActivity comentariosActivity, Bundle savedInsnaceState){
        return new PresenterComentarios(context, comentariosActivity, savedInsnaceState);
    }

    public PresenterComentarios(Context context, InterfaceComentariosPresenterActivity comentariosActivity, Bundle savedInstanceState) {
        this.context = context;
        this.comentariosActivity = comentariosActivity;
        this.savedInstanceState = savedInstanceState;

        // There is no image until attachImageResult is called; a null bitmap is passed on as is
        // when sending.
        this.bitmapImage = null;

        this.interactorComentarios = InteractorComentarios.instanceOf(this.context, this);
    }

    /**
     * Main presenter method
     */
    public void start(){
        // Settin up UI
        comentariosActivity.setupNavigationDrawer();
        comentariosActivity.setupBarraTitulo();
        comentariosActivity.setupUI();

        //Avoiding state change issues: a saved state means the activity is being recreated; its
        // new views get the same setup above.
        if (savedInstanceState != null) {
            return;
        }
    }

    /**
     * Notification from the interactor of a successful upload of a comentary
     */
    @Override
    public void notifySuccessfulCommentaryUpload() {
        // Both upload outcomes stop the animation and re-enable the send button that onClick
        // locked.
        comentariosActivity.stopAnimation();
        comentariosActivity.unlockSendButton();
        comentariosActivity.notifySuccessfulComentaryUpload();
    }

    /**
     * Notification from the interactor of an error in upload of the comentary
     */
    @Override
    public void notifyErrorCommentaryUpload() {
        comentariosActivity.stopAnimation();
        comentariosActivity.unlockSendButton();
        comentariosActivity.notifyErrorCommentaryUpload();
    }

    /**
     * Settsr the final image for the commentary
     * @param bitmapImage
     */
    public void attachImageResult(Bitmap bitmapImage){
        // Replaces any earlier image; only the latest one goes with the next commentary.
        this.bitmapImage = bitmapImage;
    }

    /**
     * Handle user's interaction with the UI
     * @param v, the view clicked
     */
    @Override
    public void onClick(View v) {
        int clickedViewID = v.getId();

        if (clickedViewID == R.id.comentarios_adjuntar_imagen_imageview){ // Image Attach button was pressed
            comentariosActivity.intentAttachImage();
        } else if (clickedViewID == R.id.comentarios_enviar_imageview){ //Send commentary
            // Disabling the UI
            this.comentariosActivity.lockSendButton();
            // The send button stays locked until the interactor reports success or error (or a
            // field is blank), so the same commentary cannot be sent twice meanwhile.
            this.comentariosActivity.startAnimation();
            // Obtaining data for the body of the commentary
            HashMap<String, String> argumentsForCommentary = this.comentariosActivity.getArgumentsForCommentary();
            // A blank field gives null, after the fields dialog: nothing is sent.
            if (argumentsForCommentary == null) {
                this.comentariosActivity.stopAnimation();
                this.comentariosActivity.unlockSendButton();
                return;
            }
            // Use data
            String nombreEnvio = argumentsForCommentary.get(this.context.getString(R.string.argumentforcommentary_nombreenvio));
            // Values are looked up by string-resource keys, so getArgumentsForCommentary must use
            // the same keys. A missing key yields null.
            String correoElectronicoEnvio = argumentsForCommentary.get(this.context.getString(R.string.argumentforcommentary_correoelectronicoenvio));
            String comentarioEnvio = argumentsForCommentary.get(this.context.getString(R.string.argumentforcommentary_comentarioenvio));
            // Send commentary
            this.interactorComentarios.sendCommentary(nombreEnvio, correoElectronicoEnvio, comentarioEnvio, this.bitmapImage);
        }
    }
}
