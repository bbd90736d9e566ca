package co.gov.lorrano.ciudadano_cientifico.data.estacion;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Variable;
import co.gov.lorrano.ciudadano_cientifico.data.geo.PointMarker;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Air quality station of the citizen science network, drawn on the map as a marker coloured by its
 * ICA PM2.5. The map list, the station detail and the search results all send the same JSON
 * shape, e.g. {"codigo":"CC0001","nombre":"...","estado":"A","online":"S","longitud":-75.56,
 * "latitud":6.25,"datos":[{"variable":"ICA_PM2.5","descripcion":"...","unidad":"",
 * "fecha":"2026-12-17 14:00:00","valor":42.0}]}. Serializing keeps this class's fields only, not the
 * marker and position of its superclasses, which are not serializable.
 */
public class EstacionCiudadanosCientificos extends PointMarker implements Serializable {

    //atributos del JSON de la estacion
    //- raiz
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_CODIGO = "codigo";
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_NOMBRE = "nombre";
    /**
     * "A" active, "P" and "I" (not drawn on the map), "NC" not calibrated.
     */
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_ESTADO = "estado";
    /**
     * "S" reporting, "N" offline.
     */
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_ONLINE = "online";
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_LONGITUD = "longitud";
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_LATITUD = "latitud";
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_DATOS = "datos";
    //- datos
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_DATOS_VARIABLE = "variable";
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_DATOS_DESCRIPCION = "descripcion";
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_DATOS_UNIDAD = "unidad";
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_DATOS_FECHA = "fecha";
    public static final String JSON_ESTACION_CC_NOMBRE_TAG_DATOS_VALOR = "valor";
    /**
     * Local time, e.g. "2026-12-17 14:00:00".
     */
    public static final String JSON_ESTACION_CC_FORMATO_FECHA = "yyyy-MM-dd HH:mm:ss";

    //variable cuyo valor define el color del marker
    public static final String NOMBRE_VARIABLE_ICA_PM25 = "ICA_PM2.5";

    private String codigo;
    private String nombreAplicacion;
    private String estado;
    private String online;
    private List<Dato> datos;


    public EstacionCiudadanosCientificos() {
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

    //inicializa la estacion con un elemento de la lista de estaciones del mapa
    public void inicializarDesdeJSONMapa(JSONObject jsonObjectEstacion) throws JSONException, ParseException {
        inicializarDesdeJSON(jsonObjectEstacion);
    }

    //inicializa la estacion con el detalle de la estacion
    public void inicializarDesdeJSONEstacion(JSONObject jsonObjectEstacion) throws JSONException, ParseException {
        inicializarDesdeJSON(jsonObjectEstacion);
    }

    //inicializa la estacion con un elemento de los resultados de la busqueda
    public void inicializarDesdeJSONBusqueda(JSONObject jsonObjectEstacion) throws JSONException, ParseException {
        inicializarDesdeJSON(jsonObjectEstacion);
    }

    /**
     * Reads the shared station shape. Every key is required: a missing key or a non-numeric
     * position or valor throws JSONException, and a fecha not in JSON_ESTACION_CC_FORMATO_FECHA
     * throws ParseException. Fields read before the failure keep their new values.
     */
    private void inicializarDesdeJSON(JSONObject jsonObjectEstacion) throws JSONException, ParseException {

        setCodigo( jsonObjectEstacion.getString(JSON_ESTACION_CC_NOMBRE_TAG_CODIGO) );
        setNombreAplicacion( jsonObjectEstacion.getString(JSON_ESTACION_CC_NOMBRE_TAG_NOMBRE) );
        setEstado( jsonObjectEstacion.getString(JSON_ESTACION_CC_NOMBRE_TAG_ESTADO) );
        setOnline( jsonObjectEstacion.getString(JSON_ESTACION_CC_NOMBRE_TAG_ONLINE) );

        //ubicacion: x es la longitud, y la latitud
        double longitud = jsonObjectEstacion.getDouble(JSON_ESTACION_CC_NOMBRE_TAG_LONGITUD);
        double latitud = jsonObjectEstacion.getDouble(JSON_ESTACION_CC_NOMBRE_TAG_LATITUD);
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
        SimpleDateFormat formatoFecha = new SimpleDateFormat(JSON_ESTACION_CC_FORMATO_FECHA);
        List<Dato> listaDatos = new ArrayList<Dato>();
        JSONArray jsonArrayDatos = jsonObjectEstacion.getJSONArray(JSON_ESTACION_CC_NOMBRE_TAG_DATOS);
        for( int i = 0; i < jsonArrayDatos.length(); i = i + 1 ){
            JSONObject jsonObjectDato = jsonArrayDatos.getJSONObject(i);
            String nombreVariable = jsonObjectDato.getString(JSON_ESTACION_CC_NOMBRE_TAG_DATOS_VARIABLE);
            Variable variable = new Variable(nombreVariable, nombreVariable,
                    jsonObjectDato.getString(JSON_ESTACION_CC_NOMBRE_TAG_DATOS_DESCRIPCION),
                    jsonObjectDato.getString(JSON_ESTACION_CC_NOMBRE_TAG_DATOS_UNIDAD),
                    0.0, 0.0, 0.0);
            Date fecha = formatoFecha.parse(jsonObjectDato.getString(JSON_ESTACION_CC_NOMBRE_TAG_DATOS_FECHA));
            listaDatos.add(new Dato(fecha, variable, jsonObjectDato.getDouble(JSON_ESTACION_CC_NOMBRE_TAG_DATOS_VALOR)));
        }
        setDatos(listaDatos);
    }

    /**
     * Picks the marker icon from the first ICA_PM2.5 value, by the calendar's bands: [0,50) verde,
     * [50,100) amarillo, [100,150) naranja, [150,200) rojo, [200,300) morado, [300,400) cafe1,
     * [400,500) cafe2. Estado "NC", no ICA_PM2.5 entry, -9999, -999, any negative value or 500 and
     * above give gris. Example: 120 gives naranja. The icon applies to the marker built by the
     * next show; a marker already created keeps its icon.
     */
    public void inicializarIconoMarkerSimbologiaDefaultLORRANO(){

        double valorICAPM25 = -9999;

        if( getDatos() != null ){
            for( Dato dato : getDatos() ){
                if( dato.getVariable().getNombre().equalsIgnoreCase(NOMBRE_VARIABLE_ICA_PM25) ){
                    valorICAPM25 = dato.getValor();
                    break;
                }
            }
        }

        int recursoIcono;

        if( getEstado().equalsIgnoreCase("NC") || valorICAPM25 < 0 || valorICAPM25 >= 500 ){
            //sin valor o no calibrada
            recursoIcono = R.drawable.cc_icono_circulo_gris;
        } else if( valorICAPM25 < 50 ){
            recursoIcono = R.drawable.cc_icono_circulo_verde;
        } else if( valorICAPM25 < 100 ){
            recursoIcono = R.drawable.cc_icono_circulo_amarillo;
        } else if( valorICAPM25 < 150 ){
            recursoIcono = R.drawable.cc_icono_circulo_naranja;
        } else if( valorICAPM25 < 200 ){
            recursoIcono = R.drawable.cc_icono_circulo_rojo;
        } else if( valorICAPM25 < 300 ){
            recursoIcono = R.drawable.cc_icono_circulo_morado;
        } else if( valorICAPM25 < 400 ){
            recursoIcono = R.drawable.cc_icono_circulo_cafe1;
        } else {
            //(maroon)
            recursoIcono = R.drawable.cc_icono_circulo_cafe2;
        }

        setmMarkerIconResourceDrawable(recursoIcono);
        setContainsmMarkerIconResourceDrawable(true);
    }

}
