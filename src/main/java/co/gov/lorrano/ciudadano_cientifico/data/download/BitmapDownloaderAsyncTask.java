/*
 * Downloads an image with an HTTP GET on a background thread and hands the decoded Bitmap, or null
 * on any failure, to an optional listener on the UI thread. The listener hears
 * procesarInicializacion before the request and procesarFinalizacion with the result after it.
 */
package co.gov.lorrano.ciudadano_cientifico.data.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapDownloaderAsyncTask extends AsyncTask<String, Integer, Bitmap> {

    private BitmapDownloaderAsyncTaskResponse bitmapDownloaderAsyncTaskResponse;

    /**
     * With this constructor the listener stays null, so neither callback runs and the result is
     * only reachable through AsyncTask.get().
     */
    public BitmapDownloaderAsyncTask(){

    }

    public BitmapDownloaderAsyncTask (BitmapDownloaderAsyncTaskResponse bitmapDownloaderAsyncTaskResponse){
        this.bitmapDownloaderAsyncTaskResponse = bitmapDownloaderAsyncTaskResponse;
    }

    @Override
    protected void onPreExecute() {
        if(this.bitmapDownloaderAsyncTaskResponse != null){
            this.bitmapDownloaderAsyncTaskResponse.procesarInicializacion();
        }
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        HttpURLConnection connection = null;
        try{
            // Only the first argument is read; execute() with no URL throws here, outside the
            // IOException catch.
            URL url = new URL(strings[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Any status other than 200 skips decoding and falls through to return null.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                return BitmapFactory.decodeStream(connection.getInputStream());
            }
        }catch (IOException ex){

        }finally {
            if(connection != null){
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if(this.bitmapDownloaderAsyncTaskResponse != null){
            this.bitmapDownloaderAsyncTaskResponse.procesarFinalizacion(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }
}
