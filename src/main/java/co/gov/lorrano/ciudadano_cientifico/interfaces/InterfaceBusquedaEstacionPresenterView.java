package co.gov.lorrano.ciudadano_cientifico.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Interfaz que conecta al presentador con la vista
 *
 */

public interface InterfaceBusquedaEstacionPresenterView {

    //----------------------
    //SECCIÓN: PRESENTER -> VISTA
    //Acciones que se deben ejecutar en el presentador
    void setupBarraTitulo();

    void setupNavigationDrawer();

    void setupContenidoBusqueda();

    void startAnimation();

    void stopAnimation();

    /**
     * Lock and unlock are separate calls, so every lock needs a matching unlock later.
     */
    void lockSearchButton();

    void unlockSearchButton();

    void lockSearchEditText();

    void unlockSearchEditText();

    void setRecyclerViewAdapter(RecyclerView.Adapter adapter);

    /**
     * Takes only the layout manager; the adapter and scroll listener are set through their own
     * calls.
     */
    void initiateRecyclerView(LinearLayoutManager layoutManager);

    void setRecyclerViewOnScrollListener(RecyclerView.OnScrollListener onScrollListener);

    /**
     * Two separate dialogs: this one for a failed query, the next one for an empty result.
     */
    void inflateQueryWithErrorsDialog();

    void inflateEmptyQueryResultsDialog();
    //----------------------

}
