/*
 * Four callbacks with no return values: three parameterless refresh hooks and one that receives an
 * int reading type.
 */
package com.wellaro.myhealthassistant.backend;

public interface OnclickListeners {
    public abstract void onRefreshServices();
    public abstract void onReadingClicks(int readingType);
    public abstract void onRefreshAppt();
    public abstract void onRefreshMedRmdr();
}
