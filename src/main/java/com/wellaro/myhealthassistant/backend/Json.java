/*
 * Static helpers parse a JSON text on every call and read string, int or boolean fields, or every
 * element of a JSON array, as strings. Nothing is cached or shared between calls. Malformed text
 * or a missing field raises JSONException.
 */
package com.wellaro.myhealthassistant.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {

    /**
     * Returns null for null input and also when the field's text is the four letters null, so
     * {"a":"null"} gives null for a; a missing field throws instead.
     */
    public static String getValue(String jsonString, String fieldName) throws JSONException {
        if(jsonString == null) return null;
        JSONObject jsonObject = new JSONObject(jsonString);
        String value = jsonObject.getString(fieldName);
        if(value == null || (value != null && value.equals("null"))) {
            value = null;
        }
        return value;
    }

    public static int getInt(String jsonString, String fieldName) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return jsonObject.getInt(fieldName);
    }

    public static boolean getBoolean(String jsonString, String fieldName) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return jsonObject.getBoolean(fieldName);
    }

    /**
     * Unlike getValue, a "null" entry becomes the string "null", not Java null; fields a,b on
     * {"a":"x","b":"null"} give ["x","null"]. One missing field aborts the whole call.
     */
    public static String[] getValues(String jsonString, String... fieldNames) throws JSONException {
        if(jsonString == null) return null;
        JSONObject jsonObject = new JSONObject(jsonString);
        String[] values = new String[fieldNames.length];
        for(int i=0; i<fieldNames.length; i++) {
            values[i] = jsonObject.getString(fieldNames[i]);
        }

        for(int i=0; i<values.length; i++) {
            String value = values[i];
            if(value == null || (value != null && value.equals("null"))) {
              values[i] = "null";
            }
        }
        return values;
    }

    /**
     * Here "null" entries become Java null, so ["x","null"] gives {"x", null}; an empty array
     * gives an empty result.
     */
    public static String[] getValues(String jsonArray) throws JSONException {
        if(jsonArray == null) return null;
        JSONArray jsonResponse = new JSONArray(jsonArray);
        String [] returnArray = new String[jsonResponse.length()];
        for(int i=0; i<returnArray.length; i++) {
            returnArray[i] = jsonResponse.getString(i);
        }

        for(int i=0; i<returnArray.length; i++) {
            String value = returnArray[i];
            if(value == null || (value != null && value.equals("null"))) {
                returnArray[i] = null;
            }
        }
        return returnArray;
    }
}
