/*
 * Realm-persisted record for one appointment: an int primary key plus seven string fields, set
 * either through the full constructor or through plain setters. No parsing or checking happens
 * here, so any date or flag format is whatever callers write.
 */
package com.wellaro.myhealthassistant.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ApptItem extends RealmObject {

        /**
         * appt_id is the unique key; Realm's copyToRealm rejects a second object with the same id,
         * while copyToRealmOrUpdate replaces the stored one.
         */
        @PrimaryKey
        private int appt_id;
        private String appt_dr_name;
        private String appt_dttm;
        private String appt_fasting;
        private String appt_reason;
        private String _appt_repeat;
        private String appt_cli_dttm;
        private String appt_crt_dttm;

        /**
         * Realm instantiates the class through this no-argument constructor when loading rows, so
         * it must stay public and parameterless.
         */
        public ApptItem() {
        }

        /**
         * Argument order matters: every parameter after the id is a String, so swapping e.g.
         * appt_dttm and appt_fasting compiles but stores values in the wrong fields.
         */
        public ApptItem(int appt_id, String appt_dr_name, String appt_dttm, String appt_fasting, String appt_reason, String _appt_repeat, String appt_cli_dttm, String appt_crt_dttm) {
            this.appt_id = appt_id;
            this.appt_dr_name = appt_dr_name;
            this.appt_dttm = appt_dttm;
            this.appt_fasting = appt_fasting;
            this.appt_reason = appt_reason;
            this._appt_repeat = _appt_repeat;
            this.appt_cli_dttm = appt_cli_dttm;
            this.appt_crt_dttm = appt_crt_dttm;
        }

        public int getAppt_id() {
            return appt_id;
        }

        public void setAppt_id(int appt_id) {
            this.appt_id = appt_id;
        }

        public String getAppt_dr_name() {
            return appt_dr_name;
        }

        public void setAppt_dr_name(String appt_dr_name) {
            this.appt_dr_name = appt_dr_name;
        }

        /**
         * The date accessors read and write appt_dttm; there is no separate date field.
         */
        public String getAppt_date() {
            return appt_dttm;
        }

        public void setAppt_date(String appt_date) {
            this.appt_dttm = appt_date;
        }

        public String getAppt_fasting() {
            return appt_fasting;
        }

        public void setAppt_fasting(String appt_fasting) {
            this.appt_fasting = appt_fasting;
        }

        public String getAppt_reason() {
            return appt_reason;
        }

        public void setAppt_reason(String appt_reason) {
            this.appt_reason = appt_reason;
        }

        public String getAppt_cli_dttm() {
            return appt_cli_dttm;
        }

        public void setAppt_cli_dttm(String appt_cli_dttm) {
            this.appt_cli_dttm = appt_cli_dttm;
        }

        public String getAppt_crt_dttm() {
            return appt_crt_dttm;
        }

        public void setAppt_crt_dttm(String appt_crt_dttm) {
            this.appt_crt_dttm = appt_crt_dttm;
        }
        public String get_appt_repeat() {
            return _appt_repeat;
        }

        public void set_appt_repeat(String _appt_repeat) {
            this._appt_repeat = _appt_repeat;
        }
}
