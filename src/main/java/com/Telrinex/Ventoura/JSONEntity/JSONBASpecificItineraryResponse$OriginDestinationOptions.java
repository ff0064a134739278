package com.Telrinex.Ventoura.JSONEntity;

import java.util.List;

/**
 * Holds the list of OriginDestinationOption entries.
 */
public class JSONBASpecificItineraryResponse$OriginDestinationOptions {
    private List<JSONBASpecificItineraryResponse$OriginDestinationOption> OriginDestinationOption;

    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse$OriginDestinationOptions;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JSONBASpecificItineraryResponse$OriginDestinationOptions)) return false;
        final JSONBASpecificItineraryResponse$OriginDestinationOptions other = (JSONBASpecificItineraryResponse$OriginDestinationOptions) o;
        // Lets a subclass veto equality through its own canEqual override.
        if (!other.canEqual((Object) this)) return false;
        final Object this$OriginDestinationOption = this.getOriginDestinationOption();
        final Object other$OriginDestinationOption = other.getOriginDestinationOption();
        // List.equals compares element by element in order. The same options in another order are
        // unequal, and an empty list differs from null.
        if (this$OriginDestinationOption == null) {
            if (other$OriginDestinationOption == null) return true;
        } else if (this$OriginDestinationOption.equals(other$OriginDestinationOption)) return true;
        return false;
    }

    public List<JSONBASpecificItineraryResponse$OriginDestinationOption> getOriginDestinationOption() {
        return this.OriginDestinationOption;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $OriginDestinationOption = this.getOriginDestinationOption();
        // List.hashCode depends on order. An empty list hashes to 1, giving 1*59+1 = 60 here,
        // while null gives 59.
        result = result * PRIME + (($OriginDestinationOption == null) ? 0 : $OriginDestinationOption.hashCode());
        return result;
    }

    public void setOriginDestinationOption(final List<JSONBASpecificItineraryResponse$OriginDestinationOption> OriginDestinationOption) {
        this.OriginDestinationOption = OriginDestinationOption;
    }

    @Override
    public String toString() {
        return "JSONBASpecificItineraryResponse.OriginDestinationOptions(OriginDestinationOption=" + this.getOriginDestinationOption() + ")";
    }
}
