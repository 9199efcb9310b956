// Stand-in for MPAndroidChart's Easing (not served here): the names of the animation curves.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInCubic,
        EaseInCirc
    }
}
