/*
 * Realm-persisted user profile with age, height and weight as strings and gender as a boolean; Age
 * serves as the primary key, so at most one stored profile exists per Age string.
 */
package com.wellaro.myhealthassistant.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ProfileItem extends RealmObject {

    @PrimaryKey
    private String Age;
    private String Height;
    private String weight;
    /**
     * gender stays false until setGender is called.
     */
    private boolean gender;

    public ProfileItem() {
    }




    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }
}
