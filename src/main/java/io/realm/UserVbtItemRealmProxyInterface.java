package io.realm;

/**
 * Declares Realm accessor pairs for nine fields of one stored record. Four int fields, uvbt_id,
 * uvbt_uid, uvbt_vid and uvbt_cid, come first.
 */
public interface UserVbtItemRealmProxyInterface {
    public int realmGet$uvbt_id();
    public void realmSet$uvbt_id(int value);
    public int realmGet$uvbt_uid();
    public void realmSet$uvbt_uid(int value);
    public int realmGet$uvbt_vid();
    public void realmSet$uvbt_vid(int value);
    public int realmGet$uvbt_cid();
    public void realmSet$uvbt_cid(int value);
    /**
     * The remaining five fields, uvbt_act through uvbt_typ, are all Strings, so this interface
     * checks nothing about their format.
     */
    public String realmGet$uvbt_act();
    public void realmSet$uvbt_act(String value);
    public String realmGet$uvbt_dia();
    public void realmSet$uvbt_dia(String value);
    public String realmGet$uvbt_cdt();
    public void realmSet$uvbt_cdt(String value);
    public String realmGet$uvbt_cnm();
    public void realmSet$uvbt_cnm(String value);
    public String realmGet$uvbt_typ();
    public void realmSet$uvbt_typ(String value);
}
