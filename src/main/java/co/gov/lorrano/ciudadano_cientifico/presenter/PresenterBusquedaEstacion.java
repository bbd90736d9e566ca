package co.gov.lorrano.ciudadano_cientifico.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interactors.InteractorBusquedaEstacion;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceBusquedaEstacionInteractorPresenter;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceBusquedaEstacionPresenterView;
import co.gov.lorrano.ciudadano_cientifico.presenter.adapter.AdapterRecyclerViewBusquedaEstacion;
import co.gov.lorrano.ciudadano_cientifico.views.activities.ActivityBusquedaEstacion;

import java.util.ArrayList;

/**
 * Presenter for the station search screen. It runs the search on click, shows the results in the
 * RecyclerView, and loads more pages when the list is scrolled to its end.
 */
public class PresenterBusquedaEstacion implements InterfaceBusquedaEstacionInteractorPresenter, View.OnClickListener{
    private Context context;
    private InterfaceBusquedaEstacionPresenterView busquedaEstacionActivity;
    private Bundle savedInstanceState;
    private InteractorBusquedaEstacion interactorBusquedaEstacion;

    //Manejo de recyclerview
    private boolean mIsLoading = true;

    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Static method to instantiate this presenter
     * @param context
     * @param busquedaEstacionActivity
     * @param savedInstanceState
     * @return
     */
    public static PresenterBusquedaEstacion instanceOf(Context context, InterfaceBusquedaEstacionPresenterView busquedaEstacionActivity, Bundle savedInstanceState){
        return new PresenterBusquedaEstacion(context, busquedaEstacionActivity, savedInstanceState);
    }

    public PresenterBusquedaEstacion(Context context, InterfaceBusquedaEstacionPresenterView busquedaEstacionActivity, Bundle savedInstanceState) {
        this.context = context;
        this.busquedaEstacionActivity = busquedaEstacionActivity;
        this.savedInstanceState = savedInstanceState;
        interactorBusquedaEstacion = InteractorBusquedaEstacion.instanceOf(context, this);

        // Starts true so the scroll listener requests no pages before the first query results
        // arrive.
        mIsLoading = true;
    }

    /**
     * Main presenter method
     */
    public void start(){
        // Iniciando interfáz de usuario
        busquedaEstacionActivity.setupNavigationDrawer();
        busquedaEstacionActivity.setupBarraTitulo();
        busquedaEstacionActivity.setupContenidoBusqueda();

        // Empezando el manejo del RecyclerView
        this.mLayoutManager = this.createLayoutManager(this.context);
        // The layout manager is kept in a field because the scroll listener reads its positions.
        this.busquedaEstacionActivity.initiateRecyclerView(this.mLayoutManager);
        this.initiateRecyclerViewAdapter();
        this.busquedaEstacionActivity.setRecyclerViewAdapter(this.mAdapter);
        RecyclerView.OnScrollListener mScrollListener = this.createScrollListener();
        this.busquedaEstacionActivity.setRecyclerViewOnScrollListener(mScrollListener);

        //Avoiding state change issues
        if (savedInstanceState != null) {
            return;
        }

        //Start analytics
        interactorBusquedaEstacion.startAnalytics();
    }

    /**
     * Create a layout manager
     * @param context
     * @return LinearLayoutManager
     */
    private LinearLayoutManager createLayoutManager(Context context){
        return new LinearLayoutManager(context);
    }

    /**
     * Create a OnscroolListener
     * @return
     */
    private RecyclerView.OnScrollListener createScrollListener(){
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While a page is loading, further scroll events must not start another download.
                if (mIsLoading){
                    return;
                }

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                // The end is reached when the last visible row is the last item. For example, 5
                // rows visible from position 15 with 20 items gives 5 + 15 >= 20.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    // Download more data, if there is
                    if (interactorBusquedaEstacion.downloadMoreRecyclerViewEntries()) {
                        // The flag is set only when the interactor reports that a download
                        // started. It is cleared again by addEntriesToRecyclerView or
                        // setIsLoading; until then, no further page is requested.
                        mIsLoading = true;
                        busquedaEstacionActivity.startAnimation();
                    }
                }
            }
        };
    }

    /**
     * Set the recyclerview adapterr
     */
    private void initiateRecyclerViewAdapter(){
        this.mAdapter = new AdapterRecyclerViewBusquedaEstacion(this.context);
    }

    /**
     * Capturando eventos de Click de la interfaz de usuario
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buscar_estacion_barra_busqueda_icono_busqueda_imageview){
            // Obteniendo texto de busqueda
            EditText etQuery = (EditText) ((ActivityBusquedaEstacion) this.context).findViewById(R.id.buscar_estacion_query_edittext);
            // The lookup above works only if the context is an ActivityBusquedaEstacion.
            // Surrounding spaces are dropped, so a blank field sends an empty query.
            String queryFieldText = etQuery.getText().toString().trim();

            // Deshabilitando elementos de la interfaz de usuario
            lockUIbeforeQuery();

            // Iniciando la descarga de los resultados de la consulta
            interactorBusquedaEstacion.query(queryFieldText);
        }
    }

    /**
     * Deshabilitando elementos de la interfaz de usuario
     */
    private void lockUIbeforeQuery(){
        // The search controls stay locked until one of the result callbacks calls
        // unlockUIafterQuery.
        busquedaEstacionActivity.lockSearchButton();
        busquedaEstacionActivity.lockSearchEditText();
        busquedaEstacionActivity.startAnimation();
    }

    /**
     * Reactivando elementos de la interfaz de usuario
     */
    private void unlockUIafterQuery(){
        busquedaEstacionActivity.stopAnimation();
        busquedaEstacionActivity.unlockSearchEditText();
        busquedaEstacionActivity.unlockSearchButton();
    }

    /**
     * No se obtuvo resultados a la consulta (ningún error de descarga, pero se obtuvo un json válido
     * vacío)
     */
    @Override
    public void emptyQueryResults() {
        unlockUIafterQuery();
        busquedaEstacionActivity.inflateEmptyQueryResultsDialog();
    }

    /**
     * Errores obtuvieron al obtener los datos de la consulta
     */
    @Override
    public void queryWithErrors() {
        unlockUIafterQuery();
        busquedaEstacionActivity.inflateQueryWithErrorsDialog();
    }

    /**
     * Se obtuvieron resultados de la consulta
     */
    @Override
    public void queryResults(ArrayList<EstacionCiudadanosCientificos> queryResults) {
        unlockUIafterQuery();

        ((AdapterRecyclerViewBusquedaEstacion)this.mAdapter).changeDataSet(queryResults);

        // Paging starts only once a first result set is shown; the results replace the adapter's
        // previous data.
        this.mIsLoading = false;
    }

    /**
     * Modificando el flag de actualización de nueva información para el RecyclerView
     * @param isLoading
     */
    @Override
    public void setIsLoading(boolean isLoading) {
        this.mIsLoading = isLoading;
    }

    /**
     * Appends one more page, unlocks the UI and clears the loading flag so the next page can be
     * requested.
     */
    @Override
    public void addEntriesToRecyclerView(ArrayList<EstacionCiudadanosCientificos> newRecyclerViewData) {
        ((AdapterRecyclerViewBusquedaEstacion) this.mAdapter).addEntries(newRecyclerViewData);
        unlockUIafterQuery();

        mIsLoading = false;
    }
}
