package com.Telrinex.Ventoura.JSONEntity;

/**
 * Holds one OriginDestinationOptions node. Equality, hash and text all depend on that field alone.
 */
public class JSONBASpecificItineraryResponse$AirItinerary {
    private JSONBASpecificItineraryResponse$OriginDestinationOptions OriginDestinationOptions;

    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse$AirItinerary;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JSONBASpecificItineraryResponse$AirItinerary)) return false;
        final JSONBASpecificItineraryResponse$AirItinerary other = (JSONBASpecificItineraryResponse$AirItinerary) o;
        // Asking the other object lets a subclass that overrides canEqual refuse equality, which
        // keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$OriginDestinationOptions = this.getOriginDestinationOptions();
        final Object other$OriginDestinationOptions = other.getOriginDestinationOptions();
        // Two null fields count as equal. Otherwise the field's own equals decides.
        if (this$OriginDestinationOptions == null) {
            if (other$OriginDestinationOptions == null) return true;
        } else if (this$OriginDestinationOptions.equals(other$OriginDestinationOptions)) return true;
        return false;
    }

    public JSONBASpecificItineraryResponse$OriginDestinationOptions getOriginDestinationOptions() {
        return this.OriginDestinationOptions;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $OriginDestinationOptions = this.getOriginDestinationOptions();
        // A null field adds 0, so the hash is 1*59+0 = 59, which matches equals treating both
        // nulls as equal.
        result = result * PRIME + (($OriginDestinationOptions == null) ? 0 : $OriginDestinationOptions.hashCode());
        return result;
    }

    public void setOriginDestinationOptions(final JSONBASpecificItineraryResponse$OriginDestinationOptions OriginDestinationOptions) {
        this.OriginDestinationOptions = OriginDestinationOptions;
    }

    @Override
    public String toString() {
        return "JSONBASpecificItineraryResponse.AirItinerary(OriginDestinationOptions=" + this.getOriginDestinationOptions() + ")";
    }
}
