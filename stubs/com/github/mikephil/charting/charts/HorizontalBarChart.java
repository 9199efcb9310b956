// Stand-in for MPAndroidChart's HorizontalBarChart (not served here): see Chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class HorizontalBarChart extends Chart<BarData> {

    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored: no values are drawn, above bars or elsewhere.
     */
    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    public void setMaxVisibleValueCount(int maxVisibleValueCount) {
        this.maxVisibleValueCount = maxVisibleValueCount;
    }
}
