package co.gov.lorrano.ciudadano_cientifico.data.estacion;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Variable;
import co.gov.lorrano.ciudadano_cientifico.data.geo.PointMarker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Noise station of the citizen science network, drawn on the map as a marker coloured by its
 * hourly sound pressure level. The map list and the station detail send the same JSON shape as
 * the air stations, with datos "Nivel de presión sonora horaria" (dB(A)) and "Índice Ruido".
 */
public class EstacionRuidoCiudadanosCientificos extends PointMarker {

    //atributos del JSON de la estacion de ruido
    //- raiz
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_CODIGO = "codigo";
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_NOMBRE = "nombre";
    /**
     * "A" active, "P" and "I" (not drawn on the map), "NC" not calibrated.
     */
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_ESTADO = "estado";
    /**
     * "S" reporting, "N" offline.
     */
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_ONLINE = "online";
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_LONGITUD = "longitud";
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_LATITUD = "latitud";
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS = "datos";
    //- datos
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS_VARIABLE = "variable";
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS_DESCRIPCION = "descripcion";
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS_UNIDAD = "unidad";
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS_FECHA = "fecha";
    public static final String JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS_VALOR = "valor";
    /**
     * Local time, e.g. "2026-12-17 14:00:00".
     */
    public static final String JSON_ESTACION_RUIDO_CC_FORMATO_FECHA = "yyyy-MM-dd HH:mm:ss";

    //variable cuyo valor define el color del marker
    public static final String NOMBRE_VARIABLE_NIVEL_PRESION_SONORA_HORARIA = "Nivel de presi\u00f3n sonora horaria";

    private String codigo;
    private String nombreAplicacion;
    private String estado;
    private String online;
    private List<Dato> datos;


    public EstacionRuidoCiudadanosCientificos() {
        super();
        codigo = null;
        nombreAplicacion = null;
        estado = null;
        online = null;
        datos = null;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombreAplicacion() {
        return nombreAplicacion;
    }

    public void setNombreAplicacion(String nombreAplicacion) {
        this.nombreAplicacion = nombreAplicacion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public List<Dato> getDatos() {
        return datos;
    }

    public void setDatos(List<Dato> datos) {
        this.datos = datos;
    }

    //inicializa la estacion con un elemento de la lista de estaciones de ruido del mapa
    public void inicializarDesdeJSONMapa(JSONObject jsonObjectEstacion) throws JSONException, ParseException {
        inicializarDesdeJSON(jsonObjectEstacion);
    }

    //inicializa la estacion con el detalle de la estacion de ruido
    public void inicializarDesdeJSONEstacion(JSONObject jsonObjectEstacion) throws JSONException, ParseException {
        inicializarDesdeJSON(jsonObjectEstacion);
    }

    /**
     * Reads the shared station shape. Every key is required: a missing key or a non-numeric
     * position or valor throws JSONException, and a fecha not in
     * JSON_ESTACION_RUIDO_CC_FORMATO_FECHA throws ParseException. Fields read before the failure
     * keep their new values.
     */
    private void inicializarDesdeJSON(JSONObject jsonObjectEstacion) throws JSONException, ParseException {

        setCodigo( jsonObjectEstacion.getString(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_CODIGO) );
        setNombreAplicacion( jsonObjectEstacion.getString(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_NOMBRE) );
        setEstado( jsonObjectEstacion.getString(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_ESTADO) );
        setOnline( jsonObjectEstacion.getString(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_ONLINE) );

        //ubicacion: x es la longitud, y la latitud
        double longitud = jsonObjectEstacion.getDouble(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_LONGITUD);
        double latitud = jsonObjectEstacion.getDouble(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_LATITUD);
        setX(longitud);
        setY(latitud);
        setZ(0.0);
        //coloca los rangos al mismo nivel del punto
        setXmin(getX());
        setXmax(getX());
        setYmin(getY());
        setYmax(getY());
        setZmin(getZ());
        setZmax(getZ());

        //textos del marker
        setmMarkerTitle(getCodigo());
        setmMarkerSnippet(getNombreAplicacion());

        //datos de la estacion, en el orden del JSON
        SimpleDateFormat formatoFecha = new SimpleDateFormat(JSON_ESTACION_RUIDO_CC_FORMATO_FECHA);
        List<Dato> listaDatos = new ArrayList<Dato>();
        JSONArray jsonArrayDatos = jsonObjectEstacion.getJSONArray(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS);
        for( int i = 0; i < jsonArrayDatos.length(); i = i + 1 ){
            JSONObject jsonObjectDato = jsonArrayDatos.getJSONObject(i);
            String nombreVariable = jsonObjectDato.getString(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS_VARIABLE);
            Variable variable = new Variable(nombreVariable, nombreVariable,
                    jsonObjectDato.getString(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS_DESCRIPCION),
                    jsonObjectDato.getString(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS_UNIDAD),
                    0.0, 0.0, 0.0);
            Date fecha = formatoFecha.parse(jsonObjectDato.getString(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS_FECHA));
            listaDatos.add(new Dato(fecha, variable, jsonObjectDato.getDouble(JSON_ESTACION_RUIDO_CC_NOMBRE_TAG_DATOS_VALOR)));
        }
        setDatos(listaDatos);
    }

    /**
     * Picks the marker icon from the first "Nivel de presión sonora horaria" value, by the noise
     * calendar's bands: below 45 is cat_1, each 5 dB step up to 95 adds one category, and 95 up to
     * just under 500 is cat_12. Estado "NC", no such entry, -9999, -999, any negative value or 500
     * and above give gris. Example: 62.3 falls in [60, 65) and gives cat_5. The icon applies to
     * the marker built by the next show; a marker already created keeps its icon.
     */
    public void inicializarIconoMarkerSimbologiaDefaultLORRANO(){

        double valorNivelPresionSonora = -9999;

        if( getDatos() != null ){
            for( Dato dato : getDatos() ){
                if( dato.getVariable().getNombre().equalsIgnoreCase(NOMBRE_VARIABLE_NIVEL_PRESION_SONORA_HORARIA) ){
                    valorNivelPresionSonora = dato.getValor();
                    break;
                }
            }
        }

        int recursoIcono;

        if( getEstado().equalsIgnoreCase("NC") || valorNivelPresionSonora < 0.0 || valorNivelPresionSonora >= 500.0 ){
            //sin valor o no calibrada
            recursoIcono = R.drawable.cc_icono_circulo_gris;
        } else if( valorNivelPresionSonora < 45.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_1;
        } else if( valorNivelPresionSonora < 50.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_2;
        } else if( valorNivelPresionSonora < 55.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_3;
        } else if( valorNivelPresionSonora < 60.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_4;
        } else if( valorNivelPresionSonora < 65.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_5;
        } else if( valorNivelPresionSonora < 70.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_6;
        } else if( valorNivelPresionSonora < 75.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_7;
        } else if( valorNivelPresionSonora < 80.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_8;
        } else if( valorNivelPresionSonora < 85.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_9;
        } else if( valorNivelPresionSonora < 90.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_10;
        } else if( valorNivelPresionSonora < 95.0 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_11;
        } else {
            recursoIcono = R.drawable.cc_icono_circulo_verde_cat_12;
        }

        setmMarkerIconResourceDrawable(recursoIcono);
        setContainsmMarkerIconResourceDrawable(true);
    }

}
