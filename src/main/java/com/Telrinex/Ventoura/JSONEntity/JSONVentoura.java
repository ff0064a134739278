/*
 * Serializable card of a guide or a traveller as it is shown to the other side. Lombok generates
 * the accessors, equals, hashCode and toString. The field comments mark which fields apply only to
 * guides and which only to travellers. Being Serializable lets a whole card travel as an intent
 * extra, as GuideDetailVentouraActivity does with its "ventoura" extra.
 */
package com.Telrinex.Ventoura.JSONEntity;

import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Enum.UserRole;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class JSONVentoura implements Serializable {
    private long id;
    private UserRole userRole;
    private String firstname;
    private Gender gender;
    private int age;
    private int city;
    private int country;
    private String textBiography;
    private String lastTimeActive;
    // local path of the downloaded head image
    private String profileImage;
    private boolean liked;

    // guides only
    private int tourLength;
    private int tourType;
    private float tourPrice;
    private double convertedTourPrice;
    private PaymentMethod paymentMethod;
    private float avgReviewScore;
    private int numberOfReviewers;
    private List<JSONGuideAttraction> attractions;

    private List<JSONProfileGallery> profileGallerys;
    // travellers only
    private List<JSONTravellerSchedule> travellerSchedules;
}
