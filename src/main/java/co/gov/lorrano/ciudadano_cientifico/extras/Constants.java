/*
 * Shared static values grouped by screen: web service locations, JSON tag names, bundle and intent
 * keys, permission request codes and two enums. None of it holds state;
 * Utilities.argumentosGrafica writes a chart fragment's arguments under the EXTRA_GRAFICA keys,
 * and TypeOfGraph travels in that bundle as a serializable value.
 */
package co.gov.lorrano.ciudadano_cientifico.extras;

import co.gov.lorrano.ciudadano_cientifico.R;

/**
 * Only static members, so it is used without creating an instance.
 */
public class Constants {

    //Cálculo Personal
    public static final String LISTA_ESTACIONES_CIUDADANOS_CIENTIFICOS = "lista_estaciones_ciudadanos_cientificos";
    /**
     * DIURNO and NOCTURNO parallel the _DIURNO and _NOCTURNO noise calendar service constants
     * below.
     */
    public enum TipoCalendarioRuido {DIURNO, NOCTURNO}
    /**
     * Each service location here ends in a slash, so anything appended to it becomes the next path
     * segment.
     */
    public static final String URL_SERVICE_CC_ESTACION_CALENDARIO_JSON_LOCATION = "http://air-api.example:3000/cc_api/estaciones/calendario_pm2_5/";
    public static final String URL_SERVICE_CC_ESTACION_RUIDO_CALENDARIO_RUIDO_DIURNO_JSON_LOCATION = "http://air-api.example:3000/cc_api/estaciones/calendario_ruido_diurno/";
    public static final String URL_SERVICE_CC_ESTACION_RUIDO_CALENDARIO_RUIDO_JSON_LOCATION = "http://air-api.example:3000/cc_api/estaciones/calendario_ruido/";
    public static final String URL_SERVICE_CC_ESTACION_RUIDO_CALENDARIO_RUIDO_NOCTURNO_JSON_LOCATION = "http://air-api.example:3000/cc_api/estaciones/calendario_ruido_nocturno/";
    /**
     * Holds the same string as the next constant; they stay separate so either response's tag can
     * change alone.
     */
    public static final String JSON_ESTACION_CALENDARIO_NOMBRE_TAG_ICA_FECHAS = "days";
    public static final String JSON_ESTACION_RUIDO_CALENDARIO_NOMBRE_TAG_ICA_FECHAS = "days";
    /**
     * The permission request codes 1 to 4, spread over this, Mapa and Splash, are all distinct, so
     * a returned result tells its request apart from the others.
     */
    public static final int TAG_REQUEST_PERMISSION_SHARE_MENU_OPTION = 2;
    public static final int TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_MEMORY = 3;
    public static final String EXTRA_SHOULD_REDOWNLOAD_STATIONS = "should_redownload_stations";
    // Arguments of the chart fragments (Utilities.argumentosGrafica), from which a fragment the
    // system recreates takes its inputs back
    public static final String EXTRA_GRAFICA_TIPO = "grafica_tipo";
    public static final String EXTRA_GRAFICA_ANIO = "grafica_anio";
    public static final String EXTRA_GRAFICA_MES = "grafica_mes";
    public static final String EXTRA_GRAFICA_DIA = "grafica_dia";
    /**
     * argumentosGrafica casts the data list to Serializable before storing it here, so the list
     * passed in must implement Serializable or the cast throws ClassCastException.
     */
    public static final String EXTRA_GRAFICA_DATOS = "grafica_datos";
    //Búsqueda Estaciones
    public static final String URL_SERVICE_CC_BUSQUEDA_ESTACION_CC_JSON_LOCATION = "http://air-api.example:3000/cc_api/estaciones/buscar/";
    /**
     * Query parameter name sent with the search service location above.
     */
    public static final String URL_SERVICE_CC_BUSQUEDA_ESTACION_CC_QUERY_PARAM_NAME = "query";
    public static final String JSON_ESTACION_CC_BUSQUEDA_NOMBRE_TAG_RESULTADOS = "results";
    public static final String JSON_ESTACION_CC_BUSQUEDA_NOMBRE_TAG_ANTERIOR = "previous";
    public static final String JSON_ESTACION_CC_BUSQUEDA_NOMBRE_TAG_SIGUIENTE = "next";
    public static final String JSON_ESTACION_CC_BUSQUEDA_NOMBRE_TAG_CONTEO = "count";
    //Mapa
    public static final int TAG_REQUEST_PERMISSION_PRESENTER_MAP = 1;
    public static final String URL_SERVICE_CC_MAPA_JSON_LOCATION = "http://air-api.example:3000/cc_api/estaciones/listar/";
    public static final String URL_SERVICE_CC_RUIDO_MAPA_JSON_LOCATION = "http://air-api.example:3000/cc_api/estaciones/ruido/listar/";
    public static final String URL_SERVICE_CC_RADAR_IMG_LOCATION = "http://www.air-api.example/data/mobile_app/ultima_imagen_radarDBZH.png";
    public static final String URL_SERVICE_CC_NOTIFICATIONS = "http://air-api.example:3000/cc_api/notifications/download_active_notifications";
    //Splash
    public static final int TAG_REQUEST_PERMISSION_PRESENTER_SPLASH_LOCATION = 4;
    //Estación
    public enum TypeOfGraph{PM25, TEMPERATURE, RELATIVE_HUMIDITY, RUIDO, RUIDO_DIURNO, RUIDO_NOCTURNO}
    /**
     * The noise station location differs from the general one only by an extra path segment.
     */
    public static final String URL_SERVICE_CC_ESTACION_JSON_LOCATION = "http://air-api.example:3000/cc_api/estaciones/estacion/";
    public static final String URL_SERVICE_CC_RUIDO_ESTACION_JSON_LOCATION = "http://air-api.example:3000/cc_api/estaciones/ruido/estacion/";
    //Login
    public static final String URL_SERVICE_CC_LOGIN_JSON_LOCATION = "http://cc-api.example:3000/cc_api/usuarios/login/";
    /**
     * Login and password recovery use a different host from the station services above.
     */
    public static final String URL_SERVICE_CC_RECUPERAR_PASSWORD_JSON_LOCATION = "http://cc-api.example:3000/cc_api/usuarios/recuperar_password/";
    //Recursos
    public static final int MUNICIPIOS_AMVA_RESOURCE_LOCATION = R.raw.municipiosamva;

}
