package co.gov.lorrano.ciudadano_cientifico.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;

import java.util.ArrayList;

/**
 * ListView adapter for the options menu. It recycles rows through a ViewHolder stored in each
 * row's tag.
 */
public class MenuOpcionesListViewAdapter extends BaseAdapter {

    //Lista de objetos MenuOpcionesListViewItem que rellenaran los items del ListView
    private ArrayList<MenuOpcionesListViewItem> menuOpcionesListViewItemDataset;

    //Contexto para obtener la información de la actividad que lo contenga
    private Context mContext;

    //Constructors

    public MenuOpcionesListViewAdapter(ArrayList<MenuOpcionesListViewItem> menuOpcionesListViewItemDataset, Context mContext) {
        this.menuOpcionesListViewItemDataset = menuOpcionesListViewItemDataset;
        this.mContext = mContext;
    }

    /**
     * Método constructor que crea un Objeto MenuOpcionesListViewAdapter con una lista de objetos MenuOpcionesListViewItem
     * definidos por defecto (Ya definidos), esten incluyen información como las descripciones de las
     * opciones del menú e identificadores de la imagen.
     * @param contexto Contexto de la actividad que lo contenga.
     * @return Objeto MenuOpciones con una lista de objetos MenuOpcionesListViewItem definidos por defecto.
     */
    public static MenuOpcionesListViewAdapter newDefaultInstance(Context contexto) {

        // Items are added in display order, and a row is identified only by its position in this
        // list.
        ArrayList<MenuOpcionesListViewItem> uMenuOpcionesListViewItemDataset = new ArrayList<>();

        //Añadir los items en la lista en el orden en los que se quieren presentar al usuario
        uMenuOpcionesListViewItemDataset.add(new MenuOpcionesListViewItem(contexto.getString(R.string.menu_opciones_titulo_opcion_mapa), R.drawable.cc_icono_menu_opciones_mapa));

        uMenuOpcionesListViewItemDataset.add(new MenuOpcionesListViewItem(contexto.getString(R.string.menu_opciones_titulo_opcion_buscar), R.drawable.cc_icono_menu_opciones_buscar));

        uMenuOpcionesListViewItemDataset.add(new MenuOpcionesListViewItem(contexto.getString(R.string.menu_opciones_titulo_opcion_mi_sensor), R.drawable.cc_icono_menu_opciones_ir_a_sensor));

        uMenuOpcionesListViewItemDataset.add(new MenuOpcionesListViewItem(contexto.getString(R.string.menu_opciones_titulo_opcion_comentarios), R.drawable.cc_icono_menu_opciones_comentarios));

        uMenuOpcionesListViewItemDataset.add(new MenuOpcionesListViewItem(contexto.getString(R.string.menu_opciones_titulo_opcion_convenciones), R.drawable.cc_icono_menu_opciones_convenciones));

        // The noise conventions option reuses the general conventions icon.
        uMenuOpcionesListViewItemDataset.add(new MenuOpcionesListViewItem(contexto.getString(R.string.menu_opciones_titulo_opcion_convenciones_ruido), R.drawable.cc_icono_menu_opciones_convenciones));

        uMenuOpcionesListViewItemDataset.add(new MenuOpcionesListViewItem(contexto.getString(R.string.menu_opciones_titulo_opcion_acerca_de), R.drawable.cc_icono_menu_opciones_acerca_de));

        return new MenuOpcionesListViewAdapter(uMenuOpcionesListViewItemDataset, contexto);
    }

    //Getters && Setters


    public ArrayList<MenuOpcionesListViewItem> getMenuOpcionesListViewItemDataset() {
        return menuOpcionesListViewItemDataset;
    }

    public void setMenuOpcionesListViewItemDataset(ArrayList<MenuOpcionesListViewItem> menuOpcionesListViewItemDataset) {
        // Only the field is replaced. The ListView shows the new list only after
        // notifyDataSetChanged is called.
        this.menuOpcionesListViewItemDataset = menuOpcionesListViewItemDataset;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    // Métodos heredados de BaseAdapter
    @Override
    public int getCount() {
        // A null dataset shows an empty list instead of failing.
        return menuOpcionesListViewItemDataset == null ? 0 : menuOpcionesListViewItemDataset.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.
        return menuOpcionesListViewItemDataset == null ? null : menuOpcionesListViewItemDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell options apart and only the position does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        MenuOpcionesListViewAdapterViewHolder menuOpcionesListViewAdapterViewHolder;

        //Obtenemos la especificación/información del objeto en el Array que será cargada en el ListView
        MenuOpcionesListViewItem item = (MenuOpcionesListViewItem)getItem(position);

        //Si la fila no tiene un convertView, entonces se carga como nuevo dato al ListView
        if (convertView == null) {

            menuOpcionesListViewAdapterViewHolder = new MenuOpcionesListViewAdapterViewHolder();

            //Familiarizamos nuestro layout para cargar al ListView
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Passing the parent with false applies the parent's layout params without attaching
            // the row, because ListView attaches it itself.
            rowView = inflater.inflate(R.layout.adapter_list_view_menu_opciones, parent, false);

            //Capturamos los objetos de los componentes de la vista (descripcion y icono).
            menuOpcionesListViewAdapterViewHolder.textViewMenuOpcionesTituloOpcion = (TextView)rowView.findViewById(R.id.adapter_list_view_menu_opciones_nombre_titulo_opcion);

            menuOpcionesListViewAdapterViewHolder.imageViewOpcionesMenuOpcionIcono = (ImageView)rowView.findViewById(R.id.adapter_list_view_menu_opciones_opcion_icono_view);

            // Cache de la vista a rellenar
            rowView.setTag(menuOpcionesListViewAdapterViewHolder);

        } else {

            rowView = convertView;
            // A recycled row is assumed to come from this adapter, so its tag is a ViewHolder. A
            // row without one fails here or at the next use.
            menuOpcionesListViewAdapterViewHolder = (MenuOpcionesListViewAdapterViewHolder)rowView.getTag();
        }
        //Tipo de letra en negrita para el título de la opción
        Typeface typefaceBold = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.avenir_bold_assets_location));

        //Asignación del tipo de letra al texto de las opciones del ListView
        menuOpcionesListViewAdapterViewHolder.textViewMenuOpcionesTituloOpcion.setTypeface(typefaceBold);
        menuOpcionesListViewAdapterViewHolder.textViewMenuOpcionesTituloOpcion.setTextColor(ContextCompat.getColor(mContext, R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1));

        //Se asignan los datos provenientes de los objetos ya creados con la información para rellenar que posee cada objeto
        menuOpcionesListViewAdapterViewHolder.textViewMenuOpcionesTituloOpcion.setText(item.getTituloOpcionMenu());


        // The item's resource id must name an existing drawable.
        menuOpcionesListViewAdapterViewHolder.imageViewOpcionesMenuOpcionIcono.setImageDrawable(ContextCompat.getDrawable(mContext, item.getIdRecursoImagen()));

        return rowView;
    }

    /**
     * ViewHolder que almacena las vistas (objetos textView y imageView) de cada fila del ListView del Menu del App
     */
    private static class MenuOpcionesListViewAdapterViewHolder {
        TextView textViewMenuOpcionesTituloOpcion;
        ImageView imageViewOpcionesMenuOpcionIcono;
    }
}
