package com.Telrinex.Ventoura.JSONEntity;

/**
 * Holds the ItinTotalFare node. Equality and hash depend only on that field.
 */
public class JSONBASpecificItineraryResponse$AirItineraryPricingInfo {
    private JSONBASpecificItineraryResponse$ItinTotalFare ItinTotalFare;

    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse$AirItineraryPricingInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JSONBASpecificItineraryResponse$AirItineraryPricingInfo)) return false;
        final JSONBASpecificItineraryResponse$AirItineraryPricingInfo other = (JSONBASpecificItineraryResponse$AirItineraryPricingInfo) o;
        // Letting the other side veto through canEqual keeps equals symmetric when a subclass
        // overrides it.
        if (!other.canEqual((Object) this)) return false;
        final Object this$ItinTotalFare = this.getItinTotalFare();
        final Object other$ItinTotalFare = other.getItinTotalFare();
        // Null on both sides is equal. Null on one side only is not.
        if (this$ItinTotalFare == null) {
            if (other$ItinTotalFare == null) return true;
        } else if (this$ItinTotalFare.equals(other$ItinTotalFare)) return true;
        return false;
    }

    public JSONBASpecificItineraryResponse$ItinTotalFare getItinTotalFare() {
        return this.ItinTotalFare;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ItinTotalFare = this.getItinTotalFare();
        // With no fare set the hash is 1*59+0 = 59, so null matches null.
        result = result * PRIME + (($ItinTotalFare == null) ? 0 : $ItinTotalFare.hashCode());
        return result;
    }

    public void setItinTotalFare(final JSONBASpecificItineraryResponse$ItinTotalFare ItinTotalFare) {
        this.ItinTotalFare = ItinTotalFare;
    }

    @Override
    public String toString() {
        return "JSONBASpecificItineraryResponse.AirItineraryPricingInfo(ItinTotalFare=" + this.getItinTotalFare() + ")";
    }
}
