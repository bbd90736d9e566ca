package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorSplash;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceSplashInteractorPresenter;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceSplashPresenterView;

/**
 * Clase que implementa el Presenter de la vista SplashActivity del patrón VIPER
 */
public class PresenterSplash implements InterfaceSplashInteractorPresenter {
    /*Un entero que identifica la solicitud de permisos de ubicación*/
    private final int TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_LOCATION;
    /*Un entero que identifica la solicitud de permisos de memoria*/
    private final int TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_MEMORY;

    /*Permisos necesarios para la ejecución de tareas de la aplicación*/
    private  final String[] permissionsNeeded = new String[]
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
    /*Permisos necesarios para lectura y escritura en memoria*/
    private  final String[] permissionsNeededMemory = new String[]
            {
                    permissionsNeeded[0],
                    permissionsNeeded[3]
            };
    /*Permisos necesarios para leer la ubicación*/
    private  final String[] permissionsNeededLocation = new String[]
            {
                    permissionsNeeded[1],
                    permissionsNeeded[2]
            };
    /*Contexto en el cual está creado el Presenter*/
    private Context context;
    /*Referencia al Activity de la vista actual*/
    private InterfaceSplashPresenterView splashActivity;
    /*Referencia al interactor*/
    private InteractorSplash splashInteractor;
    /*Preferencias persistidas de la aplicación y su editor*/
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor preferencesEditor;

    /*Banderas de control del estado de las descargas, del Timer del Splash y de las notificaciones*/
    private static boolean downloadCompleteEstacionesCiudadanosCientificos;
    private static boolean downloadCompleteEstacionesRuidoCiudadanosCientificos;
    private static boolean downloadCompleteNotifications;
    private static boolean splashTimerReady;
    private static boolean notificationDialogsAlreadyInflated;

    /*Timer que corre mientras se realizan las descargas de contenido; al terminar revisa si las descargas se completaron*/
    private CountDownTimer watchDogTimer = null;
    private boolean watchDogTimerRunning = false;

    /**
     * Constructor
     * @param context Contexto en el cual está creado el prsenter
     * @param splashActivity Referencia al activity
     */
    public PresenterSplash(Context context, InterfaceSplashPresenterView splashActivity){
        this.context = context;
        this.splashActivity = splashActivity;
        this.splashInteractor = InteractorSplash.instanceOf(context, this);
        this.TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_MEMORY = Constants.TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_MEMORY;
        this.TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_LOCATION = Constants.TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_LOCATION;
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        preferencesEditor = sharedPreferences.edit();

        // Both flags are cleared on every presenter creation. Each is set true again only when its
        // own download completes.
        preferencesEditor.putBoolean(context.getString(R.string.preference_new_map_data_available), false);
        preferencesEditor.putBoolean(context.getString(R.string.preference_new_map_data_ruido_available), false);
        preferencesEditor.apply();
    }

    /**
     * Método de fábrica para obtener una instancia de la clase al momento de crear el View
     * @param context Contexto en el cual está creado el presenter
     * @param splashActivity Referencia al activity
     * @return Nueva instancia del presenter
     */
    public static PresenterSplash instanceOf(Context context, InterfaceSplashPresenterView splashActivity){
        return new PresenterSplash(context, splashActivity);
    }

    /**
     * Método llamado desde onCreate en el Activity para iniciar la lógica del Activity relacionada con el Presenter
     */
    public void start(){
        // The order is connectivity, then permissions, then timer. Without a connection nothing
        // else runs. With missing permissions, the timer is started later from the permission
        // result or the warning dialog.
        if(!checkConnectivity()){
            splashActivity.inflateConnectivityErrorDialog();
            return;
        }
        if(!checkPermissions()){
            providePermissionsExplanation();
            return;
        }
        startSplashTimer();
    }

    /**
     * Comprueba si el dispositivo tiene activa una conexión de datos
     * @return True si está conectado, False en caso contrario
     */
    private boolean checkConnectivity(){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that is still connecting
        // counts as connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Comprueba si la aplicación tiene todos los permisos necesarios para la ejecución de sus tareas
     * @return True si todos los permisos están concedidos o si la versión Android es menor que 23 (marshmallow), False en caso contrario
     */
    private boolean checkPermissions(){
        boolean permissionsGranted = true;
        int memoryPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[0]);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[1]);
        int fineLocationPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[2]);
        int readMemoryPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[3]);
        /*En Android versiones menores a marshmallow (Android M o 6.0, nivel 23 de API) los permisos se conceden al instalar la app*/
        if(Build.VERSION.SDK_INT < 23)
            permissionsGranted = true;
        /*En Android versiones 6.0 o +, los permisos se conceden en tiempo de ejecución*/
        else {
            if (memoryPermission != PackageManager.PERMISSION_GRANTED || coarseLocationPermission != PackageManager.PERMISSION_GRANTED ||
                    fineLocationPermission != PackageManager.PERMISSION_GRANTED || readMemoryPermission != PackageManager.PERMISSION_GRANTED)
                permissionsGranted = false;
        }
        return permissionsGranted;
    }

    /**
     * Procesa el resultado de la petición de los permisos durante la ejecución de la app.
     * Este método se activa luego de que el Activity recibe el resultado de la solicitud de los
     * permisos con el parámetro requestCode, y determina la acción a realizar según sea el caso.
     * @param requestCode Identificador de la petición de permisos
     */
    public void processRequestedPermissionsResults(int requestCode){
        /*Tras la solicitud de memoria se comprueban primero los permisos de ubicación; luego se comprueban todos los permisos*/
        int fineLocationPermission;
        int coarseLocationPermission;
        switch (requestCode){
            case Constants.TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_MEMORY:
                coarseLocationPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[1]);
                fineLocationPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[2]);
                /*Android 6.0 o superior*/
                if(Build.VERSION.SDK_INT >= 23){
                    if(coarseLocationPermission != PackageManager.PERMISSION_GRANTED || fineLocationPermission != PackageManager.PERMISSION_GRANTED){
                        splashActivity.provideLocationPermissionExplanation();
                        return;
                    }
                }
            // Case 3 falls through into case 4 when location is already granted or the API level
            // is below 23. After the memory request, all four permissions are then rechecked in
            // one place.
            case Constants.TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_LOCATION:
                int memoryPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[0]);
                int readMemoryPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[3]);
                coarseLocationPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[1]);
                fineLocationPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[2]);
                /*Android 6.0 o superior*/
                if(Build.VERSION.SDK_INT >= 23){
                    if(memoryPermission != PackageManager.PERMISSION_GRANTED || readMemoryPermission != PackageManager.PERMISSION_GRANTED ||
                            coarseLocationPermission != PackageManager.PERMISSION_GRANTED || fineLocationPermission != PackageManager.PERMISSION_GRANTED){
                        // With any permission still missing, the warning dialog is shown.
                        // permissionsWarningDialogClosed then starts the timer anyway.
                        splashActivity.inflatePermissionsWarningDialog();
                        return;
                    }
                }
                break;
            // Unknown request codes are ignored and the timer is not started.
            default:
                return;
        }

        startSplashTimer();
        return;
    }

    /**
     * Se llama al cerrarse el diálogo de advertencia de permisos; inicia el Timer del Splash
     */
    public void permissionsWarningDialogClosed(){
        startSplashTimer();
    }

    /**
     * Procedimiento para crear y dar inicio al Timer del Splash y dar inicio al proceso de descarga
     */
    private void startSplashTimer(){
        /*Reset*/
        splashTimerReady = false;
        // The flags are static, so every presenter instance in the process shares them. They are
        // reset only here, so a retry through startDownloading keeps downloads that already
        // finished.
        downloadCompleteEstacionesCiudadanosCientificos = false;
        downloadCompleteEstacionesRuidoCiudadanosCientificos = false;
        downloadCompleteNotifications = false;
        notificationDialogsAlreadyInflated = false;

        /*Timer de duración del Splash*/
        splashActivity.startAnimation();
        // The interval equals the duration, so only onFinish matters. Finishing does not launch by
        // itself, because launchNextActivity still waits for downloads and notifications.
        new CountDownTimer(context.getResources().getInteger(R.integer.timeout_splash_screen), context.getResources().getInteger(R.integer.timeout_splash_screen)) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                splashTimerReady = true;
                killWatchDog();
                launchNextActivity();
            }
        }.start();

        // Downloads start right after the splash timer, so both run at the same time.
        startDownloading();
    }

    /**
     * Da inicio al proceso de descarga del contenido de la aplicación
     */
    private void startDownloading(){
        // All three downloads are already done, for example on a retry, so no watchdog is started.
        // Notifications are extracted if they were never shown; otherwise it only tries to launch.
        if(downloadCompleteEstacionesCiudadanosCientificos && downloadCompleteEstacionesRuidoCiudadanosCientificos && downloadCompleteNotifications){
            if(!notificationDialogsAlreadyInflated){
                splashActivity.unlockNotifications();
                splashInteractor.extractNotifications();
            }
            else
                launchNextActivity();
            return;
        }
        // Notification dialogs are unlocked while downloads run; the watchdog locks them again on
        // timeout.
        splashActivity.unlockNotifications();
        // Only pending downloads are started, so a retry never repeats completed ones.
        if(!downloadCompleteEstacionesCiudadanosCientificos)
            splashInteractor.downloadDataEstacionesCiudadanosCientificos();
        if(!downloadCompleteEstacionesRuidoCiudadanosCientificos)
            splashInteractor.downloadDataEstacionesRuidoCiudadanosCientificos();
        if(!downloadCompleteNotifications)
            splashInteractor.downloadNotifications();
        /*Si las notificaciones ya se descargaron pero aún no se han mostrado, se extraen de nuevo*/
        else{
            if(!notificationDialogsAlreadyInflated)
                splashInteractor.extractNotifications();
        }

        /*Timer para comprobar descargas*/
        watchDogTimer = new CountDownTimer(context.getResources().getInteger(R.integer.timeout_splash_downloads_watchdog), context.getResources().getInteger(R.integer.timeout_splash_downloads_watchdog)) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                watchDogTimerRunning = false;
                boolean downloadingComplete = downloadCompleteEstacionesCiudadanosCientificos && downloadCompleteEstacionesRuidoCiudadanosCientificos && downloadCompleteNotifications;
                // If everything did finish, it launches when the splash timer and notifications
                // are also done. Otherwise it extracts the notifications again.
                if(downloadingComplete){
                    /*Si las notificaciones ya se inflaron y el Timer del Splash terminó, se lanza el siguiente Activity inmediatamente*/
                    if(splashTimerReady && notificationDialogsAlreadyInflated)
                        launchNextActivity();
                    else
                        splashInteractor.extractNotifications();
                    return;
                }
                // Time ran out. Notification dialogs are locked, only the still pending downloads
                // are stopped, and the unfinished downloads dialog is shown. retryDownloadContent
                // later restarts just those, since the flags are kept.
                splashActivity.lockNotifications();
                if(!downloadCompleteEstacionesCiudadanosCientificos)
                    splashInteractor.stopDownloadingDataEstacionesCiudadanosCientificos();
                if(!downloadCompleteEstacionesRuidoCiudadanosCientificos)
                    splashInteractor.stopDownloadingDataEstacionesRuidoCiudadanosCientificos();
                if(!downloadCompleteNotifications)
                    splashInteractor.stopDownloadingNotifications();
                splashActivity.inflateDialogUnfinishedDownloads();
            }
        }.start();
        // Setting this after start() is fine, because onFinish is delivered later through a
        // Handler, never during start().
        watchDogTimerRunning = true;
    }

    /*Implementación de métodos SplashInteractor*/
    /*Se ejecuta al completarse la descarga de los datos de las estaciones CC*/
    public void dataEstacionesCiudadanosCientificosDownloadComplete(){
        preferencesEditor.putBoolean(context.getString(R.string.preference_new_map_data_available), true);
        preferencesEditor.apply();
        downloadCompleteEstacionesCiudadanosCientificos = true;
        killWatchDog();
    }

    /*Se ejecuta al completarse la descarga de los datos de las estaciones de ruido CC*/
    public void dataEstacionesRuidoCiudadanosCientificosDownloadComplete(){
        preferencesEditor.putBoolean(context.getString(R.string.preference_new_map_data_ruido_available), true);
        preferencesEditor.apply();
        downloadCompleteEstacionesRuidoCiudadanosCientificos = true;
        killWatchDog();
    }

    /*Se ejecuta al completarse la descarga de los datos referentes a las notificaciones, alertas e informes*/
    public void dataNotificationsDownloadComplete(){
        downloadCompleteNotifications = true;
        killWatchDog();
        // Notifications are extracted as soon as they arrive, without waiting for the station
        // downloads.
        splashInteractor.extractNotifications();
    }

    /*Se ejecuta cuando ocurre un error al descargar el contenido: detiene el WatchDogTimer y las descargas pendientes y muestra el diálogo de descargas incompletas*/
    public void notifyErrorDownloadingContent(){
        watchDogTimer.cancel();
        watchDogTimerRunning = false;
        if(!downloadCompleteEstacionesCiudadanosCientificos)
            splashInteractor.stopDownloadingDataEstacionesCiudadanosCientificos();
        if(!downloadCompleteEstacionesRuidoCiudadanosCientificos)
            splashInteractor.stopDownloadingDataEstacionesRuidoCiudadanosCientificos();
        if(!downloadCompleteNotifications)
            splashInteractor.stopDownloadingNotifications();
        splashActivity.inflateDialogUnfinishedDownloads();
    }

    /**
     * Procedimiento que se ejecuta al extraerse las notificaciones del PresenterInteractor
     * @param arrayNotificaciones Pedazos de las notificaciones en formato String[]
     */
    public void returnExtractedNotifications(String[] arrayNotificaciones){
        // An empty array means there is nothing to show, so inflation is marked done at once.
        // Otherwise the view starts at index 0.
        if(arrayNotificaciones.length > 0)
            splashActivity.inflateNotification(0, arrayNotificaciones);
        else
            notificationsAlreadyInflated();
    }

    /**
     * Marca como completado el procedimiento de inflado de las notificaciones e intenta lanzar el siguiente Activity
     */
    public void notificationsAlreadyInflated(){
        // The flag is set before trying to launch, because launchNextActivity requires it.
        splashActivity.lockNotifications();
        notificationDialogsAlreadyInflated = true;
        killWatchDog();
        launchNextActivity();
    }

    /**
     * Detiene la ejecución del WatchDogTimer si se completó la descarga de contenido
     */
    synchronized private void killWatchDog(){
        // Cancels only when all three downloads are done; a partial completion leaves the watchdog
        // to time out.
        boolean downloadingComplete = downloadCompleteEstacionesCiudadanosCientificos && downloadCompleteEstacionesRuidoCiudadanosCientificos && downloadCompleteNotifications;
        if(downloadingComplete && watchDogTimerRunning){
            watchDogTimer.cancel();
            watchDogTimerRunning = false;
        }
    }

    /**
     * Le solicita al Splash Activity iniciar el Activity Asociado con este Splash
     */
    synchronized private void launchNextActivity(){
        boolean downloadingComplete = downloadCompleteEstacionesCiudadanosCientificos && downloadCompleteEstacionesRuidoCiudadanosCientificos && downloadCompleteNotifications;
        // Proceeds only once all three downloads are done, the watchdog is stopped, the splash
        // timer has finished and notifications are shown. Every caller may arrive early; only the
        // call that completes the last condition launches.
        if(!downloadingComplete || watchDogTimerRunning || !splashTimerReady || !notificationDialogsAlreadyInflated)
            return;

        splashActivity.launchNextActivity();
    }

    /**
     * Método usado para mostrar diálogos explicativos si no existen los permisos necesarios para la ejecución de la app
     */
    private void providePermissionsExplanation(){
        int memoryPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[0]);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[1]);
        int fineLocationPermission = ContextCompat.checkSelfPermission(context, permissionsNeeded[2]);

        /*Si el usuario está en Android 6.0 o superior*/
        if(Build.VERSION.SDK_INT >= 23){
            // Memory is asked about first, and its result (code 3) leads on to the location check.
            // Location is explained here only when memory is already granted.
            if(memoryPermission != PackageManager.PERMISSION_GRANTED)
                splashActivity.provideMemoryPermissionExplanation();
            else if(coarseLocationPermission != PackageManager.PERMISSION_GRANTED || fineLocationPermission != PackageManager.PERMISSION_GRANTED)
                splashActivity.provideLocationPermissionExplanation();
        }
    }

    /**
     * Solicita los permisos para leer y escribir en la memoria externa
     */
    public void memoryPermissionExplanationAlreadyProvided(){
        // Requests write and read external storage together under code 3.
        splashActivity.askForPermissions(permissionsNeededMemory, TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_MEMORY);
    }

    /**
     * Solicita los permisos para leer la ubicación del usuario
     */
    public void locationPermissionExplanationAlreadyProvided(){
        // The result for code 4 rechecks all four permissions.
        splashActivity.askForPermissions(permissionsNeededLocation, TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_LOCATION);
    }

    /**
     * Inicia de forma manual el proceso de descarga si hubo algún problema que impidió ejecutar de manera normal los Tasks de descarga
     */
    public void retryDownloadContent(){
        startDownloading();
    }
}
