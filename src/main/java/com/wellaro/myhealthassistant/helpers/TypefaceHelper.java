/*
 * Loads the four Orkney font weights from the app's assets; each getter builds a new Typeface from
 * the given context and returns it.
 */
package com.wellaro.myhealthassistant.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceHelper {

    /**
     * Each field holds the typeface its getter last created, replaced on every call rather than
     * reused.
     */
    Typeface  orkneyLight, orkneyRegular, orkneyMedium, orkneyBold;

    public Typeface getOrkneyLight(Context ctx) {
        // Paths are relative to the assets folder.
        orkneyLight = Typeface.createFromAsset(ctx.getAssets(), "fonts/OrkneyLight.otf");
        return orkneyLight;
    }
    public Typeface getOrkneyRegular(Context ctx) {
        orkneyRegular = Typeface.createFromAsset(ctx.getAssets(), "fonts/OrkneyRegular.otf");
        return orkneyRegular;
    }
    public Typeface getOrkneyMedium(Context ctx) {
        orkneyMedium = Typeface.createFromAsset(ctx.getAssets(), "fonts/OrkneyMedium.otf");
        return orkneyMedium;
    }
    public Typeface getOrkneyBold(Context ctx) {
        orkneyBold = Typeface.createFromAsset(ctx.getAssets(), "fonts/OrkneyBold.otf");
        return orkneyBold;
    }

}
