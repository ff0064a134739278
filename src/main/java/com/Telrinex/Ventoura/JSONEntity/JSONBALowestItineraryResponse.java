/*
 * Holds a nested price record: a response wraps one itinerary with cities, codes, cabin, month,
 * journey type and a price, whose amount and currency sit a level deeper.
 */
package com.Telrinex.Ventoura.JSONEntity;

import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@RequiredArgsConstructor
public class JSONBALowestItineraryResponse {
    private PricedItinerariesResponse PricedItinerariesResponse;
    @Data
    @RequiredArgsConstructor
    public static class PricedItinerariesResponse{
        /**
         * A single itinerary, not a list.
         */
        private PricedItinerary PricedItinerary;
    }
    @Data
    @RequiredArgsConstructor
    public static class PricedItinerary{
        private String DepartureCity;
        private String DepartureCityCode;
        private String ArrivalCity;
        private String ArrivalCityCode;
        private String Cabin;
        private String TravelMonth;
        private String JourneyType;
        private BAItinararyPrice Price;
    }
    @Data
    @RequiredArgsConstructor
    public static class BAItinararyPrice{
        private BAItinararyAmount Amount;
        /**
         * Defaults to false when unset.
         */
        private boolean IsTaxIncluded;
    }
    @Data
    @RequiredArgsConstructor
    public static class BAItinararyAmount{
        /**
         * A binary floating-point double; 0.0 when unset.
         */
        private double Amount;
        private String CurrencyCode;
    }
}
