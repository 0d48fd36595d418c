// Stand-in for MPAndroidChart 2.1's com.github.mikephil.charting.data.LineData: x labels and data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final String[] xVals;
    private final List<LineDataSet> dataSets;

    public LineData(String[] xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public String[] getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
