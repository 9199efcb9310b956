// Stand-in for MPAndroidChart's BarDataSet (not served here).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Holds bar entries, a label and a border width.
 */
public class BarDataSet extends DataSet<BarEntry> {

    private float barBorderWidth;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    public void setBarBorderWidth(float barBorderWidth) {
        this.barBorderWidth = barBorderWidth;
    }
}
