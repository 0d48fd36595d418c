/*
 * Wraps Android SharedPreferences as a string key-value store bound to one preference file, chosen
 * at construction and defaulting to a login-token file. Writes go through the three-argument
 * persist, which returns an int status code instead of throwing. Reads go through the
 * three-argument retrieve, which falls back to a caller default or to "NA".
 */
package com.wellaro.myhealthassistant.backend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    private Context context;
    private String preference;

    /**
     * Status codes returned by persist. SUCCESS only means that the loop and the commit ran
     * without throwing.
     */
    public static final int SUCCESS = 1;
    public static final int EXCEPTION = 2;
    public static final int PREFERENCES_NOT_SET = 3;
    public static final int PARAMETER_LENGTH_MISMATCH = 4;
    public static final String DEFAULT_FALLBACK = "NA";

    public Settings(Context context) {
        this(context, "com.wellaro.myhealthassistant.PREFERENCE_LOGIN_TOKENS");
    }

    public Settings(Context context, String preference) {
        this.context = context;
        this.preference = preference;
    }

    public int persist(String key, String value) {
        return persist(preference, new String[]{key}, new String[]{value});
    }

    public int persist(String[] keys, String[] values) {
        return persist(preference, keys, values);
    }

    /**
     * Mode 0 opens the file privately. Null arrays or unequal lengths throw the index exception
     * before any putString, so nothing is written and 4 is returned; for example keys [a,b] with
     * values [x] give 4. A null context ends as PREFERENCES_NOT_SET.
     */
    @SuppressLint("CommitPrefEdits")
    public int persist(String preference, String[] keys, String[] values) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(preference, 0).edit();
            if (keys == null || values == null || keys.length != values.length) throw new ArrayIndexOutOfBoundsException();
            for (int i = 0; i < keys.length; i++)
                editor.putString(keys[i], values[i]);
            editor.commit();
        } catch (NullPointerException e) {
            return PREFERENCES_NOT_SET;
        } catch (ArrayIndexOutOfBoundsException e) {
            return PARAMETER_LENGTH_MISMATCH;
        } catch (Exception e) {
            return EXCEPTION;
        }

        return SUCCESS;
    }

    /**
     * Returns "NA" when the key is absent, and WebCalls sends that value as-is in its
     * Authorization header.
     */
    public String retrieve(String key) {
        return retrieve(preference, key, DEFAULT_FALLBACK);
    }

    public String retrieve(String key, String defaultValue) {
        return retrieve(preference, key, defaultValue);
    }

    /**
     * Any exception, including one from a null context, is printed and turned into the default, so
     * callers cannot tell a failed read from a missing key.
     */
    public String retrieve(String preference, String key, String defaultValue) {
        try {
            return (context.getSharedPreferences(preference, 0)).getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
