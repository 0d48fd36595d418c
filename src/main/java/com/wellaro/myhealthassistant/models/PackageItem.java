/*
 * Plain Java holder for one package row: an int id, an int sort value and five strings. Unlike the
 * other models here it does not extend RealmObject, so Realm does not manage its instances.
 */
package com.wellaro.myhealthassistant.models;

import io.realm.annotations.PrimaryKey;

public class PackageItem {

    /**
     * pkg_id carries the Realm primary-key annotation, but this class itself enforces no
     * uniqueness; two instances may hold the same id.
     */
    @PrimaryKey
    private int    pkg_id;
    private String pkg_name;
    private String pkg_desc;
    /**
     * pkg_sort is an int, so ordering by it is numeric: 2 sorts before 10, unlike a string field
     * where "10" precedes "2".
     */
    private int    pkg_sort;
    private String pkg_status;
    private String pkg_gender;
    private String pkg_crt_dttm;

    public PackageItem() {
    }

    /**
     * Every field is set from its argument with no null or range checks.
     */
    public PackageItem(int pkg_id, String pkg_name, String pkg_desc, int pkg_sort, String pkg_status, String pkg_gender, String pkg_crt_dttm) {
        this.pkg_id = pkg_id;
        this.pkg_name = pkg_name;
        this.pkg_desc = pkg_desc;
        this.pkg_sort = pkg_sort;
        this.pkg_status = pkg_status;
        this.pkg_gender = pkg_gender;
        this.pkg_crt_dttm = pkg_crt_dttm;
    }

    public int getPkg_id() {
        return pkg_id;
    }

    public void setPkg_id(int pkg_id) {
        this.pkg_id = pkg_id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getPkg_desc() {
        return pkg_desc;
    }

    public void setPkg_desc(String pkg_desc) {
        this.pkg_desc = pkg_desc;
    }

    public int getPkg_sort() {
        return pkg_sort;
    }

    public void setPkg_sort(int pkg_sort) {
        this.pkg_sort = pkg_sort;
    }

    public String getPkg_status() {
        return pkg_status;
    }

    public void setPkg_status(String pkg_status) {
        this.pkg_status = pkg_status;
    }

    public String getPkg_gender() {
        return pkg_gender;
    }

    public void setPkg_gender(String pkg_gender) {
        this.pkg_gender = pkg_gender;
    }

    public String getPkg_crt_dttm() {
        return pkg_crt_dttm;
    }

    public void setPkg_crt_dttm(String pkg_crt_dttm) {
        this.pkg_crt_dttm = pkg_crt_dttm;
    }
}
