/*
 * Groups one flight ad's cities, airline and ad-type details with its list of itineraries; Lombok
 * @Data supplies accessors, equals and toString.
 */
package com.Telrinex.Ventoura.JSONEntity;

import com.Telrinex.Ventoura.Enum.FlightAdsType;

import java.util.List;

import lombok.Data;

@Data
public class JSONFlightAd {
	private long scheduleId;
	private String departCityName;
	private long departCityId;
	private String departCityImageUrl;
 	private String arrivalCityName;
	private long arrivalCityId;
	private String arrivalCityImageUrl;
	private int airlineId;
	private String airlineName;
	private String airlineLogoUrl;
	/**
	 * The expiry is held as plain text, and nothing here parses it.
	 */
	private String expireDate;
	private FlightAdsType adsType;
	private List<JSONFlightItinerary> flightItineraties;
}
