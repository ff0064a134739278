/*
 * A traveller's profile, with Lombok-generated accessors, equals and hashCode. It has the guide's
 * personal fields but none of the tour or payment ones.
 */
package com.Telrinex.Ventoura.Entity;

import com.Telrinex.Ventoura.Enum.Gender;

import java.util.Date;

import lombok.Data;

@Data
public class Traveller {
    private long id;
    private String travellerFirstname;
    private String travellerLastname;
    private String facebookAccountName;
    private String textBiography;
    private String userEmail;
    private Gender gender;
    private Date dateOfBirth;
    private int city;
    private int country;
    private boolean active;
}
