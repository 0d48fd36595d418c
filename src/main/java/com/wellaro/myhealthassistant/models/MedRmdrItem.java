/*
 * Realm-persisted medicine reminder keyed by an int med_rmdr_id, with five string fields kept
 * verbatim; the six-argument constructor fills every field at once, otherwise the setters fill
 * them one by one.
 */
package com.wellaro.myhealthassistant.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MedRmdrItem extends RealmObject {

    /**
     * med_rmdr_id is unique within Realm; an int left unset stays 0, so two objects created
     * without setting it collide on key 0.
     */
    @PrimaryKey
    private int med_rmdr_id;
    private String med_rmdr_name;
    private String med_rmdr_time;
    private String med_rmdr_cli_dttm;
    private String med_rmdr_crt_dttm;
    private String med_rmdr_crt_day;


    /**
     * Realm needs this public no-argument constructor to rebuild objects read from storage.
     */
    public MedRmdrItem() {
    }

    /**
     * Five String parameters follow the id, in field order; the compiler cannot catch two of them
     * being swapped.
     */
    public MedRmdrItem(int med_rmdr_id, String med_rmdr_name, String med_rmdr_time, String med_rmdr_cli_dttm, String med_rmdr_crt_dttm,String med_rmdr_crt_day) {
        this.med_rmdr_id = med_rmdr_id;
        this.med_rmdr_name = med_rmdr_name;
        this.med_rmdr_time = med_rmdr_time;
        this.med_rmdr_cli_dttm = med_rmdr_cli_dttm;
        this.med_rmdr_crt_dttm = med_rmdr_crt_dttm;
        this.med_rmdr_crt_day = med_rmdr_crt_day;
    }

    public int getMed_rmdr_id() {
        return med_rmdr_id;
    }

    public void setMed_rmdr_id(int med_rmdr_id) {
        this.med_rmdr_id = med_rmdr_id;
    }

    public String getMed_rmdr_name() {
        return med_rmdr_name;
    }

    public void setMed_rmdr_name(String med_rmdr_name) {
        this.med_rmdr_name = med_rmdr_name;
    }

    public String getMed_rmdr_time() {
        return med_rmdr_time;
    }

    public void setMed_rmdr_time(String med_rmdr_time) {
        this.med_rmdr_time = med_rmdr_time;
    }

    public String getMed_rmdr_cli_dttm() {
        return med_rmdr_cli_dttm;
    }

    public void setMed_rmdr_cli_dttm(String med_rmdr_cli_dttm) {
        this.med_rmdr_cli_dttm = med_rmdr_cli_dttm;
    }

    public String getMed_rmdr_crt_dttm() {
        return med_rmdr_crt_dttm;
    }

    public void setMed_rmdr_crt_dttm(String med_rmdr_crt_dttm) {
        this.med_rmdr_crt_dttm = med_rmdr_crt_dttm;
    }

    public String getMed_rmdr_crt_day() {
        return med_rmdr_crt_day;
    }

    public void setMed_rmdr_crt_day(String med_rmdr_crt_day) {
        this.med_rmdr_crt_day = med_rmdr_crt_day;
    }
}
