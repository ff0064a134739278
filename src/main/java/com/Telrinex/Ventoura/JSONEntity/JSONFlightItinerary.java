/*
 * One flight option: times and flight number as strings, a booking link, price and currency.
 */
package com.Telrinex.Ventoura.JSONEntity;

import lombok.Data;

@Data
public class JSONFlightItinerary {
	 private String arrivalDateTime;
	 private String departureDateTime;
	 private String flightNumber;
	 private String leadBookingUrl;
	 private double price;
	 private String currencyCode;
}
