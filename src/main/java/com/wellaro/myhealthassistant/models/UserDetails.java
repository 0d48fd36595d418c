/*
 * A Realm-persisted record of one user's account details. It holds an id, a username and password
 * pair, a phone number and a UID, each stored as a plain String with a getter and setter.
 */
package com.wellaro.myhealthassistant.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserDetails extends RealmObject{

   /**
    * Realm treats this as the primary key, so each stored UserDetails needs a distinct id.
    */
   @PrimaryKey
    private String id;
    private String fbusername;
    private String fbpassword;
    private String msisdn;
    private String fbUID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFbusername() {
        return fbusername;
    }

    public void setFbusername(String fbusername) {
        this.fbusername = fbusername;
    }

    public String getFbpassword() {
        return fbpassword;
    }

    public void setFbpassword(String fbpassword) {
        this.fbpassword = fbpassword;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getFbUID() {
        return fbUID;
    }

    public void setFbUID(String fbUID) {
        this.fbUID = fbUID;
    }

    /**
     * Realm needs a public no-argument constructor to build instances when it reads results.
     */
    public UserDetails(){}
}
