/*
 * Holds a parsed air low-fare search response as a tree of plain data classes. The root holds one
 * OTA_AirLowFareSearchRS, which wraps PricedItineraries, a list of PricedItinerary entries. Each
 * entry pairs an AirItinerary, which leads through OriginDestinationOptions and a list of
 * OriginDestinationOption down to one FlightSegment, with an AirItineraryPricingInfo, which leads
 * through ItinTotalFare to one BaseFare. Every nested class has explicit equals, hashCode and
 * toString that recurse into its children, so comparing or printing the root walks the whole tree.
 * Field names keep the capitalized spelling of the response keys.
 */
package com.Telrinex.Ventoura.JSONEntity;

import lombok.Data;
import java.util.List;

@Data
public class JSONBASpecificItineraryResponse {
    /**
     * Sole entry point into the tree; it stays null until set, and callers must check it before
     * walking down.
     */
    private OTA_AirLowFareSearchRS OTA_AirLowFareSearchRS;

    /**
     * Lets the root's equality accept only other instances of this type, so a subclass that
     * narrows equality can keep equals symmetric.
     */
    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse;
    }

    /**
     * Route half of a priced itinerary; its one child, OriginDestinationOptions, holds the list of
     * flight options.
     */
    public static class AirItinerary {
        private OriginDestinationOptions OriginDestinationOptions;

        public boolean canEqual(final Object other) {
            return other instanceof AirItinerary;
        }

        /**
         * Same shape as every nested equals here: identity short-circuit, type check, then
         * canEqual called on the other object so a subclass with stricter rules can refuse, then
         * the field comparison.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof AirItinerary)) return false;
            final AirItinerary other = (AirItinerary) o;
            if (!other.canEqual(this)) return false;
            final Object this$OriginDestinationOptions = this.getOriginDestinationOptions();
            final Object other$OriginDestinationOptions = other.getOriginDestinationOptions();
            // Two null children count as equal; one null and one non-null do not. Because this is
            // the last (and only) field, the method returns true directly instead of continuing.
            if (this$OriginDestinationOptions == null) {
                if (other$OriginDestinationOptions == null) return true;
            } else if (this$OriginDestinationOptions.equals(other$OriginDestinationOptions)) return true;
            return false;
        }

        public OriginDestinationOptions getOriginDestinationOptions() {
            return this.OriginDestinationOptions;
        }

        /**
         * Starts at 1 and folds each field in as result*59 plus the field hash, with null hashing
         * to 0; for example, a null child gives 1*59+0 = 59, which matches equals treating two
         * nulls as equal.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $OriginDestinationOptions = this.getOriginDestinationOptions();
            result = result * PRIME + (($OriginDestinationOptions == null) ? 0 : $OriginDestinationOptions.hashCode());
            return result;
        }

        public void setOriginDestinationOptions(final OriginDestinationOptions OriginDestinationOptions) {
            this.OriginDestinationOptions = OriginDestinationOptions;
        }

        @Override
        public String toString() {
            return "JSONBASpecificItineraryResponse.AirItinerary(OriginDestinationOptions=" + this.getOriginDestinationOptions() + ")";
        }
    }

    /**
     * Pricing half of a priced itinerary; it only exposes the total fare wrapper.
     */
    public static class AirItineraryPricingInfo {
        private ItinTotalFare ItinTotalFare;

        public boolean canEqual(final Object other) {
            return other instanceof AirItineraryPricingInfo;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof AirItineraryPricingInfo)) return false;
            final AirItineraryPricingInfo other = (AirItineraryPricingInfo) o;
            if (!other.canEqual(this)) return false;
            final Object this$ItinTotalFare = this.getItinTotalFare();
            final Object other$ItinTotalFare = other.getItinTotalFare();
            if (this$ItinTotalFare == null) {
                if (other$ItinTotalFare == null) return true;
            } else if (this$ItinTotalFare.equals(other$ItinTotalFare)) return true;
            return false;
        }

        public ItinTotalFare getItinTotalFare() {
            return this.ItinTotalFare;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $ItinTotalFare = this.getItinTotalFare();
            result = result * PRIME + (($ItinTotalFare == null) ? 0 : $ItinTotalFare.hashCode());
            return result;
        }

        public void setItinTotalFare(final ItinTotalFare ItinTotalFare) {
            this.ItinTotalFare = ItinTotalFare;
        }

        @Override
        public String toString() {
            return "JSONBASpecificItineraryResponse.AirItineraryPricingInfo(ItinTotalFare=" + this.getItinTotalFare() + ")";
        }
    }

    /**
     * Leaf holding a numeric fare and its currency; it is the only class here with a primitive
     * field, so Amount defaults to 0.0 rather than null when unset.
     */
    public static class BaseFare {
        /**
         * A double, so fractional fares are stored in binary floating point and may not hold exact
         * decimal cents.
         */
        private double Amount;
        private String CurrencyCode;

        public boolean canEqual(final Object other) {
            return other instanceof BaseFare;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof BaseFare)) return false;
            final BaseFare other = (BaseFare) o;
            if (!other.canEqual(this)) return false;
            // Double.compare instead of ==, so NaN equals NaN and 0.0 differs from -0.0; this
            // matches the bit-based hash below, keeping equal objects' hashes equal.
            if (Double.compare(this.getAmount(), other.getAmount()) != 0) return false;
            final Object this$CurrencyCode = this.getCurrencyCode();
            final Object other$CurrencyCode = other.getCurrencyCode();
            if (this$CurrencyCode == null) {
                if (other$CurrencyCode == null) return true;
            } else if (this$CurrencyCode.equals(other$CurrencyCode)) return true;
            return false;
        }

        public double getAmount() {
            return this.Amount;
        }

        public String getCurrencyCode() {
            return this.CurrencyCode;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            // Takes the raw IEEE bits of the amount so the hash follows the same notion of
            // equality as Double.compare.
            final long $Amount = Double.doubleToLongBits(this.getAmount());
            // Folds the 64-bit pattern into an int by XORing its high and low halves; for 0.0 the
            // bits are all zero, so the fold adds 0 and the running result is 59 before the
            // currency is mixed in.
            result = result * PRIME + (int) ($Amount >>> 32 ^ $Amount);
            final Object $CurrencyCode = this.getCurrencyCode();
            result = result * PRIME + (($CurrencyCode == null) ? 0 : $CurrencyCode.hashCode());
            return result;
        }

        public void setAmount(final double Amount) {
            this.Amount = Amount;
        }

        public void setCurrencyCode(final String CurrencyCode) {
            this.CurrencyCode = CurrencyCode;
        }

        @Override
        public String toString() {
            return "JSONBASpecificItineraryResponse.BaseFare(Amount=" + this.getAmount() + ", CurrencyCode=" + this.getCurrencyCode() + ")";
        }
    }

    /**
     * Leaf describing one flight leg by its arrival time, departure time and flight number, all
     * held as text.
     */
    public static class FlightSegment {
        /**
         * Times are kept as strings, so equality is textual: two values naming the same instant in
         * different formats compare unequal.
         */
        private String ArrivalDateTime;
        private String DepartureDateTime;
        private String FlightNumber;

        public boolean canEqual(final Object other) {
            return other instanceof FlightSegment;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof FlightSegment)) return false;
            final FlightSegment other = (FlightSegment) o;
            if (!other.canEqual(this)) return false;
            final Object this$ArrivalDateTime = this.getArrivalDateTime();
            final Object other$ArrivalDateTime = other.getArrivalDateTime();
            // For every field except the last, a mismatch returns false at once and a match falls
            // through to the next field; field order matters only for how early it exits.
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
            // The final field decides the result directly, so all three strings must match (or be
            // null on both sides) for true.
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

        /**
         * Mixes the three fields in declaration order; with all three null the result is
         * ((1*59)*59)*59 = 205379, and reordering the fields changes every hash.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $ArrivalDateTime = this.getArrivalDateTime();
            result = result * PRIME + (($ArrivalDateTime == null) ? 0 : $ArrivalDateTime.hashCode());
            final Object $DepartureDateTime = this.getDepartureDateTime();
            result = result * PRIME + (($DepartureDateTime == null) ? 0 : $DepartureDateTime.hashCode());
            final Object $FlightNumber = this.getFlightNumber();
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

    /**
     * Wrapper between the pricing info and its base fare; equality and hash depend only on the
     * BaseFare.
     */
    public static class ItinTotalFare {
        private BaseFare BaseFare;

        public boolean canEqual(final Object other) {
            return other instanceof ItinTotalFare;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ItinTotalFare)) return false;
            final ItinTotalFare other = (ItinTotalFare) o;
            if (!other.canEqual(this)) return false;
            final Object this$BaseFare = this.getBaseFare();
            final Object other$BaseFare = other.getBaseFare();
            if (this$BaseFare == null) {
                if (other$BaseFare == null) return true;
            } else if (this$BaseFare.equals(other$BaseFare)) return true;
            return false;
        }

        public BaseFare getBaseFare() {
            return this.BaseFare;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $BaseFare = this.getBaseFare();
            result = result * PRIME + (($BaseFare == null) ? 0 : $BaseFare.hashCode());
            return result;
        }

        public void setBaseFare(final BaseFare BaseFare) {
            this.BaseFare = BaseFare;
        }

        @Override
        public String toString() {
            return "JSONBASpecificItineraryResponse.ItinTotalFare(BaseFare=" + this.getBaseFare() + ")";
        }
    }

    /**
     * Top of the response body; it carries the priced itinerary collection plus a back-reference
     * to the root response.
     */
    public static class OTA_AirLowFareSearchRS {
        private PricedItineraries PricedItineraries;
        /**
         * Back-reference to the root, fixed at construction and never compared, hashed or printed
         * below.
         */
        final JSONBASpecificItineraryResponse outer;

        /**
         * The only constructor, so building this object requires the enclosing response (or null)
         * to be passed in; there is no no-argument form.
         */
        public OTA_AirLowFareSearchRS(final JSONBASpecificItineraryResponse outer) {
            this.outer = outer;
        }

        public boolean canEqual(final Object other) {
            return other instanceof OTA_AirLowFareSearchRS;
        }

        /**
         * Compares PricedItineraries only; the outer reference is left out, since the root's
         * generated equals visits this object and including the root here would recurse back into
         * it.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof OTA_AirLowFareSearchRS)) return false;
            final OTA_AirLowFareSearchRS other = (OTA_AirLowFareSearchRS) o;
            if (!other.canEqual(this)) return false;
            final Object this$PricedItineraries = this.getPricedItineraries();
            final Object other$PricedItineraries = other.getPricedItineraries();
            if (this$PricedItineraries == null) {
                if (other$PricedItineraries == null) return true;
            } else if (this$PricedItineraries.equals(other$PricedItineraries)) return true;
            return false;
        }

        public PricedItineraries getPricedItineraries() {
            return this.PricedItineraries;
        }

        /**
         * Hashes only PricedItineraries for the same reason equals skips outer: the root's hash
         * already includes this object.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $PricedItineraries = this.getPricedItineraries();
            result = result * PRIME + (($PricedItineraries == null) ? 0 : $PricedItineraries.hashCode());
            return result;
        }

        public void setPricedItineraries(final PricedItineraries PricedItineraries) {
            this.PricedItineraries = PricedItineraries;
        }

        /**
         * Prints only PricedItineraries; printing outer would call the root's toString, which
         * prints this object again without end.
         */
        @Override
        public String toString() {
            return "JSONBASpecificItineraryResponse.OTA_AirLowFareSearchRS(PricedItineraries=" + this.getPricedItineraries() + ")";
        }
    }

    /**
     * One flight option within an itinerary, holding exactly one FlightSegment rather than a list
     * of legs.
     */
    public static class OriginDestinationOption {
        private FlightSegment FlightSegment;

        public boolean canEqual(final Object other) {
            return other instanceof OriginDestinationOption;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof OriginDestinationOption)) return false;
            final OriginDestinationOption other = (OriginDestinationOption) o;
            if (!other.canEqual(this)) return false;
            final Object this$FlightSegment = this.getFlightSegment();
            final Object other$FlightSegment = other.getFlightSegment();
            if (this$FlightSegment == null) {
                if (other$FlightSegment == null) return true;
            } else if (this$FlightSegment.equals(other$FlightSegment)) return true;
            return false;
        }

        public FlightSegment getFlightSegment() {
            return this.FlightSegment;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $FlightSegment = this.getFlightSegment();
            result = result * PRIME + (($FlightSegment == null) ? 0 : $FlightSegment.hashCode());
            return result;
        }

        public void setFlightSegment(final FlightSegment FlightSegment) {
            this.FlightSegment = FlightSegment;
        }

        @Override
        public String toString() {
            return "JSONBASpecificItineraryResponse.OriginDestinationOption(FlightSegment=" + this.getFlightSegment() + ")";
        }
    }

    /**
     * Container for the list of flight options of one itinerary.
     */
    public static class OriginDestinationOptions {
        /**
         * Kept as a List, so the number and order of options come straight from whatever was
         * assigned.
         */
        private List<OriginDestinationOption> OriginDestinationOption;

        public boolean canEqual(final Object other) {
            return other instanceof OriginDestinationOptions;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof OriginDestinationOptions)) return false;
            final OriginDestinationOptions other = (OriginDestinationOptions) o;
            if (!other.canEqual(this)) return false;
            final Object this$OriginDestinationOption = this.getOriginDestinationOption();
            final Object other$OriginDestinationOption = other.getOriginDestinationOption();
            if (this$OriginDestinationOption == null) {
                // List equality is element by element and order-sensitive: the same options in a
                // different order make two containers unequal, and an empty list differs from
                // null.
                if (other$OriginDestinationOption == null) return true;
            } else if (this$OriginDestinationOption.equals(other$OriginDestinationOption)) return true;
            return false;
        }

        public List<OriginDestinationOption> getOriginDestinationOption() {
            return this.OriginDestinationOption;
        }

        /**
         * The list hash combines element hashes in order, so it recurses into each option and its
         * flight segment.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $OriginDestinationOption = this.getOriginDestinationOption();
            result = result * PRIME + (($OriginDestinationOption == null) ? 0 : $OriginDestinationOption.hashCode());
            return result;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list by the caller
         * are visible through this object and change its equals and hashCode.
         */
        public void setOriginDestinationOption(final List<OriginDestinationOption> OriginDestinationOption) {
            this.OriginDestinationOption = OriginDestinationOption;
        }

        @Override
        public String toString() {
            return "JSONBASpecificItineraryResponse.OriginDestinationOptions(OriginDestinationOption=" + this.getOriginDestinationOption() + ")";
        }
    }

    /**
     * Container for every priced itinerary in the response; it is the list callers iterate to read
     * results.
     */
    public static class PricedItineraries {
        private List<PricedItinerary> PricedItinerary;

        public boolean canEqual(final Object other) {
            return other instanceof PricedItineraries;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof PricedItineraries)) return false;
            final PricedItineraries other = (PricedItineraries) o;
            if (!other.canEqual(this)) return false;
            final Object this$PricedItinerary = this.getPricedItinerary();
            final Object other$PricedItinerary = other.getPricedItinerary();
            if (this$PricedItinerary == null) {
                if (other$PricedItinerary == null) return true;
            } else if (this$PricedItinerary.equals(other$PricedItinerary)) return true;
            return false;
        }

        /**
         * Returns the stored list itself, so callers that add or remove entries change this
         * object's contents directly.
         */
        public List<PricedItinerary> getPricedItinerary() {
            return this.PricedItinerary;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $PricedItinerary = this.getPricedItinerary();
            result = result * PRIME + (($PricedItinerary == null) ? 0 : $PricedItinerary.hashCode());
            return result;
        }

        public void setPricedItinerary(final List<PricedItinerary> PricedItinerary) {
            this.PricedItinerary = PricedItinerary;
        }

        @Override
        public String toString() {
            return "JSONBASpecificItineraryResponse.PricedItineraries(PricedItinerary=" + this.getPricedItinerary() + ")";
        }
    }

    /**
     * One search result joining a route (AirItinerary) with its price (AirItineraryPricingInfo);
     * both may be null independently.
     */
    public static class PricedItinerary {
        private AirItinerary AirItinerary;
        private AirItineraryPricingInfo AirItineraryPricingInfo;

        public boolean canEqual(final Object other) {
            return other instanceof PricedItinerary;
        }

        /**
         * Equal only when both the route and the pricing match; the route is checked first and a
         * mismatch there returns false before pricing is looked at.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof PricedItinerary)) return false;
            final PricedItinerary other = (PricedItinerary) o;
            if (!other.canEqual(this)) return false;
            final Object this$AirItinerary = this.getAirItinerary();
            final Object other$AirItinerary = other.getAirItinerary();
            if (this$AirItinerary == null) {
                if (other$AirItinerary != null) return false;
            } else if (!this$AirItinerary.equals(other$AirItinerary)) return false;
            final Object this$AirItineraryPricingInfo = this.getAirItineraryPricingInfo();
            final Object other$AirItineraryPricingInfo = other.getAirItineraryPricingInfo();
            if (this$AirItineraryPricingInfo == null) {
                if (other$AirItineraryPricingInfo == null) return true;
            } else if (this$AirItineraryPricingInfo.equals(other$AirItineraryPricingInfo)) return true;
            return false;
        }

        public AirItinerary getAirItinerary() {
            return this.AirItinerary;
        }

        public AirItineraryPricingInfo getAirItineraryPricingInfo() {
            return this.AirItineraryPricingInfo;
        }

        /**
         * Combines route then pricing; with both null the result is 1*59*59 = 3481.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $AirItinerary = this.getAirItinerary();
            result = result * PRIME + (($AirItinerary == null) ? 0 : $AirItinerary.hashCode());
            final Object $AirItineraryPricingInfo = this.getAirItineraryPricingInfo();
            result = result * PRIME + (($AirItineraryPricingInfo == null) ? 0 : $AirItineraryPricingInfo.hashCode());
            return result;
        }

        public void setAirItinerary(final AirItinerary AirItinerary) {
            this.AirItinerary = AirItinerary;
        }

        public void setAirItineraryPricingInfo(final AirItineraryPricingInfo AirItineraryPricingInfo) {
            this.AirItineraryPricingInfo = AirItineraryPricingInfo;
        }

        /**
         * Output nests the children's own toString results, so one call prints the whole subtree
         * down to flight segments and base fares.
         */
        @Override
        public String toString() {
            return "JSONBASpecificItineraryResponse.PricedItinerary(AirItinerary=" + this.getAirItinerary() + ", AirItineraryPricingInfo=" + this.getAirItineraryPricingInfo() + ")";
        }
    }
}
