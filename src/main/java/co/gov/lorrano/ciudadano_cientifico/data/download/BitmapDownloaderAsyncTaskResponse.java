/*
 * Callbacks for a bitmap download: before it starts, then with the bitmap or null.
 */
package co.gov.lorrano.ciudadano_cientifico.data.download;

import android.graphics.Bitmap;

public interface BitmapDownloaderAsyncTaskResponse {
    public void procesarInicializacion();
    public void procesarFinalizacion(Bitmap bitmap);
}
