package com.Telrinex.Ventoura.JSONEntity;

/**
 * Wraps a single BaseFare. Equality and hash depend only on it.
 */
public class JSONBASpecificItineraryResponse$ItinTotalFare {
    private JSONBASpecificItineraryResponse$BaseFare BaseFare;

    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse$ItinTotalFare;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JSONBASpecificItineraryResponse$ItinTotalFare)) return false;
        final JSONBASpecificItineraryResponse$ItinTotalFare other = (JSONBASpecificItineraryResponse$ItinTotalFare) o;
        // A subclass overriding canEqual can refuse equality here, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$BaseFare = this.getBaseFare();
        final Object other$BaseFare = other.getBaseFare();
        // Delegates to BaseFare.equals, so amount and currency must both match.
        if (this$BaseFare == null) {
            if (other$BaseFare == null) return true;
        } else if (this$BaseFare.equals(other$BaseFare)) return true;
        return false;
    }

    public JSONBASpecificItineraryResponse$BaseFare getBaseFare() {
        return this.BaseFare;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $BaseFare = this.getBaseFare();
        // A null fare hashes as 0, giving 59 overall.
        result = result * PRIME + (($BaseFare == null) ? 0 : $BaseFare.hashCode());
        return result;
    }

    public void setBaseFare(final JSONBASpecificItineraryResponse$BaseFare BaseFare) {
        this.BaseFare = BaseFare;
    }

    @Override
    public String toString() {
        return "JSONBASpecificItineraryResponse.ItinTotalFare(BaseFare=" + this.getBaseFare() + ")";
    }
}
