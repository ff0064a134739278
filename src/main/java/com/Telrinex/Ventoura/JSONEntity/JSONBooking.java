/*
 * Carries one booking as the server sends it and as BookingDao stores it; Lombok's @Data supplies
 * the accessors, equals, hashCode and toString, and Serializable lets it be written with Java
 * serialization.
 */
package com.Telrinex.Ventoura.JSONEntity;

import com.Telrinex.Ventoura.Enum.PaymentMethod;

import java.io.Serializable;

import lombok.Data;

@Data
public class JSONBooking implements Serializable {
    private long id;
    private long travellerId;
    private long guideId;
    private String travellerFirstname;
    private String guideFirstname;
    private int travellerAge;
    private int travellerGender;
    private int guideAge;
    private int guideGender;
    private int city;
    /**
     * Text that the booking queries compare against formatted date strings.
     */
    private String tourDate;
    private int tourLength;
    private float tourPrice;
    private int tourType;
    private PaymentMethod paymentMethod;
    private int bookingStatus;
    private String statusLastUpdatedTime;
    private String expireTime;
}
