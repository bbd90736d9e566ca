// Stand-in for MPAndroidChart's ILineDataSet: MPAndroidChart is not served here.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {

    DashPathEffect getDashPathEffect();
}
