/*
 * Realm-persisted tip record keyed by a string id, carrying a date, up_srv_id, up_daysoffset, a
 * message content string and pkg_name. Every value is a string and the setters store it unchanged.
 */
package com.wellaro.myhealthassistant.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TipsModel extends RealmObject {
    @PrimaryKey private String id;
    private String date;
    private String up_srv_id;
    /**
     * up_daysoffset is text, so any arithmetic on it needs parsing first, e.g.
     * Integer.parseInt("3") gives 3 while a non-numeric value throws NumberFormatException.
     */
    private String up_daysoffset;
    private String pkg_evt_msg_content;
    private String pkg_name;

    public TipsModel() {

    }

    public String getUp_srv_id() {
        return up_srv_id;
    }

    public void setUp_srv_id(String up_srv_id) {
        this.up_srv_id = up_srv_id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getPkg_evt_msg_content() {
        return pkg_evt_msg_content;
    }

    public void setPkg_evt_msg_content(String pkg_evt_msg_content) {
        this.pkg_evt_msg_content = pkg_evt_msg_content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUp_daysoffset() {
        return up_daysoffset;
    }

    public void setUp_daysoffset(String up_daysoffset) {
        this.up_daysoffset = up_daysoffset;
    }
}
