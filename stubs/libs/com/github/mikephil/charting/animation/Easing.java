// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (not served by any
// registry here): the easing curves a chart animation can be given.
package com.github.mikephil.charting.animation;

public class Easing {

    /**
     * Only EaseInOutQuad here; the library offers many more curves.
     */
    public enum EasingOption {
        EaseInOutQuad
    }
}
