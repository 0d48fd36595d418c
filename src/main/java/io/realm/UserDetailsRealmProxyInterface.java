/*
 * Declares Realm accessor pairs for five String fields of a user record: id, msisdn, fbusername,
 * fbpassword and fbUID.
 */
package io.realm;

public interface UserDetailsRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$msisdn();
    public void realmSet$msisdn(String value);
    public String realmGet$fbusername();
    public void realmSet$fbusername(String value);
    public String realmGet$fbpassword();
    public void realmSet$fbpassword(String value);
    public String realmGet$fbUID();
    public void realmSet$fbUID(String value);
}
