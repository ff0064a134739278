/*
 * Wraps a list of booking records; Lombok @Data generates its accessors.
 */
package com.Telrinex.Ventoura.JSONEntity;

import java.util.List;

import lombok.Data;

@Data
public class JSONBookingList {
    private List<JSONBooking> bookings;
}
