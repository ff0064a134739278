package com.Telrinex.Ventoura.JSONEntity;

import java.util.List;

/**
 * Holds the list of PricedItinerary entries.
 */
public class JSONBASpecificItineraryResponse$PricedItineraries {
    private List<JSONBASpecificItineraryResponse$PricedItinerary> PricedItinerary;

    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse$PricedItineraries;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JSONBASpecificItineraryResponse$PricedItineraries)) return false;
        final JSONBASpecificItineraryResponse$PricedItineraries other = (JSONBASpecificItineraryResponse$PricedItineraries) o;
        // A subclass overriding canEqual can refuse equality here.
        if (!other.canEqual((Object) this)) return false;
        final Object this$PricedItinerary = this.getPricedItinerary();
        final Object other$PricedItinerary = other.getPricedItinerary();
        // Order matters in List.equals, so a reordered list compares unequal. An empty list is not
        // equal to null.
        if (this$PricedItinerary == null) {
            if (other$PricedItinerary == null) return true;
        } else if (this$PricedItinerary.equals(other$PricedItinerary)) return true;
        return false;
    }

    public List<JSONBASpecificItineraryResponse$PricedItinerary> getPricedItinerary() {
        return this.PricedItinerary;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $PricedItinerary = this.getPricedItinerary();
        // An empty list gives 60 and a null list gives 59, matching the split in equals.
        result = result * PRIME + (($PricedItinerary == null) ? 0 : $PricedItinerary.hashCode());
        return result;
    }

    public void setPricedItinerary(final List<JSONBASpecificItineraryResponse$PricedItinerary> PricedItinerary) {
        this.PricedItinerary = PricedItinerary;
    }

    @Override
    public String toString() {
        return "JSONBASpecificItineraryResponse.PricedItineraries(PricedItinerary=" + this.getPricedItinerary() + ")";
    }
}
