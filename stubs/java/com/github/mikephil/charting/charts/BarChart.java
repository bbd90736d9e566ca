// Stand-in for MPAndroidChart's BarChart: MPAndroidChart is not served here. Draws each entry as a bar from 0 to its
// value, in its data set's colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is only stored. This stub draws no value labels, whereas MPAndroidChart draws each
     * bar's value above or inside the bar according to this flag.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected float margenX(BarData data) {
        return data.getBarWidth() / 2f;
    }

    @Override
    protected void dibujarDatos(Canvas canvas, BarData data) {
        float mitad = data.getBarWidth() / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                canvas.drawRect(pixelX(e.getX() - mitad), pixelY(Math.max(e.getY(), 0f)),
                        pixelX(e.getX() + mitad), pixelY(Math.min(e.getY(), 0f)), paint);
            }
        }
    }
}
