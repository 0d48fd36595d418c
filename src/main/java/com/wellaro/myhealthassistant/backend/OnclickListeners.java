package com.wellaro.myhealthassistant.backend;

public interface OnclickListeners {
    public abstract void onRefreshSerivices();
    public abstract void onReadingClicks(int readingTpe);
    public abstract void onRefreshAppt();
    public abstract void onReafresh();
}
