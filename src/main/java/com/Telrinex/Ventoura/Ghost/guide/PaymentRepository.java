package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Enum.BookingStatus;

/**
 * Interfaces which is responsible for
 * Payment relevant stuff.
 */
public interface PaymentRepository extends DbAvailabilityChecker {

    /**
     * Get the braintree server client token
     *
     * @param loggedInTravellerId   logged in user id
     * @return braintree server client token
     */
    String getBraintreeClientToken(long loggedInTravellerId);

    /**
     * Send braintree nonce token to backend server
     *
     * Note: this payment is for making a booking
     *
     * @param nonceToken     nonce information returned form Braintree
     * @param travellerId      traveller id
     * @param guideId          the booked guide's id
     * @param bookingId        the booking id which is going to be paid
     * @return resulting booking status
     */
    BookingStatus postBraintreeNonceTokenToServer(String nonceToken, long travellerId, long guideId, long bookingId);
}
