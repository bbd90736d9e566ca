package co.gov.lorrano.ciudadano_cientifico.interfaces;

import java.util.Date;

/**
 * Interface which describes communication between DetalleEstacionRuidoPresenter and the
 DetalleEstacionRuidoInformativoFragment view and the DetalleEstacionRuidoInteractor
 */

public interface InterfaceDetalleEstacionRuidoPresenterFragmentCalendario {

    /**
     * The general, nightly and daily download variants all take the same Date range.
     */
    void downloadNewCalendarEntry(Date inicio, Date fin);

    void downloadNewNightlyCalendarEntry(Date inicio, Date fin);

    void downloadNewDailyCalendarEntry(Date inicio, Date fin);


    void inflateDownloadErrorDialog();

    void startAnimationRuido();

    void stopAnimationRuido();

    /**
     * The day is passed as year, month and day strings here, while the download methods above
     * take a range of Date objects.
     */
    void prepareJumpToGraficaEstacionRuidoActivity(String targetYear, String targetMonth, String targetDay);
}
