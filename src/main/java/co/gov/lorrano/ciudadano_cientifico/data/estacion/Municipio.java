package co.gov.lorrano.ciudadano_cientifico.data.estacion;

import co.gov.lorrano.ciudadano_cientifico.data.geo.LinearRing;
import co.gov.lorrano.ciudadano_cientifico.data.geo.Point;
import co.gov.lorrano.ciudadano_cientifico.data.geo.PointCircle;
import co.gov.lorrano.ciudadano_cientifico.data.geo.Polygon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Municipality shape read from a GeoJSON MultiPolygon Feature. The outer rings of all its polygons
 * are merged into one outer ring, and all holes go into one inner ring list.
 */
public class Municipio extends Polygon {

    //atributos de la forma GeoJSON
    //- raiz
    public static final String JSON_MUNICIPIO_NOMBRE_TAG_TYPE = "type";
    public static final String JSON_MUNICIPIO_NOMBRE_TAG_CRS = "crs";
    public static final String JSON_MUNICIPIO_NOMBRE_TAG_FEATURES = "features";
    //- propiedades
    public static final String JSON_MUNICIPIO_NOMBRE_TAG_PROPERTIES = "properties";
    /**
     * Key inside "properties" whose string value becomes the name, as in
     * {"properties":{"Name":...}}.
     */
    public static final String JSON_MUNICIPIO_NOMBRE_TAG_PROPERTIES_NAME = "Name";
    //- geometry
    public static final String JSON_MUNICIPIO_NOMBRE_TAG_GEOMETRY = "geometry";
    public static final String JSON_MUNICIPIO_NOMBRE_TAG_COORDINATES = "coordinates";


    public static final String JSON_MUNICIPIO_NOMBRE_TAG_NAME = "name";

    private String nombre;


    public Municipio() {
        super();
        nombre = null;
    }

    public Municipio(String nombre) {
        super();
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    //este metodo es inicializar la forma con la informacion de un objeto
    //GeoJSON Feature con geometria tipo MultiPolygon
    public void inicializarDesdeGeoJSONMultiPolygonFeature(JSONObject jsonObjectGeoJSON_Feature) throws JSONException {

        //obtiene el nombre
        setNombre( jsonObjectGeoJSON_Feature.getJSONObject("properties").getString("Name") );

        //outer ring; los puntos de los outer rings de todos los polygons
        //se acumulan en la misma lista
        LinearRing objLinearRing = new LinearRing();
        // The name is set before the coordinates are read. If "geometry" or "coordinates" is
        // missing, JSONException is thrown after the name has already changed. Example: polygons
        // with outer rings of 5 and 4 positions give one outer ring of 9 points in file order.
        ArrayList<Point> listaPoints = new ArrayList<Point>();
        //lista de linear rings que seran usados como inner rings
        ArrayList<LinearRing> listaLinearRings = new ArrayList<LinearRing>();

        //obtiene las coordenadas
        JSONArray jsonArrayCoordinates = jsonObjectGeoJSON_Feature.getJSONObject("geometry").getJSONArray("coordinates");

        if( jsonArrayCoordinates != null){

            //recorre el array de polygons
            for( int i = 0; i < jsonArrayCoordinates.length(); i = i + 1 ) {
                //coge el polygon
                JSONArray jsonArrayCoordinatePolygon = jsonArrayCoordinates.getJSONArray(i);
                //el primer elemento corresponde al array de coordenadas del outer ring,
                //el restante son los inner rings
                JSONArray jsonArrayRing = jsonArrayCoordinatePolygon.getJSONArray(0);

                //recorre el array de puntos
                for( int j = 0; j < jsonArrayRing.length(); j = j + 1 ){
                    // Each position is [longitude, latitude, ...]. Index 0 becomes x and index 1
                    // becomes y, any third value is ignored and z is 0.0. getDouble throws
                    // JSONException if a position has fewer than two numbers.
                    JSONArray jsonArrayPoint = jsonArrayRing.getJSONArray(j);
                    double longitud = jsonArrayPoint.getDouble(0);
                    double latitud = jsonArrayPoint.getDouble(1);

                    //crea objeto point y agrega
                    listaPoints.add(new PointCircle(longitud,latitud,0.0));
                }


                //verificar si el arreglo contiene mas de 1 elemento, si es así
                //los demás son los inner rings
                if( jsonArrayCoordinatePolygon.length() > 1 ){
                    // Rings from index 1 on are pooled into one list whatever polygon they came
                    // from. Example: two polygons with 2 and 1 holes give 3 inner rings.
                    for( int j = 1; j < jsonArrayCoordinatePolygon.length(); j = j + 1 ){
                        //inicializa el objeto linear ring
                        LinearRing objLinearRingInner = new LinearRing();
                        //inicializa el array de puntos
                        ArrayList<Point> listaPointsLinearRingInner = new ArrayList<Point>();
                        //coge el array
                        JSONArray jsonArrayInnerRing = jsonArrayCoordinatePolygon.getJSONArray(j);

                        //recorre los puntos agregando a la lista
                        for( int k = 0; k < jsonArrayInnerRing.length(); k = k + 1 ){
                            JSONArray jsonArrayPoint = jsonArrayInnerRing.getJSONArray(k);
                            double longitud = jsonArrayPoint.getDouble(0);
                            double latitud = jsonArrayPoint.getDouble(1);

                            //crea objeto point y agrega
                            listaPointsLinearRingInner.add(new PointCircle(longitud,latitud,0.0));
                        }

                        //asigna los puntos al inner ring
                        objLinearRingInner.setPoints(listaPointsLinearRingInner);
                        // numPoints is stored apart from the list and must match its size.
                        // getPointAt uses it as the index bound.
                        objLinearRingInner.setNumPoints(listaPointsLinearRingInner.size());

                        //lo agrega a la lista de inner rings
                        listaLinearRings.add(objLinearRingInner);
                    }
                }
            }

            //asigna el array de puntos al linear ring
            objLinearRing.setPoints(listaPoints);
            // Same count rule as for inner rings, here for the merged outer ring.
            objLinearRing.setNumPoints(listaPoints.size());

            //inicializa el outer ring con el objeto linear ring procesado
            setOuterRing(objLinearRing);
            //inicializa la lista de inner rings
            setInnerRings(listaLinearRings);
            //verifica el numero de inner rings
            if( getInnerRings() != null ) {
                setNumInnerRings(getInnerRings().size());
            }
            //actualiza extent
            updateExtent();

        }
    }

}
