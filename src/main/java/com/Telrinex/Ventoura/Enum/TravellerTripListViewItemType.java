/*
 * Three kinds of row in the traveller trip list, as plain constants without codes.
 */
package com.Telrinex.Ventoura.Enum;

public enum TravellerTripListViewItemType {
	BOOKING,
	TRAVELLER_SCHEDULE,
	TARGETED_AD
}
