/*
 * Stores, as a Realm object, an alarm id keyed by a string med_remr_id; the primary key allows
 * only one alarm id per med_remr_id, and the setters just replace the field.
 */
package com.wellaro.myhealthassistant.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AlarmmedReminerDetails extends RealmObject {
    @PrimaryKey
    String med_remr_id;
    String alarm_id;


    public AlarmmedReminerDetails(){

    }

    public String getMed_remr_id() {
        return med_remr_id;
    }

    public void setMed_remr_id(String med_remr_id) {
        this.med_remr_id = med_remr_id;
    }

    public String getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(String alarm_id) {
        this.alarm_id = alarm_id;
    }
}
