/*
 * A guide's profile, tour and payment fields in one object. Lombok's @Data generates getters,
 * setters, equals, hashCode and toString, and city and country are held as int ids.
 */
package com.Telrinex.Ventoura.Entity;

import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.PaymentMethod;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class Guide {
    private long id;
    private String guideFirstname;
    private String guideLastname;
    private String facebookAccountName;
    private String textBiography;
    private String userEmail;
    private Gender gender;
    private Date dateOfBirth;
    private int city;
    private int country;
    private int tourLength;
    private int tourType;
    private int moneyType;
    private float tourPrice;
    private PaymentMethod paymentMethod;
    private List<String> tourAttractions;
    private boolean active;
    private boolean premium;
    private float avgReviewScore;
}
