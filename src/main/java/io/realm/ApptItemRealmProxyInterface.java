/*
 * Declares the Realm accessor pairs, each a realmGet$ and a realmSet$ plus a field name, for eight
 * fields of one stored record: an int appt_id and seven Strings.
 */
package io.realm;

public interface ApptItemRealmProxyInterface {
    public int realmGet$appt_id();
    public void realmSet$appt_id(int value);
    /**
     * The date-time fields are typed String, so callers must do any parsing, comparison or
     * ordering of these values themselves.
     */
    public String realmGet$appt_dttm();
    public void realmSet$appt_dttm(String value);
    public String realmGet$appt_cli_dttm();
    public void realmSet$appt_cli_dttm(String value);
    public String realmGet$appt_crt_dttm();
    public void realmSet$appt_crt_dttm(String value);
    public String realmGet$appt_fasting();
    public void realmSet$appt_fasting(String value);
    public String realmGet$appt_dr_name();
    public void realmSet$appt_dr_name(String value);
    public String realmGet$appt_reason();
    public void realmSet$appt_reason(String value);
    public String realmGet$_appt_repeat();
    public void realmSet$_appt_repeat(String value);
}
