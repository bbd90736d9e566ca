package co.gov.lorrano.ciudadano_cientifico.views.fragments;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.gov.lorrano.ciudadano_cientifico.R;
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionRuidoCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.extras.Constants;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionRuidoPresenterFragmentCalendario;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows one month of daily values for a station as a 6x7 grid. Downloads are
 * requested through the presenter, and the results come back through loadDataCalendario. Dates,
 * type and presenter are set only by newInstance or the setters, so the fragment must be built
 * with newInstance before it is shown.
 */
public class FragmentDetalleEstacionRuidoCalendario extends Fragment implements View.OnClickListener {

    private EstacionRuidoCiudadanosCientificos estacionRuidoCiudadanosCientificos;
    /**
     * Today at midnight. It is compared with every cell date to pick between the past, today and
     * future styles.
     */
    private Date fechaActual;
    /**
     * First day of the displayed month at midnight. The month navigation keeps this on day 1.
     */
    private Date fechaActualInicioCalendario;
    /**
     * Last day of the displayed month at midnight. It is recomputed whenever the start date moves.
     */
    private Date fechaActualFinalCalendario;
    private InterfaceDetalleEstacionRuidoPresenterFragmentCalendario presenterDetalleEstacionRuido;
    /**
     * Decides which download runs after a month change. It is only ever DIURNO or NOCTURNO.
     */
    private Constants.TipoCalendarioRuido tipoCalendarioRuido;

    /**
     * Constructor de clase
     */
    public FragmentDetalleEstacionRuidoCalendario()
    {}

    /**
     * Obtener objeto de estación ruido
     *
     * @return : Objeto de tipo EstacionRuidoCiudadanosCientificos
     */
    public EstacionRuidoCiudadanosCientificos getEstacionRuidoCiudadanosCientificos() {
        return estacionRuidoCiudadanosCientificos;
    }

    /**
     * Colocar objeto de estación ruido
     *
     * @param parametroEstacionRuidoCiudadanosCientificos : Objeto de tipo EstacionRuidoCiudadanosCientificos
     */
    public void setEstacionRuidoCiudadanosCientificos(EstacionRuidoCiudadanosCientificos parametroEstacionRuidoCiudadanosCientificos) {
        estacionRuidoCiudadanosCientificos = parametroEstacionRuidoCiudadanosCientificos;
    }

    /**
     * Obtener fecha actual
     *
     * @return : Instancia de objeto tipo Date
     */
    public Date getFechaActual() {
        return fechaActual;
    }

    /**
     * Colocar fecha actual
     *
     * @param parametroFechaActual : Instancia de objeto de tipo Date
     */
    public void setFechaActual(Date parametroFechaActual) {
        fechaActual = parametroFechaActual;
    }

    /**
     * Obtener fecha actual inicio de calendario
     *
     * @return : Instancia de objeto de tipo Date
     */
    public Date getFechaActualInicioCalendario() {
        return fechaActualInicioCalendario;
    }

    /**
     * Establecer fecha actual de inicio de calendario
     *
     * @param parametroFechaActualInicioCalendario : Instancia de objeto de tipo Date
     */
    public void setFechaActualInicioCalendario(Date parametroFechaActualInicioCalendario) {
        fechaActualInicioCalendario = parametroFechaActualInicioCalendario;
    }

    /**
     * Obtener fecha actual final de calendario
     *
     * @return : Instancia de objeto de tipo Date
     */
    public Date getFechaActualFinalCalendario() {
        return fechaActualFinalCalendario;
    }


    /**
     * Establecer fecha actual final de calendario
     *
     * @param parametroFechaActualFinalCalendario : Instancia de objeto de tipo Date
     */
    public void setFechaActualFinalCalendario(Date parametroFechaActualFinalCalendario) {
        fechaActualFinalCalendario = parametroFechaActualFinalCalendario;
    }

    /**
     * Obtener presenter de detalle de estación ruido
     *
     * @return : Interface InterfaceDetalleEstacionRuidoPresenterFragmentCalendario
     */
    public InterfaceDetalleEstacionRuidoPresenterFragmentCalendario getPresenterDetalleEstacionRuido() {
        return presenterDetalleEstacionRuido;
    }

    /**
     * Establecer presenter de detalle de estación ruido
     *
     * @param parametroPresenterDetalleEstacionRuido : Interface InterfaceDetalleEstacionRuidoPresenterFragmentCalendario
     */
    public void setPresenterDetalleEstacionRuido(InterfaceDetalleEstacionRuidoPresenterFragmentCalendario parametroPresenterDetalleEstacionRuido) {
        presenterDetalleEstacionRuido = parametroPresenterDetalleEstacionRuido;
    }

    /**
     * Obtener tipo de calendario de ruido
     *
     * @return : Constante TipoCalendarioRuido
     */
    public Constants.TipoCalendarioRuido getTipoCalendarioRuido() {
        return tipoCalendarioRuido;
    }

    /**
     * Establecer tipo de calendario de ruido
     *
     * @param parametroTipoCalendarioRuido : Constante TipoCalendarioRuido
     */
    public void setTipoCalendarioRuido(Constants.TipoCalendarioRuido parametroTipoCalendarioRuido) {
        tipoCalendarioRuido = parametroTipoCalendarioRuido;
    }

    /**
     * Crear una nueva instancia del fragmento
     *
     * @param parametroEstacionRuidoCiudadanosCientificos      : Objeto de tipo EstacionRuidoCiudadanosCientificos
     * @param parametroPresenterDetalleEstacionRuido : Interface InterfaceDetalleEstacionRuidoPresenterFragmentCalendario
     *
     * @return : Instancia del fragmento
     */
    public static FragmentDetalleEstacionRuidoCalendario newInstance(EstacionRuidoCiudadanosCientificos parametroEstacionRuidoCiudadanosCientificos,
                                                                     InterfaceDetalleEstacionRuidoPresenterFragmentCalendario parametroPresenterDetalleEstacionRuido)
    {
        /**
         * Crear objeto de FragmentDetalleEstacionRuidoCalendario
         */
        FragmentDetalleEstacionRuidoCalendario mFragmentDetalleEstacionRuidoCalendario = new FragmentDetalleEstacionRuidoCalendario();

        /**
         * Agregar objeto de tipo EstacionRuidoCiudadanosCientificos
         */
        mFragmentDetalleEstacionRuidoCalendario.setEstacionRuidoCiudadanosCientificos(parametroEstacionRuidoCiudadanosCientificos);

        /**
         * Agregar presenter de detalle de estación ruido
         */
        mFragmentDetalleEstacionRuidoCalendario.setPresenterDetalleEstacionRuido(parametroPresenterDetalleEstacionRuido);

        // Today at 00:00:00.000 is taken as fechaActual so that cells can be compared by exact
        // equality.
        Calendar mCalendar  =   Calendar.getInstance();

        /**
         * Poner horario en 00:00:00:00
         */
        mCalendar.set(Calendar.HOUR_OF_DAY,     0);
        mCalendar.set(Calendar.MINUTE,          0);
        mCalendar.set(Calendar.SECOND,          0);
        mCalendar.set(Calendar.MILLISECOND,     0);

        /**
         * Formatear instancia del calendar a date
         */
        mFragmentDetalleEstacionRuidoCalendario.setFechaActual(mCalendar.getTime());

        /**
         * Fecha inicial del calendario
         */
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.HOUR_OF_DAY,  0);
        mCalendar.set(Calendar.MINUTE,       0);
        mCalendar.set(Calendar.SECOND,       0);
        mCalendar.set(Calendar.MILLISECOND,  0);

        // The start date is always day 1 at midnight. This lets the month navigation add or
        // subtract months without the day being clamped.
        mFragmentDetalleEstacionRuidoCalendario.setFechaActualInicioCalendario(mCalendar.getTime());

        /**
         * Fecha final del calendario
         */
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        // The end date is midnight of the last day, not the end of that day. Example: February
        // 2024 gives getActualMaximum 29, so the end is 29 February at 00:00.
        mFragmentDetalleEstacionRuidoCalendario.setFechaActualFinalCalendario(mCalendar.getTime());

        // Starts in nocturnal mode, which matches the nocturnal download that onCreateView
        // requests.
        mFragmentDetalleEstacionRuidoCalendario.setTipoCalendarioRuido(Constants.TipoCalendarioRuido.NOCTURNO);

        /**
         * Devolver instancia del fragmento
         */
        return mFragmentDetalleEstacionRuidoCalendario;
    }

    /**
     * Evento onCreateView
     *
     * @param inflater           : Objeto LayoutInflater
     * @param container          : Objeto ViewGroup
     * @param savedInstanceState : Objeto Bundle
     * @return : Objeto View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**
         * Inflar fragmento
         */
        View mView = inflater.inflate(R.layout.fragment_detalle_estacion_calendario_ruido, container, false);

        int primerColor         =   0;
        int segundoColor        =   0;

        Typeface mTypefaceAvenirHeavy   =   Typeface.createFromAsset(getActivity().getAssets(), getActivity().getString(R.string.avenir_heavy_assets_location));
        Typeface mTypefaceAvenir        =   Typeface.createFromAsset(getActivity().getAssets(), getActivity().getString(R.string.avenir_assets_location));

        primerColor         =   ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_azul_oscuro_grafica );
        segundoColor        =   ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_azul_oscuro_grafica );

        TextView mTextViewTitulo = (TextView) mView.findViewById(R.id.fragment_detalle_estacion_calendario_ruido_titulo_calendario);
        mTextViewTitulo.setTypeface(mTypefaceAvenirHeavy);
        mTextViewTitulo.setTextColor(primerColor);

        TextView mTextViewTituloCalidad = (TextView) mView.findViewById(R.id.fragment_detalle_estacion_calendario_ruido_titulo_calidadruido);
        mTextViewTituloCalidad.setTypeface(mTypefaceAvenir);
        mTextViewTituloCalidad.setTextColor(segundoColor);

        ImageView mImageViewAtras       =   (ImageView) mView.findViewById(R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_icono_atras);
        ImageView mImageViewAdelante    =   (ImageView) mView.findViewById(R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_icono_adelante);
        ImageView mImageViewDiurno      =   (ImageView)mView.findViewById(R.id.fragment_detalle_estacion_calendario_ruido_iconos_seleccion_diurno_imageview);
        ImageView mImageViewNocturno    =   (ImageView)mView.findViewById(R.id.fragment_detalle_estacion_calendario_ruido_iconos_seleccion_nocturno_imageview);

        /**
         * Actualizar dataset con peticiones asincronas
         */
        actualizarDataCalendarioNocturno();

        // These listeners are registered after the first request, and clicks are routed to onClick
        // by view ID.
        mImageViewAtras.setOnClickListener(this);
        mImageViewAdelante.setOnClickListener(this);
        mImageViewDiurno.setOnClickListener(this);
        mImageViewNocturno.setOnClickListener(this);

        return mView;
    }

    /**
     * Actualizar dataset con peticiones asincronas (inicial)
     */
    private void actualizarDataCalendario()
    {
        // Without a station the presenter shows the error dialog instead of downloading. The
        // presenter itself must be set in either case.
        if(getEstacionRuidoCiudadanosCientificos() == null) {
            presenterDetalleEstacionRuido.inflateDownloadErrorDialog();
        }
        else
        {
            // The range sent to the presenter is the displayed month, from day 1 to the last day.
            presenterDetalleEstacionRuido.downloadNewCalendarEntry(getFechaActualInicioCalendario(),
                    getFechaActualFinalCalendario());
        }
    }

    /**
     * Actualizar dataset con peticiones asincronas (diurno)
     */
    private void actualizarDataCalendarioDiurno()
    {
        if(getEstacionRuidoCiudadanosCientificos() == null) {
            presenterDetalleEstacionRuido.inflateDownloadErrorDialog();
        }
        else
        {
            presenterDetalleEstacionRuido.downloadNewDailyCalendarEntry(getFechaActualInicioCalendario(),
                    getFechaActualFinalCalendario());
        }
    }

    /**
     * Actualizar dataset con peticiones asincronas (nocturno)
     */
    private void actualizarDataCalendarioNocturno()
    {
        if(getEstacionRuidoCiudadanosCientificos() == null) {
            presenterDetalleEstacionRuido.inflateDownloadErrorDialog();
        }
        else
        {
            presenterDetalleEstacionRuido.downloadNewNightlyCalendarEntry(getFechaActualInicioCalendario(),
                    getFechaActualFinalCalendario());
        }
    }

    /**
     * Popular calendario a partir de resultado de petición asincrona
     *
     * @param parametroTituloMes        : Objeto String
     * @param parametroTituloAnio       : Objeto String
     * @param parametroPrimerDiaSemana  : Entero int
     * @param parametroPrimerDiaFecha   : Entero int
     * @param parametroUltimoDiaFecha   : Entero int
     * @param parametroVector           : Objeto JSONObject
     */
    public void loadDataCalendario(String       parametroTituloMes, String parametroTituloAnio,
                                   int    parametroPrimerDiaSemana, int parametroPrimerDiaFecha,
                                   int     parametroUltimoDiaFecha, JSONObject parametroVector) throws JSONException
    {
        /**
         * Calendario de trabajo para recorrer los días
         */
        Calendar mCalendar  =   Calendar.getInstance();

        int primerColor         =   0;
        int segundoColor        =   0;
        int tercerColor         =   0;
        int cuartoColor         =   0;
        int quintoColor         =   0;

        // loadDataCalendario reads getView(), so it must run only after onCreateView has returned
        // a view.
        View mView      =   getView();

        Typeface mTypefaceAvenirHeavy   =   Typeface.createFromAsset(getActivity().getAssets(), getActivity().getString(R.string.avenir_heavy_assets_location));
        Typeface mTypefaceAvenirBold    =   Typeface.createFromAsset(getActivity().getAssets(), getActivity().getString(R.string.avenir_bold_assets_location));

        /**
         * Colores de títulos y encabezados del calendario
         */
        primerColor     =   ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white );
        segundoColor    =   ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white );
        tercerColor     =   ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white );

        TextView mTextViewMesTitulo         =   (TextView) mView.findViewById(R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_textview);
        mTextViewMesTitulo.setTypeface(mTypefaceAvenirBold);
        mTextViewMesTitulo.setTextColor(primerColor);
        mTextViewMesTitulo.setText(parametroTituloMes);

        TextView mTextViewAnioTitulo        =   (TextView) mView.findViewById(R.id.fragment_detalle_estacion_calendario_ruido_titulo_anio_textview);
        mTextViewAnioTitulo.setTypeface(mTypefaceAvenirBold);
        mTextViewAnioTitulo.setTextColor(segundoColor);
        mTextViewAnioTitulo.setText(parametroTituloAnio);

        /**
         * Cambiar colores de fuentes del textview de días de semana
         */
        for(int index = 0; index < 7; ++index)
        {
            // Header views are found by generated name: index 0 gives
            // "..._titulo_dia_01_textview", up to "_07_". The layout must define all seven IDs.
            // The "0" prefix only fits single-digit numbers.
            TextView mTextView  =   (TextView) mView.findViewById(mView.getResources().getIdentifier("fragment_detalle_estacion_calendario_ruido_titulo_dia_0"+String.valueOf(index+1)+"_textview", "id", getActivity().getPackageName()));
            mTextView.setTypeface(mTypefaceAvenirHeavy);
            mTextView.setTextColor(tercerColor);

        }

        // With no data, only the month title and weekday headers are styled, and the grid keeps
        // whatever it showed before.
        if(parametroVector == null)
        {
            return;
        }

        JSONArray mJSONArrayDiasMes     =   parametroVector.getJSONArray("days");

        /**
         * Constantes de color de las celdas del calendario
         */
        cuartoColor     =   ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2 );
        quintoColor     =   ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white );

        /**
         * Colocar fecha de fecha actual de inicio de calendario en instancia de calendario para modificar
         */
        mCalendar.setTime(getFechaActualInicioCalendario());

        // Six rows of seven always cover a month: at most 6 leading blanks plus 31 days is 37
        // cells.
        for(int fila = 0; fila < 6; ++fila)
        {
            for(int columna = 0; columna < 7; ++columna)
            {
                // Cell views are found by row and column names, "fila_01_01" to "fila_06_07",
                // which is 42 cells. The layout must define a TextView and an ImageView for each
                // one.
                TextView mTextViewDia       =   (TextView)  mView.findViewById(mView.getResources().getIdentifier("fragment_detalle_estacion_calendario_ruido_fila_0"+String.valueOf(fila+1)+"_0"+String.valueOf(columna+1)+"_textview", "id", getActivity().getPackageName()));
                ImageView mImageViewDia     =   (ImageView) mView.findViewById(mView.getResources().getIdentifier("fragment_detalle_estacion_calendario_ruido_fila_0"+String.valueOf(fila+1)+"_0"+String.valueOf(columna+1)+"_imageview", "id", getActivity().getPackageName()));
                String mFiller              =   getActivity().getString(R.string.detalle_estaciones_texto_vacio);

                /**
                 * Usado para determinar color de texto de la celda
                 */
                int mValorComparar  =   getFechaActual().compareTo(mCalendar.getTime());

                /**
                 * Caso bordes
                 */
                if(fila == 0)
                {
                    // Columns before parametroPrimerDiaSemana (0-based) in the first row are left
                    // blank. The continue skips both the day counter and mCalendar.add, so the
                    // first visible cell is still day 1. Example: with 3, columns 0 to 2 are
                    // hidden and column 3 shows "1".
                    if(columna < parametroPrimerDiaSemana)
                    {
                        mImageViewDia.setVisibility(View.GONE);
                        mTextViewDia.setVisibility(View.GONE);
                        continue;
                    }
                }
                else
                {
                    // Rows after the first hide every cell once the day counter passes the last
                    // day of the month. The first row has no such check, since at most seven days
                    // fit there and every month has more.
                    if(parametroPrimerDiaFecha > parametroUltimoDiaFecha)
                    {
                        mImageViewDia.setVisibility(View.GONE);
                        mTextViewDia.setVisibility(View.GONE);
                        continue;
                    }
                }

                // The same views are reused when the month changes, so cells hidden for an earlier
                // month must be shown again here.
                mImageViewDia.setVisibility(View.VISIBLE);
                mTextViewDia.setVisibility(View.VISIBLE);

                /**
                 * Cargar fecha en celda
                 */
                mFiller     =   String.valueOf(parametroPrimerDiaFecha);

                // The listener needs a final copy because parametroPrimerDiaFecha keeps changing.
                // Each cell's listener keeps its own day number.
                final int mPrimerDiaFechaFinal  =   parametroPrimerDiaFecha;

                mImageViewDia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Calendar mCalendar2  =   Calendar.getInstance();

                        /**
                         * Inicializar instancia de calendar con fecha de inicio (calendario)
                         */
                        mCalendar2.setTime(getFechaActualInicioCalendario());

                        // The month and year come from fechaActualInicioCalendario as read when
                        // the cell is clicked, and the day comes from the cell.
                        mCalendar2.set(Calendar.DAY_OF_MONTH, mPrimerDiaFechaFinal);

                        // These formats zero-pad, so 5 March 2021 is passed as "2021", "03", "05".
                        SimpleDateFormat mSimpleDateFormatAnio    =   new SimpleDateFormat("yyyy");
                        SimpleDateFormat mSimpleDateFormatMes     =   new SimpleDateFormat("MM");
                        SimpleDateFormat mSimpleDateFormatDia     =   new SimpleDateFormat("dd");

                        presenterDetalleEstacionRuido.prepareJumpToGraficaEstacionRuidoActivity(mSimpleDateFormatAnio.format(mCalendar2.getTime()),
                                                                                                    mSimpleDateFormatMes.format(mCalendar2.getTime()),
                                                                                                    mSimpleDateFormatDia.format(mCalendar2.getTime()));
                    }
                });

                /**
                 * Icono que cambiará de color
                 */
                int mIconoRecurso;

                /**
                 * Valor de ruido del día
                 */
                double mValorProceso  =   0.0;

                // The day number is used as a 1-based index into "days", so day 1 reads index 0.
                // The array needs at least parametroUltimoDiaFecha numeric entries, or getDouble
                // throws JSONException. The value is read even for future days, where it is not
                // used.
                mValorProceso    =   mJSONArrayDiasMes.getDouble(parametroPrimerDiaFecha - 1);

                /**
                 * Colocar condiciones en la comparación del switch
                 */
                switch (mValorComparar)
                {
                    /**
                     * Fecha actual onClick
                     */
                    case 0:
                    {
                        // Values below 0 or at 500 and above get the grey icon. The rest fall into
                        // twelve bands: below 45 is cat_1, each 5-wide step up to 95 adds one
                        // category, and 95 up to just under 500 is cat_12. Example: 62.3 falls in
                        // [60, 65) and gets cat_5. Today uses the "_2_" icon set so it stands out
                        // from past days.
                        mIconoRecurso     =   (mValorProceso < 0.0 || mValorProceso >= 500.0)  ?  R.drawable.cc_icono_circulo_2_gris   :   (mValorProceso < 45.0)   ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_1    :
                                (mValorProceso < 50.0)  ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_2      :   (mValorProceso < 55.0)  ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_3       :
                                        (mValorProceso < 60.0)  ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_4     :   (mValorProceso < 65.0)  ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_5    :
                                                (mValorProceso < 70.0)  ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_6    :   (mValorProceso < 75.0)  ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_7     :
                                                        (mValorProceso < 80.0)  ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_8     :   (mValorProceso < 85.0)  ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_9   :
                                                                (mValorProceso < 90.0)  ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_10    : (mValorProceso < 95.0)  ?   R.drawable.cc_icono_ruido_circulo_2_verde_cat_11  :
                                                                        R.drawable.cc_icono_ruido_circulo_2_verde_cat_12 ;

                        /**
                         * Colocar color de texto en celdas de calendario
                         */
                        mTextViewDia.setTextColor(quintoColor);

                        /**
                         * Incrementar fecha en tabla
                         */
                        ++parametroPrimerDiaFecha;

                    } break;

                    /**
                     * Fecha futura onClick
                     */
                    case -1:
                    {
                        // Future days show only the plain white circle and a different text
                        // colour, whatever value the array holds.
                        mIconoRecurso     =   R.drawable.cc_icono_circulo_blanco;

                        /**
                         * Colocar color de texto en celdas de calendario
                         */
                        mTextViewDia.setTextColor(cuartoColor);

                        /**
                         * Incrementar fecha en tabla
                         */
                        ++parametroPrimerDiaFecha;

                    } break;

                    /**
                     * Fecha antigua onClick
                     */
                    default:
                    {
                        // Same thresholds and categories as today's cell, but with the plain icon
                        // set for past days.
                        mIconoRecurso     =   (mValorProceso < 0.0 || mValorProceso >= 500.0) ?   R.drawable.cc_icono_circulo_gris   :   (mValorProceso < 45.0)   ?   R.drawable.cc_icono_circulo_verde_cat_1    :
                                            (mValorProceso < 50.0)  ?   R.drawable.cc_icono_circulo_verde_cat_2      :   (mValorProceso < 55.0)  ?   R.drawable.cc_icono_circulo_verde_cat_3       :
                                                    (mValorProceso < 60.0)  ?   R.drawable.cc_icono_circulo_verde_cat_4     :   (mValorProceso < 65.0)  ?   R.drawable.cc_icono_circulo_verde_cat_5    :
                                                            (mValorProceso < 70.0)  ?   R.drawable.cc_icono_circulo_verde_cat_6    :   (mValorProceso < 75.0)  ?   R.drawable.cc_icono_circulo_verde_cat_7     :
                                                                    (mValorProceso < 80.0)  ?   R.drawable.cc_icono_circulo_verde_cat_8     :   (mValorProceso < 85.0)  ?   R.drawable.cc_icono_circulo_verde_cat_9   :
                                                                            (mValorProceso < 90.0)  ?   R.drawable.cc_icono_circulo_verde_cat_10    : (mValorProceso < 95.0)  ?   R.drawable.cc_icono_circulo_verde_cat_11  :
                                                                                    R.drawable.cc_icono_circulo_verde_cat_12 ;

                        /**
                         * Colocar color de texto en celdas de calendario
                         */
                        mTextViewDia.setTextColor(quintoColor);

                        /**
                         * Incrementar fecha en tabla
                         */
                        ++parametroPrimerDiaFecha;

                    }

                }

                /**
                 * Avanzar al siguiente día del calendario
                 */
                mCalendar.add(Calendar.DAY_OF_MONTH, 1);

                /**
                 * Colocar fuente personalizada de calendario
                 */
                mTextViewDia.setTypeface(mTypefaceAvenirHeavy);

                /**
                 * Colocar texto en celda
                 */
                mTextViewDia.setText(mFiller);

                /**
                 * Actualizar icono de circulo
                 */
                mImageViewDia.setImageResource(mIconoRecurso);

            }
        }
    }

    /**
     * Gestionar onClick
     *
     * @param v : Objeto View
     */
    @Override
    public void onClick(View v) {

        /**
         * Gestionar clic tipo onClickListener para View
         */
        switch (v.getId()) {

            /**
             * Mes posterior al calendario onClick
             */
            case R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_icono_adelante:
            {
                /**
                 * Calendario de trabajo
                 */
                Calendar mCalendar  =   Calendar.getInstance();

                mCalendar.setTime(getFechaActualInicioCalendario());

                // Moving from day 1 never clamps, because every month has a day 1. Example: 1
                // January plus one month is 1 February.
                mCalendar.add(Calendar.MONTH, 1);

                setFechaActualInicioCalendario(mCalendar.getTime());

                /**
                 * Fecha final del calendario
                 */
                mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                // The end date is recomputed from the new month's length, so 28, 29, 30 or 31 days
                // are all covered.
                setFechaActualFinalCalendario(mCalendar.getTime());

                /**
                 * Si es tipo de calendario diurno, actualizar diurno
                 */
                switch (getTipoCalendarioRuido())
                {

                    // The switch throws if the type is null, so newInstance must have set it.
                    case NOCTURNO:
                    {
                        /**
                         * Actualizar dataset con peticiones asincronas
                         */
                        actualizarDataCalendarioNocturno();
                    } break;

                    // This is the last case, so no break is needed to avoid falling into another
                    // branch.
                    case DIURNO: {
                        /**
                         * Actualizar dataset con peticiones asincronas
                         */
                        actualizarDataCalendarioDiurno();
                    }

                }

            } break;

            /**
             * Mes anterior al calendario onClick
             */
            case R.id.fragment_detalle_estacion_calendario_ruido_titulo_mes_icono_atras:
            {
                /**
                 * Calendario de trabajo
                 */
                Calendar mCalendar  =   Calendar.getInstance();

                mCalendar.setTime(getFechaActualInicioCalendario());

                // Going back from day 1 also never clamps. Example: 1 March minus one month is 1
                // February.
                mCalendar.add(Calendar.MONTH, -1);

                setFechaActualInicioCalendario(mCalendar.getTime());

                /**
                 * Fecha final del calendario
                 */
                mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                setFechaActualFinalCalendario(mCalendar.getTime());

                /**
                 * Si es tipo de calendario diurno, actualizar diurno
                 */
                switch (getTipoCalendarioRuido())
                {

                    case NOCTURNO:
                    {
                        /**
                         * Actualizar dataset con peticiones asincronas
                         */
                        actualizarDataCalendarioNocturno();
                    } break;

                    case DIURNO: {
                        /**
                         * Actualizar dataset con peticiones asincronas
                         */
                        actualizarDataCalendarioDiurno();
                    }

                }



            } break;

            /**
             * Diurno onClick
             */
            case R.id.fragment_detalle_estacion_calendario_ruido_iconos_seleccion_diurno_imageview:
            {
                // Changing the mode keeps the displayed month and reloads it with day-time data.
                setTipoCalendarioRuido(Constants.TipoCalendarioRuido.DIURNO);

                actualizarDataCalendarioDiurno();
            } break;

            /**
             * Nocturno onClick
             */
            case R.id.fragment_detalle_estacion_calendario_ruido_iconos_seleccion_nocturno_imageview:
            {
                // Changing the mode keeps the displayed month and reloads it with night-time data.
                setTipoCalendarioRuido(Constants.TipoCalendarioRuido.NOCTURNO);

                actualizarDataCalendarioNocturno();
            } break;

        }

    }
}
