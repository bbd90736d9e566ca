package co.gov.lorrano.ciudadano_cientifico.interfaces;

import java.util.Date;

/**
 * Interface which describes communication between DetalleEstacionPresenter and the
 DetalleEstacionInformativoFragment view and the DetalleEstacionInteractor
 */

public interface InterfaceDetalleEstacionPresenterFragmentCalendario {

    /**
     * The range is given as Date objects here, but the day in prepareJumpToGraficaEstacionActivity
     * as year, month and day strings.
     */
    void downloadNewCalendarEntry(Date inicio, Date fin);

    void inflateDownloadErrorDialog();

    void startAnimation();

    void stopAnimation();

    void prepareJumpToGraficaEstacionActivity(String targetYear, String targetMonth, String targetDay);
}
