// Stand-in for MPAndroidChart's BarEntry (not served here): one bar with the data it stands for.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final Object data;

    public BarEntry(float x, float y, Object data) {
        super(x, y);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
