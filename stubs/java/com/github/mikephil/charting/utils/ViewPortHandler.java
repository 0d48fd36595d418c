// Stand-in for MPAndroidChart 2.1's com.github.mikephil.charting.utils.ViewPortHandler (empty: nothing is drawn).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
