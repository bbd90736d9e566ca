/*
 * Static entry point for the app's database tasks. Each method creates a fresh AsyncTask, since an
 * AsyncTask instance can run only once, starts it with execute() and returns at once. Results come
 * back only through the interactor interface passed in, because every method returns void.
 * Overloads that share a name differ only in the callback type, so the declared type of the
 * interactor argument picks which one runs, while the task class is the same. As with any
 * AsyncTask, execute() must be called from the main thread.
 */
package co.gov.lorrano.ciudadano_cientifico.interactors.database;

import android.content.Context;

import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskDeserializeDataForGraph;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskDeserializeDataForRuidoGraph;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskDeserializeDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskDeserializeDetalleEstacionRuido;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskDeserializeEstacionesCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskDeserializeEstacionesCiudadanosCientificosMapa;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskDeserializeEstacionesRuidoCiudadanosCientificosMapa;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskExtractNotifications;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreDataForGraph;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreDataForGraphRuido;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreDetalleEstacionCiudadanosCientificosJSONObject;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreDetalleEstacionJSONObject;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreDetalleEstacionRuidoCiudadanosCientificosJSONObject;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreEstacionesCiudadanosCientificosJSONArray;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreEstacionesRuidoCiudadanosCientificosJSONArray;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.asynctasks.AsyncTaskStoreNotificationsJSONArray;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionRuidoInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionInteractorDataBase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceGraficaEstacionRuidoInteractorDataBase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceLoginInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceMapInteractorDatabase;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceSplashInteractorDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBManager {

    //Estaciones Ciudadanos Cientificos
    public static void storeEstacionesCiudadanosCientificosJSONArray(Context context, JSONArray jsonArrayEstacionesCiudadanosCientificos, InterfaceSplashInteractorDatabase interactorDatabase){
        // The splash interactor is passed so the task can report success or a storage error back
        // to it.
        new AsyncTaskStoreEstacionesCiudadanosCientificosJSONArray(context, jsonArrayEstacionesCiudadanosCientificos, interactorDatabase).execute();
    }

    public static void storeEstacionesRuidoCiudadanosCientificosJSONArray(Context context, JSONArray jsonArrayEstacionesRuidoCiudadanosCientificos, InterfaceSplashInteractorDatabase interactorDatabase){
        new AsyncTaskStoreEstacionesRuidoCiudadanosCientificosJSONArray(context, jsonArrayEstacionesRuidoCiudadanosCientificos, interactorDatabase).execute();
    }

    //Estaciones Ciudadanos Cientificos
    public static void storeEstacionesCiudadanosCientificosJSONArray(Context context, JSONArray jsonArrayEstacionesCiudadanosCientificos, InterfaceMapInteractorDatabase interactorDatabase){
        // Same task class as the splash overload but called back through the map interface; for
        // example, an InteractorSplash argument reaches the overload above because that is the
        // only one of these interfaces it implements.
        new AsyncTaskStoreEstacionesCiudadanosCientificosJSONArray(context, jsonArrayEstacionesCiudadanosCientificos, interactorDatabase).execute();
    }

    public static void storeEstacionesRuidoCiudadanosCientificosJSONArray(Context context, JSONArray jsonArrayEstacionesRuidoCiudadanosCientificos, InterfaceMapInteractorDatabase interactorDatabase){
        new AsyncTaskStoreEstacionesRuidoCiudadanosCientificosJSONArray(context, jsonArrayEstacionesRuidoCiudadanosCientificos, interactorDatabase).execute();
    }

    //Notificaciones
    public static void storeNotificationsJSONArray(Context context, JSONArray notificationsJSONArray, InterfaceSplashInteractorDatabase interactorDatabase){
        // Notifications stored here are read back by getNotifications below.
        new AsyncTaskStoreNotificationsJSONArray(context, notificationsJSONArray, interactorDatabase).execute();
    }

    //Grafica Estacion Principal
    public static void storeGraficaEstacionData(Context context, InterfaceDetalleEstacionInteractorDatabase interactorDatabase, JSONObject jsonObjectDataGraph, String idEstacion, Constants.TypeOfGraph typeOfGraph){
        // The order changes here: this method takes idEstacion before typeOfGraph, while the task
        // constructor takes typeOfGraph first, so keep the two in step when editing either
        // signature.
        new AsyncTaskStoreDataForGraph(context, interactorDatabase, jsonObjectDataGraph, typeOfGraph, idEstacion).execute();
    }

    public static void storeGraficaEstacionRuidoData(Context context, InterfaceDetalleEstacionRuidoInteractorDatabase interactorDatabase, JSONObject jsonObjectDataGraph, String idEstacion, Constants.TypeOfGraph typeOfGraph){
        // Same argument reordering as the previous method, with the noise interactor interface and
        // task class.
        new AsyncTaskStoreDataForGraphRuido(context, interactorDatabase, jsonObjectDataGraph, typeOfGraph, idEstacion).execute();
    }

    //Lista de Estaciones ciudadanos cientificos normal
    public static void getListaEstacionesCiudadanosCientificos(Context context, InterfaceMapInteractorDatabase interactorDatabase){
        // Separate from the Mapa variant below, which runs a different task class with the same
        // callback type.
        new AsyncTaskDeserializeEstacionesCiudadanosCientificos(context, interactorDatabase).execute();
    }

    //Lista de Estaciones ciudadanos cientificos mapa
    public static void getListaEstacionesCiudadanosCientificosMapa(Context context, InterfaceMapInteractorDatabase interactorDatabase){
        new AsyncTaskDeserializeEstacionesCiudadanosCientificosMapa(context, interactorDatabase).execute();
    }

    //Lista de Estaciones ruido ciudadanos cientificos mapa
    public static void getListaEstacionesRuidoCiudadanosCientificosMapa(Context context, InterfaceMapInteractorDatabase interactorDatabase){
        new AsyncTaskDeserializeEstacionesRuidoCiudadanosCientificosMapa(context, interactorDatabase).execute();
    }

    //Notificaciones
    public static void getNotifications(Context context, InterfaceSplashInteractorDatabase interactorDatabase){
        // Notification reads report only to the splash interactor interface.
        new AsyncTaskExtractNotifications(context, interactorDatabase).execute();
    }

    public static void storeDetalleEstacionResumenJSONObject(Context context, String idEstacion, JSONObject dataDetalleEstacion, InterfaceMapInteractorDatabase interactorDatabase){
        // Each caller type has three store methods, one per task class; the map and login
        // overloads pass the same arguments and differ only in the interface the task reports to.
        new AsyncTaskStoreDetalleEstacionJSONObject(context, idEstacion, dataDetalleEstacion, interactorDatabase).execute();
    }

    public static void storeDetalleEstacionCiudadanosCientificosResumenJSONObject(Context context, String idEstacion, JSONObject dataDetalleEstacion, InterfaceMapInteractorDatabase interactorDatabase){
        new AsyncTaskStoreDetalleEstacionCiudadanosCientificosJSONObject(context, idEstacion, dataDetalleEstacion, interactorDatabase).execute();
    }

    public static void storeDetalleEstacionRuidoCiudadanosCientificosResumenJSONObject(Context context, String idEstacion, JSONObject dataDetalleEstacion, InterfaceMapInteractorDatabase interactorDatabase){
        new AsyncTaskStoreDetalleEstacionRuidoCiudadanosCientificosJSONObject(context, idEstacion, dataDetalleEstacion, interactorDatabase).execute();
    }

    /**
     * Login variants, using the same task classes as the map versions above.
     */
    public static void storeDetalleEstacionResumenJSONObject(Context context, String idEstacion, JSONObject dataDetalleEstacion, InterfaceLoginInteractorDatabase interactorDatabase){
        new AsyncTaskStoreDetalleEstacionJSONObject(context, idEstacion, dataDetalleEstacion, interactorDatabase).execute();
    }

    public static void storeDetalleEstacionCiudadanosCientificosResumenJSONObject(Context context, String idEstacion, JSONObject dataDetalleEstacion, InterfaceLoginInteractorDatabase interactorDatabase){
        new AsyncTaskStoreDetalleEstacionCiudadanosCientificosJSONObject(context, idEstacion, dataDetalleEstacion, interactorDatabase).execute();
    }

    public static void storeDetalleEstacionRuidoCiudadanosCientificosResumenJSONObject(Context context, String idEstacion, JSONObject dataDetalleEstacion, InterfaceLoginInteractorDatabase interactorDatabase){
        new AsyncTaskStoreDetalleEstacionRuidoCiudadanosCientificosJSONObject(context, idEstacion, dataDetalleEstacion, interactorDatabase).execute();
    }

    public static void getDetalleResumenEstacionCiudadanosCientificos(Context context, String idEstacion, InterfaceDetalleEstacionInteractorDatabase interactorDatabase){
        // The task constructor takes the interactor before idEstacion, the reverse of this
        // method's parameter order.
        new AsyncTaskDeserializeDetalleEstacion(context, interactorDatabase, idEstacion).execute();
    }

    public static void getDetalleResumenEstacionRuidoCiudadanosCientificos(Context context, String idEstacion, InterfaceDetalleEstacionRuidoInteractorDatabase interactorDatabase){
        // Same reversal of idEstacion and interactor as in the method above.
        new AsyncTaskDeserializeDetalleEstacionRuido(context, interactorDatabase, idEstacion).execute();
    }

    /**
     * Unlike the other methods, idEstacion comes first here and context second.
     */
    public static void extractGraficaEstacionData(String idEstacion, Context context, InterfaceGraficaEstacionInteractorDataBase interactorDataBase){
        // Requests three series in this order: PM25, TEMPERATURE, RELATIVE_HUMIDITY, which line up
        // by name with the three data columns of the station detail table in DBConstants. A new
        // array is built on every call.
        new AsyncTaskDeserializeDataForGraph(idEstacion, context, interactorDataBase, new Constants.TypeOfGraph[]{Constants.TypeOfGraph.PM25, Constants.TypeOfGraph.TEMPERATURE, Constants.TypeOfGraph.RELATIVE_HUMIDITY}).execute();
    }

    public static void extractGraficaEstacionRuidoData(String idEstacion, Context context, InterfaceGraficaEstacionRuidoInteractorDataBase interactorDataBase){
        // Requests the three noise graph types RUIDO, RUIDO_DIURNO and RUIDO_NOCTURNO in that
        // order, building a new array on every call.
        new AsyncTaskDeserializeDataForRuidoGraph(idEstacion, context, interactorDataBase, new Constants.TypeOfGraph[]{Constants.TypeOfGraph.RUIDO, Constants.TypeOfGraph.RUIDO_DIURNO, Constants.TypeOfGraph.RUIDO_NOCTURNO}).execute();
    }
}
