/*
 * Declares Realm realmGet$/realmSet$ accessor pairs for one stored record: an int med_rmdr_id and
 * five String fields. The time, date-time and day values are all kept as plain text rather than as
 * date types.
 */
package io.realm;

public interface MedRmdrItemRealmProxyInterface {
    public int realmGet$med_rmdr_id();
    public void realmSet$med_rmdr_id(int value);
    public String realmGet$med_rmdr_name();
    public void realmSet$med_rmdr_name(String value);
    public String realmGet$med_rmdr_time();
    public void realmSet$med_rmdr_time(String value);
    public String realmGet$med_rmdr_crt_dttm();
    public void realmSet$med_rmdr_crt_dttm(String value);
    public String realmGet$med_rmdr_cli_dttm();
    public void realmSet$med_rmdr_cli_dttm(String value);
    public String realmGet$med_rmdr_crt_day();
    public void realmSet$med_rmdr_crt_day(String value);
}
