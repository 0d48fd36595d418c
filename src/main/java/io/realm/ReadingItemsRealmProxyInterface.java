/*
 * Declares Realm accessor pairs for a record type that holds every kind of reading. It has a
 * String id, an int readingType, a String dttm and eight String reading values.
 */
package io.realm;

public interface ReadingItemsRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * readingType is the only int field; nothing in this interface ties it to which of the reading
     * fields below are filled.
     */
    public int realmGet$readingType();
    public void realmSet$readingType(int value);
    public String realmGet$dttm();
    public void realmSet$dttm(String value);
    /**
     * Every reading value, blood pressure included, is a String, so any numeric use needs parsing
     * by callers.
     */
    public String realmGet$systolicReading();
    public void realmSet$systolicReading(String value);
    public String realmGet$diastolicReading();
    public void realmSet$diastolicReading(String value);
    public String realmGet$weightReading();
    public void realmSet$weightReading(String value);
    public String realmGet$fastingReading();
    public void realmSet$fastingReading(String value);
    public String realmGet$afterFastingReading();
    public void realmSet$afterFastingReading(String value);
    public String realmGet$ldlReading();
    public void realmSet$ldlReading(String value);
    public String realmGet$hdlReading();
    public void realmSet$hdlReading(String value);
    public String realmGet$trigReading();
    public void realmSet$trigReading(String value);
}
