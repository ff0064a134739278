/*
 * Holds a guide's profile as a plain data object, with Lombok's @Data supplying accessors, equals,
 * hashCode and toString. One constructor fills it from a Guide entity and turns the date of birth
 * into an age. The other leaves every field at its default so it can be filled through setters.
 * The attractions list is never null after either constructor and is filled separately. It
 * implements Serializable so instances can be written out as Java serialized objects.
 */
package com.Telrinex.Ventoura.JSONEntity;

import com.Telrinex.Ventoura.Entity.Guide;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class JSONGuideProfile implements Serializable {
    // the basic info
    private long id;
    private String guideFirstname;
    private String guideLastname;
    private Gender gender;
    private int age;
    private String facebookAccountName;
    private int country;
    private int city;
    private String textBiography;

    /**
     * Neither constructor sets email or numberOfReviews, so a profile built from a Guide has null
     * and 0 here until their setters are called.
     */
    private String email;
    private int numberOfReviews;

    private float avgReviewScore;

    private boolean premium;
    private boolean active;

    private PaymentMethod paymentMethod;


    private int moneyType;
    private int tourLength;
    private float tourPrice;
    private int tourType;

    // all the attractions; none until some are set
    private List<JSONGuideAttraction> attractions = new ArrayList<JSONGuideAttraction>();


    // copies the guide's fields; the age is computed from the date of birth
    public JSONGuideProfile(Guide guide) {
        this.id = guide.getId();
        this.facebookAccountName = guide.getFacebookAccountName();
        this.gender = guide.getGender();
        this.city = guide.getCity();
        this.country = guide.getCountry();
        this.guideFirstname = guide.getGuideFirstname();
        this.guideLastname = guide.getGuideLastname();
        this.age = DateUtil.computeAge(guide.getDateOfBirth());
        this.textBiography = guide.getTextBiography();
        this.active = guide.isActive();
        this.premium = guide.isPremium();
        this.avgReviewScore = guide.getAvgReviewScore();
        this.paymentMethod = guide.getPaymentMethod();
        this.moneyType = guide.getMoneyType();
        this.tourLength = guide.getTourLength();
        this.tourPrice = guide.getTourPrice();
        this.tourType = guide.getTourType();
        // attractions start out empty
        this.attractions = new ArrayList<JSONGuideAttraction>();

    }

    /**
     * Attractions start as an empty list here too, as the field gives it.
     */
    public JSONGuideProfile() {

    }

    /**
     * Lombok's generated equals calls this on the other object, so a profile only equals an
     * instance of JSONGuideProfile or a subclass.
     */
    public boolean canEqual(Object o) {
        return o instanceof JSONGuideProfile;
    }

}
