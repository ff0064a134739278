/*
 * Serializable country record; Lombok generates accessors, plus equals and hashCode over its five
 * instance fields.
 */
package com.Telrinex.Ventoura.Entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class Country implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String countryName;
    private String currency;
    private String ios2;
    private int largestPrice;

    /**
     * Limits the generated equals to Country instances.
     */
    public boolean canEqual(Object o) {
        return o instanceof Country;
    }
}
