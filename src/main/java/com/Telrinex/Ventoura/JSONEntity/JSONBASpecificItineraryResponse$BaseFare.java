package com.Telrinex.Ventoura.JSONEntity;

/**
 * An amount and its currency code. Both fields take part in equality and hash.
 */
public class JSONBASpecificItineraryResponse$BaseFare {
    private double Amount;
    private String CurrencyCode;

    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse$BaseFare;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JSONBASpecificItineraryResponse$BaseFare)) return false;
        final JSONBASpecificItineraryResponse$BaseFare other = (JSONBASpecificItineraryResponse$BaseFare) o;
        if (!other.canEqual((Object) this)) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(this.getAmount(), other.getAmount()) != 0) return false;
        final Object this$CurrencyCode = this.getCurrencyCode();
        final Object other$CurrencyCode = other.getCurrencyCode();
        // The amount already matched, so the currency code alone decides the result. Two null
        // codes are equal.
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
        final long $Amount = Double.doubleToLongBits(this.getAmount());
        // XOR of the two 32-bit halves folds the 64-bit pattern into an int, as Double.hashCode
        // does. For 0.0 every bit is 0, so this step adds 0.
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
