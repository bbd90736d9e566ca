package co.gov.lorrano.ciudadano_cientifico.presenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the station detail pages (ICA, values and calendar for air; the calendar for
 * noise). Pages come in the order addFragment received them, and getItem hands back the very
 * instance that was added.
 */
public class TabsAdapterDetalleEstacionContenido extends FragmentPagerAdapter {

    //fragmentos de las paginas, en orden
    private final List<Fragment> listaFragments = new ArrayList<>();

    public TabsAdapterDetalleEstacionContenido(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    //agrega una pagina al final
    public void addFragment(Fragment fragment) {
        listaFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return listaFragments.get(position);
    }

    @Override
    public int getCount() {
        return listaFragments.size();
    }
}
