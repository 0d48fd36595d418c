/*
 * Stores, through Realm, a pairing of an appointment id with an alarm id, both held as strings;
 * appointment_id is the primary key, so each appointment maps to at most one stored alarm id.
 */
package com.wellaro.myhealthassistant.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AlarmAppointmentRem extends RealmObject {
    @PrimaryKey
    String appointment_id;
    String appointment_alarm_id;

    public AlarmAppointmentRem(){

    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getAppointment_alarm_id() {
        return appointment_alarm_id;
    }

    public void setAppointment_alarm_id(String appointment_alarm_id) {
        this.appointment_alarm_id = appointment_alarm_id;
    }
}
