package co.gov.lorrano.ciudadano_cientifico.presenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.dato.Dato;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONDownloaderAsyncTaskResponse;
import co.gov.lorrano.ciudadano_cientifico.data.download.JSONGETRequestDownloaderAsyncTask;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorMap;
import co.gov.lorrano.ciudadano_cientifico.interactors.database.DBManager;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.dialogs.CCErrorDialog;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the station search list. Each row shows the station code, its name and the ICA PM2.5
 * value. Tapping a row downloads the station detail before the detail screen opens.
 */
public class AdapterRecyclerViewBusquedaEstacion extends RecyclerView.Adapter<AdapterRecyclerViewBusquedaEstacion.Holder> {

    //INSTANCIAS DE OBJETOS DE LA CLASE
    private ArrayList<EstacionCiudadanosCientificos> busquedaEstacionCiudadanosCientificosListViewDataset;//Array de Datos de las estaciones
    private Context context;//Contexto de la aplicacion

    /**
     * metodo constructor (inicializa las variables de datos)
     * @param context - contexto de la aplicacion
     */
    public AdapterRecyclerViewBusquedaEstacion(Context context) {
        // With this constructor the dataset stays null until changeDataSet runs. getItemCount
        // reports 0 rows meanwhile, and addEntries needs a list set first.
        this.busquedaEstacionCiudadanosCientificosListViewDataset = null;
        this.context = context;
    }

    /**
     * metodo constructor (inicializa las variables de datos)
     * @param busquedaEstacionCiudadanosCientificosListViewDataset - Array de Datos de las estaciones
     * @param context - contexto de la aplicacion
     */
    public AdapterRecyclerViewBusquedaEstacion(ArrayList<EstacionCiudadanosCientificos> busquedaEstacionCiudadanosCientificosListViewDataset, Context context) {
        // The list reference is kept, not copied, so changes the caller makes to it show up after
        // the next notify.
        this.busquedaEstacionCiudadanosCientificosListViewDataset = busquedaEstacionCiudadanosCientificosListViewDataset;
        this.context = context;
    }

    /**
     * metodo que cambia el dataset del adaptador
     * @param busquedaEstacionCiudadanosCientificosListViewDataset - Array de Datos de las estaciones
     */
    public void changeDataSet(ArrayList<EstacionCiudadanosCientificos> busquedaEstacionCiudadanosCientificosListViewDataset)
    {
        this.busquedaEstacionCiudadanosCientificosListViewDataset = busquedaEstacionCiudadanosCientificosListViewDataset;
        // Redraws every row, since no finer change events are sent.
        notifyDataSetChanged();
    }



    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Vista Inflada (linkea el layout del item de cada estacion de la lista con el recyclerview
        View vistaInflada = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_view_busqueda_estaciones,parent,false);

        //creacion del objeto vista
        return new Holder(vistaInflada);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        //Creacion de un objeto de estación que correspondiente a la estación en la posición dada
        final EstacionCiudadanosCientificos estacionCiudadanosCientificosSeleccionada = busquedaEstacionCiudadanosCientificosListViewDataset.get(position);

        // The listener is replaced on every bind, so a recycled row opens the station it shows
        // now, not the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            /**
             * metodo que descarga el detalle de una estacion si se ha presentado un click en un item de la lista
             * @param codigoEstacionCiudadanosCientificos - codigo publico de la estacion con la cual se va a descargar el detalle
             */
            public void downloadDetalleEstacionFromListener(String codigoEstacionCiudadanosCientificos) {
                final String[] detalleEstacionCiudadanosCientificosURLArray;//lista de URLs de descarga de detalle (solo deberia tener 1)

                //se crea la lista que contiene el URL de descarga de detalle de la estacion seleccionada
                detalleEstacionCiudadanosCientificosURLArray = new String[1];
                // The station code goes into the path, followed by a trailing slash. The array
                // holds exactly one URL, so the task makes one request.
                detalleEstacionCiudadanosCientificosURLArray[0] = "http://estaciones.example:3000/cc_api/estaciones/estacion/"+codigoEstacionCiudadanosCientificos+"/";

                //la lista de parametros de la peticion va vacia (el codigo de la estacion ya va en el URL)

                //se inicializa el proceso asincronico
                new JSONGETRequestDownloaderAsyncTask(new ArrayList<>(),downloadDetalleEstacion_AsyncTaskResponseFromListener(context,codigoEstacionCiudadanosCientificos)).execute(detalleEstacionCiudadanosCientificosURLArray);
            }

            /**
             * metodo que crea el callback que procesa la descarga del detalle de la estacion
             * @param contexto - contexto usado para almacenar el detalle y mostrar la actividad de detalle
             * @param codigoEstacionCiudadanosCientificos - codigo publico de la estacion descargada
             * @return el callback de la descarga
             */
            private JSONDownloaderAsyncTaskResponse downloadDetalleEstacion_AsyncTaskResponseFromListener(final Context contexto, final String codigoEstacionCiudadanosCientificos){
                //JSONDowenloaderAsyncTask para procesar la respuesta del asynctask
                JSONDownloaderAsyncTaskResponse downloaderAyncTaskResponse = new JSONDownloaderAsyncTaskResponse() {
                    @Override
                    public void procesarInicializacion() {
                    }

                    @Override
                    public void procesarFinalizacion(JSONObject jsonObjectDetalleEstacionCiudadanosCientificos) {

                        // A null object means the download gave nothing back, and it gets the same
                        // error dialog as a parse failure.
                        if(jsonObjectDetalleEstacionCiudadanosCientificos!=null)
                        {
                            //si hay informacion del detalle de la estacion
                            DBManager.storeDetalleEstacionResumenJSONObject(context,codigoEstacionCiudadanosCientificos,jsonObjectDetalleEstacionCiudadanosCientificos,(InteractorMap) null);

                            try {
                                //con la informacion del JSON se valida la estacion
                                new EstacionCiudadanosCientificos().inicializarDesdeJSONEstacion(jsonObjectDetalleEstacionCiudadanosCientificos);

                                //se inicializa el objeto del intent
                                Intent intent = new Intent(context,ActivityDetalleEstacion.class);

                                //se envia el codigo de la estacion seleccionada
                                intent.putExtra("detalle_estacion_activity_message_id_estacion",estacionCiudadanosCientificosSeleccionada.getCodigo());

                                //se llama la actividad y para mostrar el detalle de la estacion
                                context.startActivity(intent);

                            } catch (ParseException | JSONException e) {

                                //si hay error al convertir el json en el objeto de estacion
                                CCErrorDialog errorDialog = new CCErrorDialog();
                                errorDialog.mostrarDialog((Activity) context
                                        ,context.getString(R.string.compartir_detalle_estacion_error_compartir_titulo)
                                        ,context.getString(R.string.compartir_detalle_estacion_error_compartir_descripcion)
                                        ,true,false,null);
                            }
                        }
                        else //no hay respuesta del servidor
                        {
                            //no hay informacion del detalle de la estacion
                            //se muestra el dialog de error
                            CCErrorDialog errorDialog = new CCErrorDialog();
                            errorDialog.mostrarDialog((Activity) context
                                    ,context.getString(R.string.compartir_detalle_estacion_error_compartir_titulo)
                                    ,context.getString(R.string.compartir_detalle_estacion_error_compartir_descripcion)
                                    ,true,false,null);
                        }
                    }
                };

                return downloaderAyncTaskResponse;
            }

            @Override
            public void onClick(View v) {
                //mostrar el detalle de la estacion seleccionada
                downloadDetalleEstacionFromListener(estacionCiudadanosCientificosSeleccionada.getCodigo());
            }
        });

        /**
         * texto para el valor de PM2.5 no disponible
         */
        String textoValorPM2_5 = context.getString(R.string.buscar_estacion_texto_no_disponible_largo);

        /**
         * texto para el valor de ICA PM2.5 no disponible
         */
        String textoValorICAPM2_5 = context.getString(R.string.buscar_estacion_texto_no_disponible_corto);


        //Muestra la informacion de la estacion en el layout del adapter
        //seteado de los campos de acuerdo con la informacion de la estacion

        //inicializacion de textos en caso de no encontrar variables en la estacion
        textoValorPM2_5 = context.getString(R.string.buscar_estacion_texto_no_disponible_corto);
        // These defaults are what the row shows when the station is "NC", has no data list, or has
        // no matching variable.
        textoValorICAPM2_5 = context.getString(R.string.buscar_estacion_texto_no_disponible_corto);

        // Stations in state "NC" (in any case) never show values, even when data is present.
        if(!estacionCiudadanosCientificosSeleccionada.getEstado().equalsIgnoreCase("NC") && estacionCiudadanosCientificosSeleccionada.getDatos() != null){
            // Names are compared ignoring case; if several PM2.5 entries exist, the last one wins.
            for(Dato datoPM2_5: estacionCiudadanosCientificosSeleccionada.getDatos()){
                if (datoPM2_5.getVariable().getNombre().equalsIgnoreCase("PM2.5")) {
                    // -9999 and -999 count as no data; any other value, negative ones included, is
                    // shown.
                    if (datoPM2_5.getValor() != -9999 && datoPM2_5.getValor() != -999) {
                        //si se tienen datos de pm25 en la estacion
                        textoValorPM2_5 = String.format("%.1f",datoPM2_5.getValor())+" "+ datoPM2_5.getVariable().getUnidad();

                    } else {
                        //no se tienen datos de pm25 en la estacion
                        textoValorPM2_5 = context.getString(R.string.buscar_estacion_texto_no_disponible_corto);
                    }
                }
            }
            // Same rules as the PM2.5 loop: name matched ignoring case, last match wins, and the
            // two sentinel values give the not-available text.
            for(Dato datoICAPM2_5: estacionCiudadanosCientificosSeleccionada.getDatos()){
                if (datoICAPM2_5.getVariable().getNombre().equalsIgnoreCase("ICA_PM2.5")) {
                    //si se tienen datos de ICA PM25 en la estacion
                    if (datoICAPM2_5.getValor() != -9999 && datoICAPM2_5.getValor() != -999) {
                        //se carga el texto del valor del dato si este no contiene un -9999 y lo carga en formato de 1 decimal con su unidad
                        textoValorICAPM2_5 = String.format("%.1f",datoICAPM2_5.getValor())+" "+ datoICAPM2_5.getVariable().getUnidad();
                    } else {
                        textoValorICAPM2_5 = context.getString(R.string.buscar_estacion_texto_no_disponible_corto);

                    }
                }
            }
        }

        //se carga el texto que contiene la informacion de la estacion
        String textoInformacion = estacionCiudadanosCientificosSeleccionada.getCodigo()+context.getString(R.string.buscar_estacion_texto_separador_codigo_estacion)+" "+estacionCiudadanosCientificosSeleccionada.getNombreAplicacion()+" "+context.getString(R.string.buscar_estacion_texto_separador_nombre_icapm25)+" "+context.getString(R.string.buscar_estacion_texto_nombre_icapm25)+context.getString(R.string.buscar_estacion_texto_separador_valor_icapm25)+" "+textoValorICAPM2_5;

        //se inicializa el icono del marcador
        estacionCiudadanosCientificosSeleccionada.inicializarIconoMarkerSimbologiaDefaultLORRANO();

        //se obtiene el icono definido
        int marker_icon = estacionCiudadanosCientificosSeleccionada.getmMarkerIconResourceDrawable();

        //se asigna el texto seteado del holder
        holder.textViewInformacionBusquedaEstaciones.setText(textoInformacion);
        // The icon id is read after inicializarIconoMarkerSimbologiaDefaultLORRANO runs above; keep
        // that order.
        holder.imageViewInformacionBusquedaEstacionesIcono.setImageResource(marker_icon);

    }

    /**
     * metodo que retorna el número de items del array de datos
     * @return el número de items del array de datos
     */
    @Override
    public int getItemCount() {
        // A null dataset counts as an empty list.
        return (busquedaEstacionCiudadanosCientificosListViewDataset == null)?0:busquedaEstacionCiudadanosCientificosListViewDataset.size();
    }

    /**
     * añade una lista de estaciones ciudadanos cientificos al dataset provisto previamente en la definicion del adaptador
     * @param busquedaEstacionCiudadanosCientificosAdicionalesListViewDataset - estaciones a añadir
     */
    public void addEntries(ArrayList<EstacionCiudadanosCientificos> busquedaEstacionCiudadanosCientificosAdicionalesListViewDataset){
        // Appends to the same list object the adapter holds, so the caller's list grows too. This
        // throws a NullPointerException if no dataset was ever set.
        this.busquedaEstacionCiudadanosCientificosListViewDataset.addAll(busquedaEstacionCiudadanosCientificosAdicionalesListViewDataset);
        notifyDataSetChanged();
    }


    /**
     * Clase interna que sobreescribe el ViewHolder para "linkear" las vistas del item del adapter con el layout de la actividad
     */
    public static class Holder extends RecyclerView.ViewHolder {

        //MEMBRESIAS DE LAS VISTAS DEL HOLDER

        /**
         * TextView (R.id.adapter_list_view_busqueda_estaciones_informacion_textview) que muestra el textView de la informacion de la estacion
         */
        TextView textViewInformacionBusquedaEstaciones;

        /**
         * ImageView (R.id.adapter_list_view_busqueda_estaciones_icono_imageview) que muestra el icono de la estacion
         */
        ImageView imageViewInformacionBusquedaEstacionesIcono;

        //METODOS DE LA CLASES

        /**
         * Constructor del Holder que enlaza las vistas dentro del item (layout)
         * @param itemView - Vista Inflada
         */
        public Holder(View itemView) {
            // Views are looked up once per holder and reused on every bind.
            super(itemView);

            //vinculacion de vistas (usa los IDs del layout para setear las propiedades)
            textViewInformacionBusquedaEstaciones = (TextView) itemView.findViewById(R.id.adapter_list_view_busqueda_estaciones_informacion_textview);
            imageViewInformacionBusquedaEstacionesIcono = (ImageView) itemView.findViewById(R.id.adapter_list_view_busqueda_estaciones_icono_imageview);

            //Formato de letra (Avenir de TTF guardado en assets)
            Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(),itemView.getContext().getString(R.string.avenir_assets_location));

            //Establece el font a las vistas del holder en cuestion (item de la lista)
            textViewInformacionBusquedaEstaciones.setTypeface(font);
            // Typeface and text color are set once here. Binding changes only the text and the
            // image, so every row keeps them.
            textViewInformacionBusquedaEstaciones.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1));
        }
    }
}
