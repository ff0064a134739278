/*
 * Lists the booking lifecycle states, each paired with an integer code from 0 to 22 in declaration
 * order. getNumVal returns that code, which GuideUpdateBookingStatusRequest sends to the server in
 * place of the constant.
 */
package com.Telrinex.Ventoura.Enum;

public enum BookingStatus {
	REQUEST_BY_TRAVELLER(0),

	REQUEST_CANCELLED_BY_TRAVELLER(1),

	REQUEST_DECLINED_BY_LOCAL(2),

	REQUEST_ACCEPTED_BY_LOCAL(3),

	TOUR_CANCELLED_BY_TRAVELLER_BFRORE_BOOKING(4),

	TOUR_CANCELLED_BY_GUIDE_BFRORE_BOOKING(5),

	TOUR_TIME_OUT_BEFORE_BOOKING(6),

	TOUR_BOOKED_BY_TRAVELLER(7),

	TOUR_CHARGED_SUCCESSFULLY(8),

	BOOKING_CANCELLED_BY_TRAVELLER_BEFORE_CHARGED(9),

	BOOKING_CANCELLED_BY_TRAVELLER_AFTER_CHARGED(10),

	BOOKING_AUTHORIZATION_FAILED(11),

	BOOKING_CAPTURED_FAILED(12),

	BOOKING_LAPSED_DUE_TO_PAYMENT_FAILURE(13),

	BOOKING_CANCELLED_BY_LOCAL_BEFORE_CHARGED(14),

	BOOKING_CANCELLED_BY_LOCAL_AFTER_CHARGED(15),

	TOUR_REGISTERED(16),

	TOUR_REVIEWED(17),

	TOUR_GUIDE_NOT_SHOW(18),

	TOUR_TRAVELLER_NOT_GO(19),

	TOUR_DISPUTED_OTHER(20),

    TOUR_DELETED_BY_TRAVELLER(21),

    TOUR_DELETED_BY_GUIDE(22);

	private int status;

	private BookingStatus(int status) {
		this.status = status;
	}

	public int getNumVal() {
		return status;
	}
	
	/**
	 * Changes the code on the constant itself. Each enum constant is a single shared instance, so
	 * every later getNumVal call anywhere in the process sees the new value.
	 */
	public void setNumVal(int num) {
		this.status = num;
	}

};
