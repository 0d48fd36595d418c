/*
 * Declares Realm accessor pairs for a record whose weight, Age and Height are Strings and whose
 * gender is a boolean.
 */
package io.realm;

public interface ProfileItemRealmProxyInterface {
    public String realmGet$weight();
    public void realmSet$weight(String value);
    public String realmGet$Age();
    public void realmSet$Age(String value);
    public String realmGet$Height();
    public void realmSet$Height(String value);
    public boolean realmGet$gender();
    public void realmSet$gender(boolean value);
}
