/*
 * Formats chart x-axis labels holding epoch milliseconds as day-month-year text, returning the
 * label unchanged when it cannot be formatted.
 */
package com.wellaro.myhealthassistant;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyXAxisValueFormatter implements XAxisValueFormatter {
    @Override
    public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy");
            // A label such as "abc" makes parseLong throw NumberFormatException, which the catch
            // turns into returning "abc".
            return dateFormatter.format(new Date(Long.parseLong(original)));
        } catch (Exception e) {
            return original;
        }
    }
}
