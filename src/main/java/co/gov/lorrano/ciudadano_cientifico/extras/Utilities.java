package co.gov.lorrano.ciudadano_cientifico.extras;

import android.content.Context;
import android.widget.Toast;

public class Utilities {

    //Debug
    public static final String DEBUG_TAG = "Test";

    //Inflar toast
    public static void inflateToast(Context context, String message) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

}
