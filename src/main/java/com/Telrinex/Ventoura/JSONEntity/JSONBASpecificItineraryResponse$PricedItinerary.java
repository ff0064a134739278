package com.Telrinex.Ventoura.JSONEntity;

/**
 * One priced itinerary, made of the flight legs and their pricing. Both parts take part in
 * equality and hash.
 */
public class JSONBASpecificItineraryResponse$PricedItinerary {
    private JSONBASpecificItineraryResponse$AirItinerary AirItinerary;
    private JSONBASpecificItineraryResponse$AirItineraryPricingInfo AirItineraryPricingInfo;

    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse$PricedItinerary;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JSONBASpecificItineraryResponse$PricedItinerary)) return false;
        final JSONBASpecificItineraryResponse$PricedItinerary other = (JSONBASpecificItineraryResponse$PricedItinerary) o;
        // Letting the other side veto through canEqual keeps equals symmetric with subclasses.
        if (!other.canEqual((Object) this)) return false;
        final Object this$AirItinerary = this.getAirItinerary();
        final Object other$AirItinerary = other.getAirItinerary();
        // A mismatch in AirItinerary returns false at once. Null matches only null.
        if (this$AirItinerary == null) {
            if (other$AirItinerary != null) return false;
        } else if (!this$AirItinerary.equals(other$AirItinerary)) return false;
        final Object this$AirItineraryPricingInfo = this.getAirItineraryPricingInfo();
        final Object other$AirItineraryPricingInfo = other.getAirItineraryPricingInfo();
        // Reached only when the itineraries matched, so the pricing info alone decides.
        if (this$AirItineraryPricingInfo == null) {
            if (other$AirItineraryPricingInfo == null) return true;
        } else if (this$AirItineraryPricingInfo.equals(other$AirItineraryPricingInfo)) return true;
        return false;
    }

    public JSONBASpecificItineraryResponse$AirItinerary getAirItinerary() {
        return this.AirItinerary;
    }

    public JSONBASpecificItineraryResponse$AirItineraryPricingInfo getAirItineraryPricingInfo() {
        return this.AirItineraryPricingInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $AirItinerary = this.getAirItinerary();
        // AirItinerary is hashed first, then pricing, in the same order as equals. With both null
        // the result is (1*59)*59 = 3481.
        result = result * PRIME + (($AirItinerary == null) ? 0 : $AirItinerary.hashCode());
        final Object $AirItineraryPricingInfo = this.getAirItineraryPricingInfo();
        result = result * PRIME + (($AirItineraryPricingInfo == null) ? 0 : $AirItineraryPricingInfo.hashCode());
        return result;
    }

    public void setAirItinerary(final JSONBASpecificItineraryResponse$AirItinerary AirItinerary) {
        this.AirItinerary = AirItinerary;
    }

    public void setAirItineraryPricingInfo(final JSONBASpecificItineraryResponse$AirItineraryPricingInfo AirItineraryPricingInfo) {
        this.AirItineraryPricingInfo = AirItineraryPricingInfo;
    }

    @Override
    public String toString() {
        return "JSONBASpecificItineraryResponse.PricedItinerary(AirItinerary=" + this.getAirItinerary() + ", AirItineraryPricingInfo=" + this.getAirItineraryPricingInfo() + ")";
    }
}
