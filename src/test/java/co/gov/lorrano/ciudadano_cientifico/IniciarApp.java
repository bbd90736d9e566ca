package co.gov.lorrano.ciudadano_cientifico;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;

import static co.gov.lorrano.ciudadano_cientifico.Pruebas.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: brings up the stand-in server, launches the manifest's launcher activity as a phone would,
 * grants what it asks for and confirms each dialog, until the map shows; saves a PNG of each screen it passes.
 * Not part of the test run (its name matches no test pattern): `mvn -B test -Dtest=IniciarApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IniciarApp {

    private int pantallas;

    @Test
    public void iniciar() throws Exception {
        servidor();
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(lanzador.getComponent().getClassName())
                .asSubclass(Activity.class), lanzador).setup().get();
        guardar(splash, null, "inicio");
        while (!abre(shadowOf(splash).peekNextStartedActivity(), ActivityMap.class)) {
            Dialog dialogo = ShadowDialog.getLatestDialog();
            if (shadowOf(splash).getNextStartedActivity() != null) {
                // The permission request the splash made: the user allows it.
                ShadowActivity.PermissionsRequest pedida = shadowOf(splash).getLastRequestedPermission();
                concederPermisos(pedida.requestedPermissions);
                int[] concedidos = new int[pedida.requestedPermissions.length];
                Arrays.fill(concedidos, PackageManager.PERMISSION_GRANTED);
                splash.onRequestPermissionsResult(pedida.requestCode, pedida.requestedPermissions, concedidos);
            } else if (dialogo != null && dialogo.isShowing()) {
                guardar(splash, dialogo, "dialogo");
                pulsar(Dialog.BUTTON_POSITIVE);
            } else {
                pasar(100);
                Thread.sleep(10);
            }
        }
        ActivityMap mapa = siguiente(splash, ActivityMap.class);
        pasar(1000);
        guardar(mapa, null, "mapa");
        System.out.println("The app reached the map; its screens are in " + new File("target/pantallas").getAbsolutePath());
        servidor.stop();
    }

    /** Draws the screen, with the dialog over it when one shows, into target/pantallas. */
    private void guardar(Activity activity, Dialog dialogo, String nombre) throws Exception {
        View vista = activity.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imagen);
        vista.draw(canvas);
        if (dialogo != null) {
            View ventana = dialogo.getWindow().getDecorView();
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((vista.getWidth() - ventana.getWidth()) / 2f, (vista.getHeight() - ventana.getHeight()) / 2f);
            ventana.draw(canvas);
        }
        File archivo = new File("target/pantallas", String.format("%02d-%s-%s.png", ++pantallas,
                activity.getClass().getSimpleName(), nombre));
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Screen: " + archivo.getAbsolutePath());
    }
}
