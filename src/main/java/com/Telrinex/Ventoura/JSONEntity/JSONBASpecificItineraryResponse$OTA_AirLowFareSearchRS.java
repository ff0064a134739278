package com.Telrinex.Ventoura.JSONEntity;

/**
 * Holds the PricedItineraries node plus a link to the enclosing response.
 */
public class JSONBASpecificItineraryResponse$OTA_AirLowFareSearchRS {
    private JSONBASpecificItineraryResponse$PricedItineraries PricedItineraries;
    /**
     * Set only in the constructor. Equals, hashCode and toString leave it out, so instances with
     * different outers still compare equal.
     */
    final JSONBASpecificItineraryResponse outer;

    /**
     * This is the only constructor, so any code creating this must supply the enclosing response.
     */
    public JSONBASpecificItineraryResponse$OTA_AirLowFareSearchRS(final JSONBASpecificItineraryResponse outer) {
        this.outer = outer;
    }

    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse$OTA_AirLowFareSearchRS;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JSONBASpecificItineraryResponse$OTA_AirLowFareSearchRS)) return false;
        final JSONBASpecificItineraryResponse$OTA_AirLowFareSearchRS other = (JSONBASpecificItineraryResponse$OTA_AirLowFareSearchRS) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$PricedItineraries = this.getPricedItineraries();
        final Object other$PricedItineraries = other.getPricedItineraries();
        // Only PricedItineraries is compared. Null on both sides is equal.
        if (this$PricedItineraries == null) {
            if (other$PricedItineraries == null) return true;
        } else if (this$PricedItineraries.equals(other$PricedItineraries)) return true;
        return false;
    }

    public JSONBASpecificItineraryResponse$PricedItineraries getPricedItineraries() {
        return this.PricedItineraries;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $PricedItineraries = this.getPricedItineraries();
        // Null PricedItineraries yields 59. The outer reference never affects the hash.
        result = result * PRIME + (($PricedItineraries == null) ? 0 : $PricedItineraries.hashCode());
        return result;
    }

    public void setPricedItineraries(final JSONBASpecificItineraryResponse$PricedItineraries PricedItineraries) {
        this.PricedItineraries = PricedItineraries;
    }

    @Override
    public String toString() {
        return "JSONBASpecificItineraryResponse.OTA_AirLowFareSearchRS(PricedItineraries=" + this.getPricedItineraries() + ")";
    }
}
