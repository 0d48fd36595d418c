/*
 * Realm-persisted health reading keyed by a string id, holding an int readingType, eight reading
 * values and a dttm string. Every reading value is a String, so no units, ranges or numbers are
 * checked here; each object has fields for all kinds of reading, and nothing in this class ties
 * readingType to which ones are filled.
 */
package com.wellaro.myhealthassistant.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ReadingItems extends RealmObject {
    @PrimaryKey
    private String id;
    /**
     * readingType starts at 0 until setReadingType is called.
     */
    private int readingType;
    /**
     * Because these readings are strings, comparing or sorting them as text is lexical: "95"
     * compares greater than "120" since '9' follows '1'.
     */
    private String systolicReading, diastolicReading, hdlReading, ldlReading, trigReading;
    private String fastingReading, afterFastingReading, weightReading;
    /**
     * dttm is stored as given; ordering by it only matches time order if every writer uses the
     * same sortable format.
     */
    private String dttm;

    public ReadingItems() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSystolicReading() {
        return systolicReading;
    }

    public void setSystolicReading(String systolicReading) {
        this.systolicReading = systolicReading;
    }

    public String getDiastolicReading() {
        return diastolicReading;
    }

    public void setDiastolicReading(String diastolicReading) {
        this.diastolicReading = diastolicReading;
    }

    public String getHdlReading() {
        return hdlReading;
    }

    public void setHdlReading(String hdlReading) {
        this.hdlReading = hdlReading;
    }

    public String getLdlReading() {
        return ldlReading;
    }

    public void setLdlReading(String ldlReading) {
        this.ldlReading = ldlReading;
    }

    public String getTrigReading() {
        return trigReading;
    }

    public void setTrigReading(String trigReading) {
        this.trigReading = trigReading;
    }

    public String getFastingReading() {
        return fastingReading;
    }

    public void setFastingReading(String fastingReading) {
        this.fastingReading = fastingReading;
    }

    public String getAfterFastingReading() {
        return afterFastingReading;
    }

    public void setAfterFastingReading(String afterFastingReading) {
        this.afterFastingReading = afterFastingReading;
    }

    public String getWeightReading() {
        return weightReading;
    }

    public void setWeightReading(String weightReading) {
        this.weightReading = weightReading;
    }

    public String getDttm() {
        return dttm;
    }

    public void setDttm(String dttm) {
        this.dttm = dttm;
    }

    public int getReadingType() {
        return readingType;
    }

    public void setReadingType(int readingType) {
        this.readingType = readingType;
    }

    public void Readingitems(){

    }

}
