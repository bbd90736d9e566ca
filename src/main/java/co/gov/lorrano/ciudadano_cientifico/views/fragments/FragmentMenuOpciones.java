package co.gov.lorrano.ciudadano_cientifico.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.MenuOpcionesListViewAdapter;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.MenuOpcionesListViewItem;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityAbout;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityBusquedaEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityComentarios;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityConvenciones;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityConvencionesRuido;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityDetalleEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityLogin;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityMap;

/**
 * Esta clase es la bara con las opciones del menú hamburguesa disponibles en todo
 * el resto de la aplicación. Funciona como un bloque:
 * 1) Barra con icono de abrir y cerrar menú (éste en un fragmento hijo).
 * 2) Lista de elementos que dan acceso a actividades específicas en el contenido del menú.
 */
public class FragmentMenuOpciones extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Clave del argumento booleano que indica si se muestra la barra con la opción 'cerrar sesión'.
     */
    private static String EXTRA_FRAGMENT_MENU_OPCIONES_CONTIENE_OPCION_CIERRE_SESION = "fragment_menu_opciones_contiene_opcion_cierre_sesion";

    /**
     * Vista raíz del fragmento, usada al reanudarlo.
     */
    private View fragmentMenuOpcionesViewResumeInstance;

    /**
     * Referencia al DrawerLayout dentro del cual este Fragmento es insertado, para poder
     * cerrar el Drawer cuando el usuario pulsa un elemento de la lista de opciones.
     */
    private DrawerLayout mDrawerLayout;

    /**
     * Crea un FragmentMenuOpciones.
     * @param contieneOpcionCierreSesionParam Si contieneOpcionCierreSesionParam tiene un valor
     *                                        <b>true</b>, entonces se activa el widget superior
     *                                        con la opción de 'Cerrar sesión'.
     * @param mDrawerLayout Instancia del DrawerLayout en el que se inserta el fragmento de opciones.
     */
    public static FragmentMenuOpciones newInstance(boolean contieneOpcionCierreSesionParam,
                                                   DrawerLayout mDrawerLayout){

        /**
         * Se instancia un fragmentMenuOpciones a devolver como control con la configuración solicitada por parámetro.
         */
        FragmentMenuOpciones fragmentMenuOpciones = new FragmentMenuOpciones();
        /**
         * Bundle para indicar al FragmentMenuOpciones actual
         * si debe mostrar o no la barra de perfil con la opción 'cerrar sesión'.
         */
        Bundle bundle = new Bundle();
        // The flag travels in the arguments bundle, so it is kept when the system recreates the
        // fragment. onCreateView reads it back with the same key.
        bundle.putBoolean(EXTRA_FRAGMENT_MENU_OPCIONES_CONTIENE_OPCION_CIERRE_SESION,
                contieneOpcionCierreSesionParam);
        // The drawer reference set just below is a plain field, not part of the bundle; a fragment
        // the system recreates takes the drawer its view sits in, in onCreateView. onItemClick and
        // the child title bar both depend on it.
        fragmentMenuOpciones.setArguments(bundle);
        /**
         * Se conserva una referencia al DrawerLayout para poder realizar la acción 'cerrar el drawer' al
         * pulsar un item de la lista.
         */
        fragmentMenuOpciones.mDrawerLayout = mDrawerLayout;
        /**
         * Devuelve el control de fragmentMenuOpciones con todo y la configuración indicada por parámetro.
         */
        return fragmentMenuOpciones;
    }

    /**
     * Se verifica que el usuario no ha cerrado sesión para mostrar (o no) la opción 'cerrar sesión' en el menú opciones
     * de la actividad actual (Este método se invoca cada que se vuelve a mostrar el menú opciones (FragmentMenuOpciones)
     */
    @Override
    public void onResume(){
        super.onResume();
        /**
         * Preferencias del usuario guardadas en el dispositivo ('userSettings').
         */
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userSettings", Activity.MODE_PRIVATE);
        // The preference file name and these keys must match wherever the login state is written.
        // A user counts as logged in only when the flag is true and a station id is stored. The
        // logout in onClick clears only the id, so after a logout the missing id alone hides the
        // bar.
        boolean estaLogeado = sharedPreferences.getBoolean("enableUserLoginSettings", false);
        /**
         * Se obtiene la variable 'idEstacionLoginSetting' para saber la estación a la que está asociado el usuario.
         */
        String idEstacionUserSettings = sharedPreferences.getString("idEstacionLoginSetting", null);
        /**
         * Verifica si el usuario está logeado y tiene asociada con él una estación para verificar si se muestra o no
         * la opción de cerrar sesión en el menú opciones.
         */
        if(estaLogeado && idEstacionUserSettings!=null && getArguments().getBoolean(EXTRA_FRAGMENT_MENU_OPCIONES_CONTIENE_OPCION_CIERRE_SESION)){
            /**
             * Instancia y obtiene la referencia del layout para mostrar el submenú de 'Cerrar sesión'.
             */
            LinearLayout barra_cierre_sesion_containerlayout_LinearLayout = (LinearLayout) fragmentMenuOpcionesViewResumeInstance.findViewById(R.id.fragment_menu_opciones_barra_cierre_sesion_containerlayout);
            // This check runs on every resume, so the bar follows the stored login state each time
            // the menu comes back, unless the caller asked for no logout option. The listeners are
            // set again each time and replace the earlier ones.
            barra_cierre_sesion_containerlayout_LinearLayout.setVisibility(View.VISIBLE);
            /**
             * Instancia los componentes iconoCierre y tituloCerrarSesion y les asigna un evento de escucha
             * (se usa la interfaz View.OnClickListener) para detectar un click sobre ellos.
             */
            ImageView iconoCierreSesionImageView  = (ImageView) fragmentMenuOpcionesViewResumeInstance.findViewById(R.id.fragment_menu_opciones_barra_cierre_sesion_icono_cierre_sesion);
            TextView   tituloCierreSesionTextView = (TextView)  fragmentMenuOpcionesViewResumeInstance.findViewById(R.id.fragment_menu_opciones_titulo_opcion_cerrar_sesion);

            iconoCierreSesionImageView.setOnClickListener(this);
            tituloCierreSesionTextView.setOnClickListener(this);
        }
        else{
            /**
             * Como no existen valores que recuperar ('estaLogeado' || 'idEstacionUserSettings') es porque
             * la persona aún no está logeada (o no se pidió la opción). En dicho caso se esconde la barra de opción 'Cerrar sesión'.
             */
            LinearLayout barra_cierre_sesion_containerlayout_LinearLayout = (LinearLayout) fragmentMenuOpcionesViewResumeInstance.findViewById(R.id.fragment_menu_opciones_barra_cierre_sesion_containerlayout);
            barra_cierre_sesion_containerlayout_LinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Evento que se da cuando se crea o renderiza el fragmento con menu opciones..
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Argumentos del fragmento.
         */
        Bundle argumentos = getArguments();
        for (ViewParent padre = container; mDrawerLayout == null && padre != null; padre = padre.getParent())
            if (padre instanceof DrawerLayout) mDrawerLayout = (DrawerLayout) padre;
        /**
         * Nivel superior del árbol de la jerarquía de vistas.
         */
        View rootView = inflater.inflate(R.layout.fragment_menu_opciones, container, false);
        /**
         * Nivel superior del árbol de la jerarquía de vistas a usar al reanudar el fragmento.
         */
        fragmentMenuOpcionesViewResumeInstance = rootView;
        /**
         * Actualiza el tipo de letra y el color de tituloCerrarSesion.
         */
        TextView tituloCerrarSesion = (TextView) rootView.findViewById(R.id.fragment_menu_opciones_titulo_opcion_cerrar_sesion);
        tituloCerrarSesion.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.avenir_bold_assets_location)));
        tituloCerrarSesion.setTextColor(ContextCompat.getColor(getContext(), R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1));

        /**
         * Lista con las opciones del menú.
         */
        ListView fragment_menu_opciones_lista_opciones_list = (ListView) rootView.findViewById(R.id.fragment_menu_opciones_lista_opciones_list);
        /**
         * Adaptador por defecto con los items (nombre, icono y estado) de las opciones del menú.
         */
        MenuOpcionesListViewAdapter menuOpcionesListViewAdapter = MenuOpcionesListViewAdapter.newDefaultInstance(getContext());
        /**
         * Inserta el adaptador a la lista.
         */
        fragment_menu_opciones_lista_opciones_list.setAdapter(menuOpcionesListViewAdapter);
        /**
         * Evento para manejar la selección de los items (opciones) de la lista por parte del usuario.
         */
        fragment_menu_opciones_lista_opciones_list.setOnItemClickListener(this);
        /**
         * Indica si se debe mostrar la barra con la opción 'cerrar sesión'.
         */
        boolean contieneOpcionCierreSesionBoolean = argumentos.getBoolean(EXTRA_FRAGMENT_MENU_OPCIONES_CONTIENE_OPCION_CIERRE_SESION);
        /**
         * En el caso en que se necesite quitar la opción barra de perfil con la opción de 'cerrar sesión' se hace invisible.
         */
        if (!contieneOpcionCierreSesionBoolean){
            // This hides the bar when the caller asked for no logout option. The login check below
            // can hide it as well, but nothing in this method shows it again.
            LinearLayout barra_cierre_sesion_containerlayout_LinearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_menu_opciones_barra_cierre_sesion_containerlayout);
            barra_cierre_sesion_containerlayout_LinearLayout.setVisibility(View.GONE);
        }
        /**
         * Se verifica que el usuario no ha cerrado sesión para habilitar (o no) la opción 'cerrar sesión' en el menú opciones
         * de la actividad actual (Este método se invoca solo cuando se crea el view por primera vez, allí no se actualiza)
         */
        /**
         * Preferencias del usuario guardadas en el dispositivo ('userSettings').
         */
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userSettings", Activity.MODE_PRIVATE);
        // This applies the same login rule as onResume, but only once, when the view is first
        // created.
        boolean estaLogeado = sharedPreferences.getBoolean("enableUserLoginSettings", false);
        /**
         * Se obtiene la variable 'idEstacionLoginSetting' para saber la estación a la que está asociado el usuario.
         */
        String idEstacionUserSettings = sharedPreferences.getString("idEstacionLoginSetting", null);
        /**
         * Verifica si el usuario está logeado y tiene asociada con él una estación para verificar si se habilita o no
         * la opción de cerrar sesión en el menú opciones.
         */
        if(estaLogeado && idEstacionUserSettings!=null){
            /**
             * Instancia los componentes iconoCierre y tituloCerrarSesion y les asigna un evento de escucha
             * (se usa la interfaz View.OnClickListener) para detectar un click sobre ellos.
             */
            ImageView iconoCierreSesionImageView  = (ImageView) rootView.findViewById(R.id.fragment_menu_opciones_barra_cierre_sesion_icono_cierre_sesion);
            TextView   tituloCierreSesionTextView = (TextView)  rootView.findViewById(R.id.fragment_menu_opciones_titulo_opcion_cerrar_sesion);

            iconoCierreSesionImageView.setOnClickListener(this);
            tituloCierreSesionTextView.setOnClickListener(this);
        }
        else{
            /**
             * Como no existen valores que recuperar ('estaLogeado' || 'idEstacionUserSettings') es porque
             * la persona aún no está logeada. En dicho caso se esconde la barra de opción 'Cerrar sesión'.
             */
            LinearLayout barra_cierre_sesion_containerlayout_LinearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_menu_opciones_barra_cierre_sesion_containerlayout);
            barra_cierre_sesion_containerlayout_LinearLayout.setVisibility(View.GONE);
        }
        /**
         * Instancia la barra de título de fragmento como un fragmento (no es necesario referenciarlo)
         */
        FragmentBarraTitulo fragmentBarraTitulo = FragmentBarraTitulo.newInstance(getString(R.string.barra_titulo_titulo_sin_titulo),
                                                                                  true,
                                                                                  false,
                                                                                  false,
                                                                                  false,
                                                                                  false,
                                                                                  false,
                                                                                  true,
                                                                                  false,
                                                                                  false,
                                                                                  mDrawerLayout);

        // This runs only on a first creation. When a saved state is restored, the child fragment
        // manager restores this child by itself, and adding it again would put a second title bar
        // in the container.
        if (savedInstanceState == null)
            getChildFragmentManager().beginTransaction()
                                     .add(R.id.fragment_menu_opciones_barra_titulo_containerlayout,
                                          fragmentBarraTitulo)
                                     .commit();
        /**
         * Devuelve la vista de esta pantalla.
         */
        return rootView;
    }

    /**
     * Este método se ejecutará al presionar el icono 'Cerrar sesión' o el título del mismo debajo.
     * El cerrar sesión definirá como vacío el id de la estación asociada nuevamente.
     * @param v View común
     */
    @Override
    public void onClick(View v) {
        // The icon and the title under it trigger the same logout.
        switch (v.getId()){
            case R.id.fragment_menu_opciones_barra_cierre_sesion_icono_cierre_sesion:
            case R.id.fragment_menu_opciones_titulo_opcion_cerrar_sesion:
                /**
                 * Instancia y obtiene la referencia del layout para ocultar el submenú de 'Cerrar sesión'.
                 */
                LinearLayout fragment_menu_opciones_barra_cierre_sesion_containerlayout = (LinearLayout) getView().findViewById(R.id.fragment_menu_opciones_barra_cierre_sesion_containerlayout);
                // The bar is hidden at once. onResume keeps it hidden afterwards, because the
                // station id is gone.
                fragment_menu_opciones_barra_cierre_sesion_containerlayout.setVisibility(View.GONE);
                /**
                 * Borra la estación asociada y activa la configuración del mapa.
                 */
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userSettings", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Logging out turns the map settings flag on. enableUserLoginSettings is left as
                // it is, so the logged-out state rests on the station id alone.
                editor.putBoolean("enableUserMapSettings", true);
                // Putting null for a key removes it, so later getString calls return their
                // default, null.
                editor.putString("idEstacionLoginSetting", null);
                // commit writes synchronously before it returns, so the change is in place when
                // the next screen reads it. Its boolean result is not checked.
                editor.commit();
                break;

            default:
                break;
        }
    }

    /**
     * Método para especificar una acción a asociar a cada uno de los items del ListView,
     * donde el item es seleccionado. Nos sirve para implementar el cambio de activities directamente
     * al hacer click sobre el item.
     * @param parent Es el contenedor donde existe el click de OnItemClickListener
     * @param view Es la view visible del item que se dígita.
     * @param position Es el indice del item en la lista
     * @param id El id lógico del elemento
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * Cierra el drawer.
         */
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        /**
         * Según el título de la opción seleccionada, se abre la actividad respectiva.
         */
        Intent intent;
        // Options are told apart by their title text, compared with the string resources below.
        // The adapter titles must equal those resources exactly; the position is used only to
        // fetch the item.
        MenuOpcionesListViewItem menuOpcionesListViewItem = (MenuOpcionesListViewItem) parent.getAdapter().getItem(position);
        String tituloOpcion = menuOpcionesListViewItem.getTituloOpcionMenu();

        if(tituloOpcion.equals(getActivity().getString(R.string.menu_opciones_titulo_opcion_mapa))){
            intent  = new Intent(getActivity(), ActivityMap.class);
            // The map is asked to download stations again. CLEAR_TOP finishes every activity above
            // an ActivityMap already in the task, so the map returns to the top instead of being
            // stacked again.
            intent.putExtra("should_redownload_stations", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else if(tituloOpcion.equals(getActivity().getString(R.string.menu_opciones_titulo_opcion_buscar))){
            intent  = new Intent(getActivity(), ActivityBusquedaEstacion.class);
        }
        else if(tituloOpcion.equals(getActivity().getString(R.string.menu_opciones_titulo_opcion_mi_sensor))){
            /**
             * Se obtienen de las preferencias ('userSettings') los valores para ver si el usuario
             * ha iniciado sesión previamente y su respectiva estación.
             */
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userSettings", Activity.MODE_PRIVATE);
            // This applies the same login rule as the logout bar: the flag must be true and a
            // station id must be stored.
            boolean enableUserSettings          = sharedPreferences.getBoolean("enableUserLoginSettings", false);
            String idEstacionUserSetting      = sharedPreferences.getString("idEstacionLoginSetting", null);
            /**
             * Se verifica que el usuario haya iniciado sesión en la aplicación,
             * para saber si debe verse su estación o si debe cargar el login.
             */
            if (enableUserSettings && idEstacionUserSetting != null) {
                /**
                 * Abre el detalle de la estación asociada al usuario.
                 */
                intent  = new Intent(getActivity(), ActivityDetalleEstacion.class);
                // This extra key must match the one ActivityDetalleEstacion reads for the station
                // id.
                intent.putExtra("detalle_estacion_activity_message_id_estacion", idEstacionUserSetting);
            }else{
                /**
                 * El usuario no tiene asociada ninguna estación, por lo cual se le solicita logearse para
                 * mostrarle dicha información de 'MI ESTACIÓN'.
                 */
                intent  = new Intent(getActivity(), ActivityLogin.class);
            }
        }
        else if(tituloOpcion.equals(getActivity().getString(R.string.menu_opciones_titulo_opcion_acerca_de))){
            intent  = new Intent(getActivity(), ActivityAbout.class);
        }
        else if(tituloOpcion.equals(getActivity().getString(R.string.menu_opciones_titulo_opcion_comentarios))){
            intent  = new Intent(getActivity(), ActivityComentarios.class);
        }
        else if(tituloOpcion.equals(getActivity().getString(R.string.menu_opciones_titulo_opcion_convenciones))){
            intent  = new Intent(getActivity(), ActivityConvenciones.class);
        }
        else if(tituloOpcion.equals(getActivity().getString(R.string.menu_opciones_titulo_opcion_convenciones_ruido))){
            intent  = new Intent(getActivity(), ActivityConvencionesRuido.class);
        }
        /**
         * Si la opción no se reconoce no se abre ninguna actividad.
         */
        else{
            // The drawer has already been closed by this point, so an unrecognised option only
            // closes it.
            return;
        }
        /**
         * Abre la actividad seleccionada.
         */
        getActivity().startActivity(intent);
    }

}
