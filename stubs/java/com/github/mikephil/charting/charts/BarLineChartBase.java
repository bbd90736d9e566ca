// Stand-in for MPAndroidChart's BarLineChartBase: MPAndroidChart is not served here. Keeps what is set on it and
// draws plainly: axis lines and labels (through the formatters), the custom legend, the description and, in the
// subclass, the data scaled to the view. Touch, drag and zoom switches are only kept: the view does not react to touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    private static final int COLOR_EJE = 0xFF808080;
    private static final int COLOR_FONDO_CUADRICULA = 0xFFF0F0F0;

    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float extraTopOffset = 0f;
    private boolean drawGridBackground = false;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom = false;
    private boolean doubleTapToZoomEnabled = true;

    // Rangos de los ejes, calculados en notifyDataSetChanged
    private float xMin, xMax, yMin, yMax;
    private final RectF contenido = new RectF();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Media anchura que se añade a cada lado del rango x
    protected abstract float margenX(T data);

    protected abstract void dibujarDatos(Canvas canvas, T data);

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    // Como en la librería: el eje y toma sus límites fijados o los de los datos con un 10% de margen
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        data.notifyDataChanged();
        float datosXMin = data.getXMin(), datosXMax = data.getXMax();
        float datosYMin = data.getYMin(), datosYMax = data.getYMax();
        if (datosXMin > datosXMax) {
            datosXMin = datosXMax = datosYMin = datosYMax = 0f;
        }
        xMin = datosXMin - margenX(data);
        xMax = datosXMax + margenX(data);
        if (xMax - xMin == 0f) {
            xMax++;
            xMin--;
        }
        // Both y axes share this one range, taken from the left axis's limits. MPAndroidChart
        // gives the right axis its own range from its own limits and data.
        float min = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : datosYMin;
        float max = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : datosYMax;
        if (max - min == 0f) {
            max++;
            min--;
        }
        float rango = Math.abs(max - min);
        if (!axisLeft.isAxisMinCustom()) {
            min -= rango * 0.1f;
        }
        if (!axisLeft.isAxisMaxCustom()) {
            max += rango * 0.1f;
        }
        yMin = min;
        yMax = max;
    }

    protected float pixelX(float x) {
        return contenido.left + (x - xMin) / (xMax - xMin) * contenido.width();
    }

    // Como en la librería, con límites al revés (máximo bajo el mínimo) la escala sigue subiendo desde el mínimo
    protected float pixelY(float y) {
        return contenido.bottom - (y - yMin) / Math.abs(yMax - yMin) * contenido.height();
    }

    protected float dp(float valor) {
        return valor * getResources().getDisplayMetrics().density;
    }

    private Paint pintura(int color, AxisBase componenteTexto) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        if (componenteTexto != null) {
            paint.setTypeface(componenteTexto.getTypeface());
            paint.setTextSize(dp(componenteTexto.getTextSize()));
        }
        return paint;
    }

    private static String etiqueta(AxisBase eje, float valor) {
        IAxisValueFormatter formatter = eje.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(valor, eje) : String.valueOf(valor);
    }

    private float[] valoresY(YAxis eje) {
        float[] valores = new float[eje.getLabelCount()];
        for (int i = 0; i < valores.length; i++) {
            // Labels sit at equal steps from yMin to yMax, on both ends. MPAndroidChart instead
            // rounds the step to a readable interval unless the label count is forced.
            valores[i] = yMin + i * (yMax - yMin) / (valores.length - 1);
        }
        return valores;
    }

    private float anchoEtiquetas(YAxis eje) {
        if (!eje.isDrawLabelsEnabled()) {
            return 0f;
        }
        Paint paint = pintura(eje.getTextColor(), eje);
        float ancho = 0f;
        for (float valor : valoresY(eje)) {
            String texto = etiqueta(eje, valor);
            ancho = Math.max(ancho, texto == null ? 0f : paint.measureText(texto));
        }
        return ancho + dp(5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, unlike MPAndroidChart, which shows its no-data text in
        // the middle of the view.
        if (data == null) {
            return;
        }
        contenido.set(getPaddingLeft() + dp(5) + anchoEtiquetas(axisLeft),
                getPaddingTop() + dp(5) + dp(extraTopOffset),
                getWidth() - getPaddingRight() - dp(5) - anchoEtiquetas(axisRight),
                getHeight() - getPaddingBottom() - dp(5) - (xAxis.isDrawLabelsEnabled() ? dp(xAxis.getTextSize()) + dp(5) : 0));
        if (contenido.width() <= 0 || contenido.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            canvas.drawRect(contenido, pintura(COLOR_FONDO_CUADRICULA, null));
        }

        // Eje x: un valor cada intervalo, de acuerdo con el número de etiquetas y la granularidad
        float intervalo = Math.max(xAxis.getGranularity(), (xMax - xMin) / xAxis.getLabelCount());
        Paint rejillaX = pintura(xAxis.getGridColor(), null);
        Paint textoX = pintura(xAxis.getTextColor(), xAxis);
        textoX.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(xMin / intervalo) * intervalo; x <= xMax; x += intervalo) {
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(pixelX(x), contenido.top, pixelX(x), contenido.bottom, rejillaX);
            }
            String texto = etiqueta(xAxis, x);
            if (xAxis.isDrawLabelsEnabled() && texto != null && !texto.isEmpty()) {
                canvas.drawText(texto, pixelX(x), contenido.bottom + dp(5) + dp(xAxis.getTextSize()), textoX);
            }
        }

        // Ejes y
        for (YAxis eje : new YAxis[]{axisLeft, axisRight}) {
            boolean izquierdo = eje == axisLeft;
            Paint rejilla = pintura(eje.getGridColor(), null);
            Paint texto = pintura(eje.getTextColor(), eje);
            texto.setTextAlign(izquierdo ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (float y : valoresY(eje)) {
                if (eje.isDrawGridLinesEnabled()) {
                    canvas.drawLine(contenido.left, pixelY(y), contenido.right, pixelY(y), rejilla);
                }
                String etiqueta = etiqueta(eje, y);
                if (eje.isDrawLabelsEnabled() && etiqueta != null) {
                    canvas.drawText(etiqueta, izquierdo ? contenido.left - dp(5) : contenido.right + dp(5),
                            pixelY(y) + texto.getTextSize() / 3, texto);
                }
            }
        }

        canvas.save();
        canvas.clipRect(contenido);
        dibujarDatos(canvas, data);
        canvas.restore();

        Paint lineaEje = pintura(COLOR_EJE, null);
        lineaEje.setStrokeWidth(dp(1));
        if ((axisLeft.isDrawZeroLineEnabled() || axisRight.isDrawZeroLineEnabled()) && yMin <= 0 && 0 <= yMax) {
            canvas.drawLine(contenido.left, pixelY(0), contenido.right, pixelY(0), lineaEje);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(contenido.left, contenido.bottom, contenido.right, contenido.bottom, lineaEje);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(contenido.left, contenido.top, contenido.left, contenido.bottom, lineaEje);
        }
        if (axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(contenido.right, contenido.top, contenido.right, contenido.bottom, lineaEje);
        }

        dibujarLeyenda(canvas);

        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            Paint texto = new Paint(Paint.ANTI_ALIAS_FLAG);
            texto.setColor(description.getTextColor());
            texto.setTypeface(description.getTypeface());
            texto.setTextSize(dp(description.getTextSize()));
            texto.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(description.getXOffset()),
                    getHeight() - getPaddingBottom() - dp(description.getYOffset()), texto);
        }
    }

    // Entradas una debajo de otra desde la esquina superior izquierda del contenido
    private void dibujarLeyenda(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        Paint texto = new Paint(Paint.ANTI_ALIAS_FLAG);
        texto.setColor(legend.getTextColor());
        texto.setTypeface(legend.getTypeface());
        texto.setTextSize(dp(legend.getTextSize()));
        float x = contenido.left + dp(legend.getXOffset());
        // Entries are stacked downwards from the top left of the content whatever the legend's
        // alignment. MPAndroidChart lays them out by the legend's alignment and orientation, by
        // default in a row at the bottom left.
        float y = Math.max(getPaddingTop(), contenido.top + dp(legend.getYOffset()));
        for (LegendEntry entrada : legend.getEntries()) {
            float tamano = Float.isNaN(entrada.formSize) ? dp(8) : dp(entrada.formSize);
            float centro = y + texto.getTextSize() / 2;
            Paint forma = new Paint(Paint.ANTI_ALIAS_FLAG);
            forma.setColor(entrada.formColor);
            // Any form other than LINE is drawn as a filled square, whereas MPAndroidChart draws a
            // circle for CIRCLE and no form for NONE or EMPTY.
            if (entrada.form == Legend.LegendForm.LINE) {
                forma.setStrokeWidth(Float.isNaN(entrada.formLineWidth) ? dp(3) : dp(entrada.formLineWidth));
                forma.setPathEffect(entrada.formLineDashEffect);
                canvas.drawLine(x, centro, x + tamano, centro, forma);
            } else {
                canvas.drawRect(x, centro - tamano / 2, x + tamano, centro + tamano / 2, forma);
            }
            if (entrada.label != null) {
                canvas.drawText(entrada.label, x + tamano + dp(5), centro + texto.getTextSize() / 3, texto);
            }
            y += texto.getTextSize() + dp(legend.getYEntrySpace());
        }
    }
}
