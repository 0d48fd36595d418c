/*
 * Declares Realm accessor pairs for six String fields of one record, including id, up_srv_id and
 * date.
 */
package io.realm;

public interface TipsModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$up_srv_id();
    public void realmSet$up_srv_id(String value);
    /**
     * up_daysoffset is typed String, so callers must parse it before doing arithmetic with it.
     */
    public String realmGet$up_daysoffset();
    public void realmSet$up_daysoffset(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$pkg_evt_msg_content();
    public void realmSet$pkg_evt_msg_content(String value);
    public String realmGet$pkg_name();
    public void realmSet$pkg_name(String value);
}
