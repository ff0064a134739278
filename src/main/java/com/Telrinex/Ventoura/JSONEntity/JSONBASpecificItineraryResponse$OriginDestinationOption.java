package com.Telrinex.Ventoura.JSONEntity;

/**
 * Wraps one FlightSegment. Equality and hash depend only on it.
 */
public class JSONBASpecificItineraryResponse$OriginDestinationOption {
    private JSONBASpecificItineraryResponse$FlightSegment FlightSegment;

    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse$OriginDestinationOption;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JSONBASpecificItineraryResponse$OriginDestinationOption)) return false;
        final JSONBASpecificItineraryResponse$OriginDestinationOption other = (JSONBASpecificItineraryResponse$OriginDestinationOption) o;
        // A subclass overriding canEqual can refuse equality here, keeping equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$FlightSegment = this.getFlightSegment();
        final Object other$FlightSegment = other.getFlightSegment();
        // Delegates to FlightSegment.equals, which compares both times and the flight number.
        if (this$FlightSegment == null) {
            if (other$FlightSegment == null) return true;
        } else if (this$FlightSegment.equals(other$FlightSegment)) return true;
        return false;
    }

    public JSONBASpecificItineraryResponse$FlightSegment getFlightSegment() {
        return this.FlightSegment;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $FlightSegment = this.getFlightSegment();
        // A null segment adds 0, giving 59.
        result = result * PRIME + (($FlightSegment == null) ? 0 : $FlightSegment.hashCode());
        return result;
    }

    public void setFlightSegment(final JSONBASpecificItineraryResponse$FlightSegment FlightSegment) {
        this.FlightSegment = FlightSegment;
    }

    @Override
    public String toString() {
        return "JSONBASpecificItineraryResponse.OriginDestinationOption(FlightSegment=" + this.getFlightSegment() + ")";
    }
}
