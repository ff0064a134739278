package com.Telrinex.Ventoura.JSONEntity;

/**
 * Both times and the flight number stay raw strings and are compared as text. The same instant
 * written in two formats is unequal.
 */
public class JSONBASpecificItineraryResponse$FlightSegment {
    private String ArrivalDateTime;
    private String DepartureDateTime;
    private String FlightNumber;

    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse$FlightSegment;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JSONBASpecificItineraryResponse$FlightSegment)) return false;
        final JSONBASpecificItineraryResponse$FlightSegment other = (JSONBASpecificItineraryResponse$FlightSegment) o;
        // Each field before the last returns false on a mismatch. Only the final field can return
        // true.
        if (!other.canEqual((Object) this)) return false;
        final Object this$ArrivalDateTime = this.getArrivalDateTime();
        final Object other$ArrivalDateTime = other.getArrivalDateTime();
        // Null on both sides passes to the next field. Null on one side fails at once.
        if (this$ArrivalDateTime == null) {
            if (other$ArrivalDateTime != null) return false;
        } else if (!this$ArrivalDateTime.equals(other$ArrivalDateTime)) return false;
        final Object this$DepartureDateTime = this.getDepartureDateTime();
        final Object other$DepartureDateTime = other.getDepartureDateTime();
        if (this$DepartureDateTime == null) {
            if (other$DepartureDateTime != null) return false;
        } else if (!this$DepartureDateTime.equals(other$DepartureDateTime)) return false;
        final Object this$FlightNumber = this.getFlightNumber();
        final Object other$FlightNumber = other.getFlightNumber();
        // Reached only when both times matched, so the flight number alone decides.
        if (this$FlightNumber == null) {
            if (other$FlightNumber == null) return true;
        } else if (this$FlightNumber.equals(other$FlightNumber)) return true;
        return false;
    }

    public String getArrivalDateTime() {
        return this.ArrivalDateTime;
    }

    public String getDepartureDateTime() {
        return this.DepartureDateTime;
    }

    public String getFlightNumber() {
        return this.FlightNumber;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Fields are hashed in the same order as equals checks them. Reordering changes hash
        // values but not equality.
        final Object $ArrivalDateTime = this.getArrivalDateTime();
        result = result * PRIME + (($ArrivalDateTime == null) ? 0 : $ArrivalDateTime.hashCode());
        final Object $DepartureDateTime = this.getDepartureDateTime();
        result = result * PRIME + (($DepartureDateTime == null) ? 0 : $DepartureDateTime.hashCode());
        final Object $FlightNumber = this.getFlightNumber();
        // With all three fields null the result is ((1*59)*59)*59 = 205379.
        result = result * PRIME + (($FlightNumber == null) ? 0 : $FlightNumber.hashCode());
        return result;
    }

    public void setArrivalDateTime(final String ArrivalDateTime) {
        this.ArrivalDateTime = ArrivalDateTime;
    }

    public void setDepartureDateTime(final String DepartureDateTime) {
        this.DepartureDateTime = DepartureDateTime;
    }

    public void setFlightNumber(final String FlightNumber) {
        this.FlightNumber = FlightNumber;
    }

    @Override
    public String toString() {
        return "JSONBASpecificItineraryResponse.FlightSegment(ArrivalDateTime=" + this.getArrivalDateTime() + ", DepartureDateTime=" + this.getDepartureDateTime() + ", FlightNumber=" + this.getFlightNumber() + ")";
    }
}
