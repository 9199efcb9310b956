// Stand-in for MPAndroidChart's ColorTemplate (not served here): a set of light colours that tell
// bars apart under dark text.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            0xFFB5E7A0, 0xFFFFE699, 0xFFFFC799, 0xFF9FD8F0, 0xFFF2A7B8
    };
}
