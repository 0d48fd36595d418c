/*
 * A Realm-persisted row of nine uvbt_ values keyed by an int uvbt_id. Four fields are ints and
 * five are Strings. It can be built empty, for Realm's own use, or filled in one call through the
 * nine-argument constructor. Getters and setters then read or change single fields.
 */
package com.wellaro.myhealthassistant.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserVbtItem extends RealmObject {
    /**
     * Realm treats this as the primary key, so each stored item needs a distinct uvbt_id; an item
     * built with the empty constructor keeps the int default of 0 until set.
     */
    @PrimaryKey
    private int uvbt_id;

    private int uvbt_uid;
    private int uvbt_vid;
    private String uvbt_act;
    private int uvbt_cid;
    private String uvbt_cnm;
    private String uvbt_typ;
    private String uvbt_cdt;
    private String uvbt_dia;

    /**
     * Realm needs this public no-argument constructor; here int fields stay 0 and String fields
     * stay null.
     */
    public UserVbtItem(){}

    /**
     * Arguments map to fields in declaration order, for example new UserVbtItem(5, 2, 3, ...) sets
     * uvbt_id 5, uvbt_uid 2 and uvbt_vid 3.
     */
    public UserVbtItem(int id, int uid, int vid, String act, int cid , String cnm, String typ, String cdt, String dia){
        this.uvbt_id=id;
        this.uvbt_uid=uid;
        this.uvbt_vid=vid;
        this.uvbt_act=act;
        this.uvbt_cid=cid;
        this.uvbt_cnm=cnm;
        this.uvbt_typ=typ;
        this.uvbt_cdt=cdt;
        this.uvbt_dia=dia;
    }

    public int getUvbt_id() {
        return uvbt_id;
    }

    public void setUvbt_id(int uvbt_id) {
        this.uvbt_id = uvbt_id;
    }

    public int getUvbt_uid() {
        return uvbt_uid;
    }

    public void setUvbt_uid(int uvbt_uid) {
        this.uvbt_uid = uvbt_uid;
    }

    public int getUvbt_vid() {
        return uvbt_vid;
    }

    public void setUvbt_vid(int uvbt_vid) {
        this.uvbt_vid = uvbt_vid;
    }

    public String getUvbt_act() {
        return uvbt_act;
    }

    public void setUvbt_act(String uvbt_act) {
        this.uvbt_act = uvbt_act;
    }

    public int getUvbt_cid() {
        return uvbt_cid;
    }

    public void setUvbt_cid(int uvbt_cid) {
        this.uvbt_cid = uvbt_cid;
    }

    public String getUvbt_cnm() {
        return uvbt_cnm;
    }

    public void setUvbt_cnm(String uvbt_cnm) {
        this.uvbt_cnm = uvbt_cnm;
    }

    public String getUvbt_typ() {
        return uvbt_typ;
    }

    public void setUvbt_typ(String uvbt_typ) {
        this.uvbt_typ = uvbt_typ;
    }

    public String getUvbt_cdt() {
        return uvbt_cdt;
    }

    public void setUvbt_cdt(String uvbt_cdt) {
        this.uvbt_cdt = uvbt_cdt;
    }

    public String getUvbt_dia() {
        return uvbt_dia;
    }

    public void setUvbt_dia(String uvbt_dia) {
        this.uvbt_dia = uvbt_dia;
    }
}
