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
import co.gov.lorrano.ciudadano_cientifico.data.estacion.EstacionCiudadanosCientificos;
import co.gov.lorrano.ciudadano_cientifico.interfaces.InterfaceDetalleEstacionPresenterFragmentCalendario;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragmento que muestra el calendario donde por cada celda se muestra el color asociado
 * al icono del proyecto segun el dato de PM2.5 en cada dia.
 */
public class FragmentDetalleEstacionCalendario extends Fragment implements View.OnClickListener{

   // data para el calendario
    private Date fechaActual;
    /**
     * Midnight of day 1 of the month on screen. Month navigation moves only this date and the end
     * date, never fechaActual, so the today highlight appears only when the current month is shown
     * again.
     */
    private Date fechaActualInicioCalendario;
    /**
     * Midnight at the start of the month's last day, not its end. For a 30-day month this is day
     * 30 at 00:00.
     */
    private Date fechaActualFinalCalendario;

    // objeto contenedor de data requerida
    private EstacionCiudadanosCientificos estacionCiudadanosCientificos;
    public EstacionCiudadanosCientificos getEstacionCiudadanosCientificos() {
        return estacionCiudadanosCientificos;
    }
    public void setEstacionCiudadanosCientificos(EstacionCiudadanosCientificos estacionCiudadanosCientificos) {
        this.estacionCiudadanosCientificos = estacionCiudadanosCientificos;
    }

    public Date getFechaActual() {
        return fechaActual;
    }
    public void setFechaActual(Date fechaActual) {
        this.fechaActual = fechaActual;
    }

    public Date getFechaActualInicioCalendario() {
        return fechaActualInicioCalendario;
    }
    public void setFechaActualInicioCalendario(Date fechaActualInicioCalendario) {
        this.fechaActualInicioCalendario = fechaActualInicioCalendario;
    }

    public Date getFechaActualFinalCalendario() {
        return fechaActualFinalCalendario;
    }
    public void setFechaActualFinalCalendario(Date fechaActualFinalCalendario) {
        this.fechaActualFinalCalendario = fechaActualFinalCalendario;
    }

    // objeto interfaz presentador para la vista detalle de la estacion
    private InterfaceDetalleEstacionPresenterFragmentCalendario presenterDetalleEstacion;

    public InterfaceDetalleEstacionPresenterFragmentCalendario getPresenterDetalleEstacion() {
        return presenterDetalleEstacion;
    }
    public void setPresenterDetalleEstacion(InterfaceDetalleEstacionPresenterFragmentCalendario presenterDetalleEstacion) {
        this.presenterDetalleEstacion = presenterDetalleEstacion;
    }

    //    Inicializadores
    //   ___________________________________________________________
    public static FragmentDetalleEstacionCalendario newInstance(EstacionCiudadanosCientificos estacionCiudadanosCientificos,InterfaceDetalleEstacionPresenterFragmentCalendario presenterDetalleEstacion){
        //      Crear el fragmento base
                FragmentDetalleEstacionCalendario fragmentDetalleEstacionCalendario =  new FragmentDetalleEstacionCalendario();

        //      Asignar la estacion
                fragmentDetalleEstacionCalendario.setEstacionCiudadanosCientificos(estacionCiudadanosCientificos);

        //      Asignar presentador del detalle de estacion
                fragmentDetalleEstacionCalendario.setPresenterDetalleEstacion(presenterDetalleEstacion);

        //      Traer el mes actual, y ubicar su historico desde el primero de mes hasta el ultimo dia de este
                Calendar calendar = Calendar.getInstance();
                // Truncating to midnight lets compareTo find fechaActual equal to the grid date of
                // today's cell, which is also at midnight. Any leftover hours or milliseconds
                // would mean no cell ever counts as today.
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MILLISECOND,0);
                fragmentDetalleEstacionCalendario.setFechaActual(calendar.getTime());
                // For day 15 of a 30-day month, the start becomes day 1 at 00:00 and, after the
                // next step, the end becomes day 30 at 00:00.
                calendar.set(Calendar.DAY_OF_MONTH,1);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MILLISECOND,0);
                fragmentDetalleEstacionCalendario.setFechaActualInicioCalendario(calendar.getTime());
                calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                fragmentDetalleEstacionCalendario.setFechaActualFinalCalendario(calendar.getTime());

        //      Devolver el fragmento
                return fragmentDetalleEstacionCalendario;
    }

//    Ciclo de vida
//   ___________________________________________________________
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //      Establecer el layout del framento
                final View view = inflater.inflate(R.layout.fragment_detalle_estacion_calendario,container,false);

        //      Establecer Los Tipos de fuentes y el color solicitado en los elementos de texto del layout
                Typeface fuenteAvenirHeavy = Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_heavy_assets_location));
                Typeface fuenteAvenir = Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_assets_location));
                int colorAzulVerde1 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
                int colorAzulVerde2 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);

                TextView textViewTituloCalendario = (TextView) view.findViewById(R.id.fragment_detalle_estacion_calendario_titulo_calendario);
                textViewTituloCalendario.setTypeface(fuenteAvenirHeavy);
                textViewTituloCalendario.setTextColor(colorAzulVerde1);

                TextView textViewTituloCalidadAire = (TextView) view.findViewById(R.id.fragment_detalle_estacion_calendario_titulo_calidadaire);
                textViewTituloCalidadAire.setTypeface(fuenteAvenir);
                textViewTituloCalidadAire.setTextColor(colorAzulVerde2);

                ImageView iconoAtras = (ImageView) view.findViewById(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_atras);
                ImageView iconoAdelante = (ImageView) view.findViewById(R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_adelante);

        //      Descarga de data y carga en el calendario
                actualizarDataCalendario();

        //      Asignar onclick listeners a elementos
                iconoAtras.setOnClickListener(this);
                iconoAdelante.setOnClickListener(this);

        //      Devolver el layout asociado
                return view;
    }

//    Operaciones
//   ___________________________________________________________
    private void actualizarDataCalendario(){
        //      si no hay data asociada, mostrar el dialogo de error
                EstacionCiudadanosCientificos estacionCiudadanosCientificos = getEstacionCiudadanosCientificos();
                // The station is only set through newInstance or the setter. When it is absent,
                // the presenter shows the error dialog instead of being asked for calendar data.
                if (estacionCiudadanosCientificos== null) {
                    presenterDetalleEstacion.inflateDownloadErrorDialog();
                    return;
                }

        //      notificar al presentador que se requiere un nuevo calendario
                presenterDetalleEstacion.downloadNewCalendarEntry(fechaActualInicioCalendario,fechaActualFinalCalendario);
    }

    /**
     * Carga la información de un calendario segun la información enviada
     *
     * <p>
     *     Se usan schemas de parametros para el calendario en cuestion:
     *     <ul>
     *         <li>Nombre Mes ("Abril")</li>
     *         <li>Nombre año ("20XX")</li>
     *         <li>Columna de la primera fila en la que inicia el primer dia del mes</li>
     *         <li>El primer dia del mes (1)</li>
     *         <li>El ultimo dia del mes (30)</li>
     *         <li>Un JSON Object con la lista de informacion del mes (Una lista de 30 entradas)</li>
     *     </ul>
     * </p>
     *
     * @param mes Nombre del mes en Espaniol ("Marzo")
     * @param anio Año en formato String
     * @param dia1 Columna de la primera fila en la que inicia el mes
     * @param dia2 Numero del primer dia del mes (1)
     * @param maximoDiaMes Numero del ultimo dia del mes (31,30,29,etc)
     * @param informacionDiaria JSON Object con la lista de informacion planteada
     * @throws JSONException no es manejada por aplicacion, simplemente se lanza en caso de no realizarse las operaciones con el <informacionDiaria> correctamente
     */
    public void loadDataCalendario(String mes, String anio, int dia1,int dia2,int maximoDiaMes, JSONObject informacionDiaria) throws JSONException {

            // Precondition: getView() must return the inflated layout, so this can run only after
            // onCreateView has returned. Every findViewById below assumes the ids exist in that
            // layout.
            Calendar calendar = Calendar.getInstance();
        //      Traer la vista
                View view = getView();

        //      Establecer las diferentes fuentes, tipo y color de los diferentes elementos en la vista
                Typeface fuenteAvenirHeavy = Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_heavy_assets_location));
                // Month and year use the bold face; weekday headers and day numbers use the heavy
                // face.
                Typeface fuenteAvenirBold = Typeface.createFromAsset(getActivity().getAssets(),getActivity().getString(R.string.avenir_bold_assets_location));

                int colorVerdeAzul1 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);
                int colorVerdeAzul2 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_verde_azul_1_trans_1);
                int colorVerdeAzul3 = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);

                TextView textViewMesCalendario = (TextView) view.findViewById(R.id.fragment_detalle_estacion_calendario_titulo_mes_textview);
                textViewMesCalendario.setTypeface(fuenteAvenirBold);
                textViewMesCalendario.setTextColor(colorVerdeAzul1);
                textViewMesCalendario.setText(mes);

                TextView textViewAnioCalendario = (TextView) view.findViewById(R.id.fragment_detalle_estacion_calendario_titulo_anio_textview);
                textViewAnioCalendario.setTypeface(fuenteAvenirBold);
                textViewAnioCalendario.setTextColor(colorVerdeAzul2);
                textViewAnioCalendario.setText(anio);

                // Header ids are built from the index: i = 0 gives titulo_dia_01_textview and i =
                // 6 gives titulo_dia_07_textview. The fixed "0" prefix only fits one-digit
                // numbers.
                for(int i = 0; i < 7 ; i++){
                    Resources resources = view.getResources();
                    TextView textViewTitulosDias  = (TextView) view.findViewById(resources.getIdentifier("fragment_detalle_estacion_calendario_titulo_dia_0"+String.valueOf(i+1)+"_textview",
                            "id", getActivity().getPackageName()));

                    textViewTitulosDias.setTypeface(fuenteAvenirHeavy);
                    textViewTitulosDias.setTextColor(colorVerdeAzul3);
                }

        //      Si no hay comprobacion, entonces no se debe montar el calendario
                if(informacionDiaria == null) {
                    // With no daily data, the headers are styled but the grid cells keep whatever
                    // the layout or the previous load left in them.
                    return;
                }
        //      Retener la lista de datos
                JSONArray jsonArray = informacionDiaria.getJSONArray("days");

        //      Ciclo de montaje de dias en el calendario
                int fechaProcesamientoCalendarioActual = dia2;
                String fechaProcesamientoCalendarioActualString = "";
                int colorFechaProcesamientoCalendarioActual = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_verde_azul_3_trans_2);
                int iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_gris;
                // These carry over from cell to cell. Every visible cell assigns text, icon, color
                // and value before using them, so the starting values are only placeholders.
                double valorFechaProcesamientoCalendarioActual = -9999;

                calendar.setTime(fechaActualInicioCalendario);

                // Six rows of seven columns give 42 cells, which covers any month: at most six
                // leading blanks plus 31 days is 37 cells. The "days" array needs an entry for
                // every day up to maximoDiaMes, future days included. getDouble throws
                // JSONException on a missing or non-numeric entry, which leaves earlier cells
                // updated and later ones untouched.
                for(int iFila = 0; iFila < 6; iFila ++){
                    for(int iColumna = 0; iColumna < 7; iColumna ++){
                        //      traer los identifiers de los elementos
                                int identTextView = view.getResources().getIdentifier("fragment_detalle_estacion_calendario_fila_0"+String.valueOf(iFila+1)+"_0"+String.valueOf(iColumna+1)+"_textview",
                                        "id", getActivity().getPackageName());
                                // Cell ids follow fila_0R_0C with 1-based row and column. Row
                                // index 2 and column index 4 give
                                // fragment_detalle_estacion_calendario_fila_03_05_imageview. A
                                // missing id makes getIdentifier return 0 and findViewById return
                                // null.
                                int identImageView = view.getResources().getIdentifier("fragment_detalle_estacion_calendario_fila_0"+String.valueOf(iFila+1)+"_0"+String.valueOf(iColumna+1)+"_imageview",
                                        "id", getActivity().getPackageName());
                        //      Traer los textviews
                                TextView textViewDiaCalendario =(TextView) view.findViewById(identTextView);
                                final ImageView imageViewFondoDiaCalendario =(ImageView) view.findViewById(identImageView);
                        //      Valores auxiliares
                                fechaProcesamientoCalendarioActualString = getActivity().getString(R.string.detalle_estaciones_texto_vacio);

                        //      Comparar la fecha actual con la fecha desde el calendario para las ventanas de tiempo que se esta montando:
                                int inicioVsActual = fechaActual.compareTo(calendar.getTime());

                        //      Permitir el paso de la creacion si: estamos en la primera iteracion, y si la columna es mayor o igual (es despues) del
                        //      primer dia de la semana. De otra forma: se devuelve toods los elementos (icono y texto) como invisible para proseguir
                        //      con el proximo ciclo:
                                int primerDiaSemana = dia1;

                                // Row 0 hides the columns before dia1 without advancing the day
                                // counter or the calendar. With dia1 = 3, columns 0 to 2 are
                                // hidden, day 1 lands in column 3, and row 0 shows days 1 to 4.
                                // Row 0 holds at most 7 days, fewer than any month has, so only
                                // later rows need the maximoDiaMes check.
                                if(iFila == 0){
                                    if(iColumna < primerDiaSemana){
                                        imageViewFondoDiaCalendario.setVisibility(View.GONE);
                                        textViewDiaCalendario.setVisibility(View.GONE);
                                        continue;
                                    }
                                }else{
                                    //      Revisar que no estemos despues del ultimo dia del mes:
                                    if(fechaProcesamientoCalendarioActual > maximoDiaMes){
                                        // Cells after the last day are hidden without advancing
                                        // the counter. Once the counter passes maximoDiaMes it
                                        // stays past it, so every remaining cell is hidden too.
                                        imageViewFondoDiaCalendario.setVisibility(View.GONE);
                                        textViewDiaCalendario.setVisibility(View.GONE);
                                        continue;
                                    }
                                }


                        //      en este punto, si se ejecuta se sabe que los datos de esas celdas deben ser visibles:
                                imageViewFondoDiaCalendario.setVisibility(View.VISIBLE);
                                textViewDiaCalendario.setVisibility(View.VISIBLE);

                        //      asignar el valor de string para la fecha de procesamiento actual
                                fechaProcesamientoCalendarioActualString = String.valueOf(fechaProcesamientoCalendarioActual);

                        //      Devolver el onclick de la imagen para utilizar el dia y mes y año actual
                                final int diaProcesamientoCalendarioActualOnClick = fechaProcesamientoCalendarioActual;
                                // The listener reads fechaActualInicioCalendario when tapped, not
                                // when drawn, so it uses whichever month the fragment holds at tap
                                // time; only the day number is captured. The "MM" and "dd"
                                // patterns give zero-padded strings such as "04".
                                imageViewFondoDiaCalendario.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 1. Crear un objeto calendar
                                        Calendar calendario = Calendar.getInstance();
                                        // 2. Establecer la fecha asociada a este calendario como la fecha de inicio del contenedor de calendario mensual
                                        calendario.setTime(fechaActualInicioCalendario);
                                        // 3. Modificar esta fecha para que corresponda a la fecha seleccionada
                                        calendario.set(Calendar.DATE, diaProcesamientoCalendarioActualOnClick);
                                        // 4. Utilizar el presentador para saltar a la actividad grafica
                                        presenterDetalleEstacion.prepareJumpToGraficaEstacionActivity(new SimpleDateFormat("yyyy").format(calendario.getTime()), new SimpleDateFormat("MM").format(calendario.getTime()), new SimpleDateFormat("dd").format(calendario.getTime()));
                                    }
                                });

                        //      tomar el valor asociado a la fecha de procesamiento actual,
                        //      valor obtenido mediante el indice proveniente del numero de ciclo actual
                        //      dia 1 = indice 0 (resta de 1)
                        //      dia 30 = indice 29
                                valorFechaProcesamientoCalendarioActual = jsonArray.getDouble(fechaProcesamientoCalendarioActual - 1);

                        //      segun la comparativa resultante, se asigna un string y un icono al elemento
                        //      Si es igual: es el dia actual
                                if (inicioVsActual == 0) {

                                    // Bands for today, drawn with the _2_ icons: [0,50) verde,
                                    // [50,100) amarillo, [100,150) naranja, [150,200) rojo,
                                    // [200,300) morado, [300,400) cafe1, [400,500) cafe2, and
                                    // negative values gris. A value of 120 gives naranja, and the
                                    // -9999 placeholder gives gris.
                                    if (valorFechaProcesamientoCalendarioActual < 500 && valorFechaProcesamientoCalendarioActual >= 400) {//(maroon)
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_2_cafe2;
                                        colorFechaProcesamientoCalendarioActual = colorVerdeAzul3;
                                    } else if (valorFechaProcesamientoCalendarioActual >= 300) {
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_2_cafe1;
                                        colorFechaProcesamientoCalendarioActual = colorVerdeAzul3;
                                    } else if (valorFechaProcesamientoCalendarioActual >= 200) {
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_2_morado;
                                        colorFechaProcesamientoCalendarioActual = colorVerdeAzul3;
                                    } else if (valorFechaProcesamientoCalendarioActual >= 150) {
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_2_rojo;
                                        colorFechaProcesamientoCalendarioActual = colorVerdeAzul3;
                                    } else if (valorFechaProcesamientoCalendarioActual >= 100) {
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_2_naranja;
                                        colorFechaProcesamientoCalendarioActual = colorVerdeAzul3;
                                    } else if (valorFechaProcesamientoCalendarioActual >= 50) {
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_2_amarillo;
                                        colorFechaProcesamientoCalendarioActual = colorVerdeAzul3;
                                    } else if (valorFechaProcesamientoCalendarioActual >= 0) {
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_2_verde;
                                        colorFechaProcesamientoCalendarioActual = colorVerdeAzul3;
                                    } else {
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_2_gris;
                                        colorFechaProcesamientoCalendarioActual = colorVerdeAzul3;
                                    }

                                }
                        //      Si es menor: es un dia antes del actual
                                else if(inicioVsActual > 0){


                                    // los dias anteriores al actual muestran el texto en blanco
                                    if(valorFechaProcesamientoCalendarioActual < 500 && valorFechaProcesamientoCalendarioActual >= 400){//(maroon)
                                        // Past days use the same bands with the plain icons and
                                        // white text. Each else-if tests only a lower bound, so
                                        // the tests must stay in descending order.
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_cafe2;
                                        colorFechaProcesamientoCalendarioActual = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white);
                                    }else if(valorFechaProcesamientoCalendarioActual >= 300){
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_cafe1;
                                        colorFechaProcesamientoCalendarioActual = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white);
                                    }
                                    else if(valorFechaProcesamientoCalendarioActual >= 200){
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_morado;
                                        colorFechaProcesamientoCalendarioActual = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white);
                                    }
                                    else if(valorFechaProcesamientoCalendarioActual >= 150){
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_rojo;
                                        colorFechaProcesamientoCalendarioActual = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white);
                                    }
                                    else if(valorFechaProcesamientoCalendarioActual >= 100){
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_naranja;
                                        colorFechaProcesamientoCalendarioActual = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white);
                                    }
                                    else if(valorFechaProcesamientoCalendarioActual >= 50){
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_amarillo;
                                        colorFechaProcesamientoCalendarioActual = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white);
                                    }
                                    else if(valorFechaProcesamientoCalendarioActual >= 0){
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_verde;
                                        colorFechaProcesamientoCalendarioActual = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white);
                                    }
                                    else{
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_gris;
                                        colorFechaProcesamientoCalendarioActual = ContextCompat.getColor(getActivity(), R.color.lorrano_ciudadano_cientifico_color_white);
                                    }
                                }
                        //      Si es mayor: es un dia despues del actual
                                else{


                                        // Days after today always get the white circle, whatever
                                        // their value. Their array entry is still read above, so
                                        // it must exist.
                                        iconoFechaProcesamientoCalendarioActual = R.drawable.cc_icono_circulo_blanco;
                                        colorFechaProcesamientoCalendarioActual = colorVerdeAzul3;

                                }

                        //      actualizar contadores
                                calendar.add(Calendar.DAY_OF_MONTH,1);
                                // The day counter and the calendar advance together, once per
                                // visible cell. If only one of them moved, the today comparison
                                // would fall on a cell showing a different day number.
                                fechaProcesamientoCalendarioActual++;

                        //      Actualizar los elementos:
                                textViewDiaCalendario.setTypeface(fuenteAvenirHeavy);
                                textViewDiaCalendario.setTextColor(colorFechaProcesamientoCalendarioActual);
                                textViewDiaCalendario.setText(fechaProcesamientoCalendarioActualString);
                                imageViewFondoDiaCalendario.setImageResource(iconoFechaProcesamientoCalendarioActual);


                    }
                }
    }

    /**
     * Evento de recepcion para los botones de adelantar el calendario, y retrasarlo
     * Puede variarse adelantandose o retrasandose un mes, generando reconstrucciones
     * con los datos a mostrarse.
     *
     * @param v Vista
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_adelante:

                //1. Traer la fecha actual de inicio
                    Calendar calendarAdelante = Calendar.getInstance();
                    // The start date is always day 1, so adding a month never hits the
                    // end-of-month clamp Calendar applies for days 29 to 31. Day 1 of a 31-day
                    // month becomes day 1 of the next month.
                    calendarAdelante.setTime(getFechaActualInicioCalendario());
                //2. Sumarle un mes
                    calendarAdelante.add(Calendar.MONTH,1);
                    this.setFechaActualInicioCalendario(calendarAdelante.getTime());
                //3. Modificar la fecha de final al ultimo dia del nuevo mes
                    calendarAdelante.set(Calendar.DAY_OF_MONTH,calendarAdelante.getActualMaximum(Calendar.DAY_OF_MONTH));
                    // The end is recomputed from the new month's own length, for example 28 or 29
                    // for February, so it never carries over from the previous month.
                    this.setFechaActualFinalCalendario(calendarAdelante.getTime());
                //4. Rearmar el calendario con la nueva fecha
                    actualizarDataCalendario();

                break;
            case R.id.fragment_detalle_estacion_calendario_titulo_mes_icono_atras:

                //1. Traer la fecha actual de inicio
                Calendar calendarAtras = Calendar.getInstance();
                // The same rule applies backwards: day 1 minus one month is day 1 of the previous
                // month, crossing into the previous year when needed.
                calendarAtras.setTime(getFechaActualInicioCalendario());
                //2. Restarle un mes
                calendarAtras.add(Calendar.MONTH,-1);
                this.setFechaActualInicioCalendario(calendarAtras.getTime());
                //3. Modificar la fecha de final al ultimo dia del nuevo mes
                calendarAtras.set(Calendar.DAY_OF_MONTH,calendarAtras.getActualMaximum(Calendar.DAY_OF_MONTH));
                this.setFechaActualFinalCalendario(calendarAtras.getTime());
                //4. Rearmar el calendario con la nueva fecha
                actualizarDataCalendario();
                break;
        }
    }
}
