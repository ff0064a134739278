/*
 * Holds the traveller profile exchanged with the server, built either empty or by copying a
 * Traveller; Lombok's @Data adds the accessors.
 */
package com.Telrinex.Ventoura.JSONEntity;

import com.Telrinex.Ventoura.Entity.Traveller;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.io.Serializable;

import lombok.Data;

@Data
public class JSONTravellerProfile implements Serializable {
    private long id;
    private String travellerFirstname;
    private String travellerLastname;
    private Gender gender;
    private int age;
    private String facebookAccountName;
    private int country;
    private int city;
    private String textBiography;
    private boolean active;

    // copies the traveller's fields; the age is computed from the date of birth
    public JSONTravellerProfile(Traveller traveller) {
        this.id = traveller.getId();
        this.travellerFirstname = traveller.getTravellerFirstname();
        this.travellerLastname = traveller.getTravellerLastname();
        this.gender = traveller.getGender();
        // The age is fixed when the copy is made and doesn't follow later birthdays.
        this.age = DateUtil.computeAge(traveller.getDateOfBirth());
        this.facebookAccountName = traveller.getFacebookAccountName();
        this.country = traveller.getCountry();
        this.city = traveller.getCity();
        this.textBiography = traveller.getTextBiography();
        this.active = traveller.isActive();
    }

    /**
     * Declaring the copying constructor removes the implicit no-argument one, so this restores it
     * for code that creates an empty profile and fills it through setters.
     */
    public JSONTravellerProfile() {

    }
}
