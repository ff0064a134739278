/*
 * Serializable city record that carries its country id and name with currency and timezone; Lombok
 * generates accessors and field-based equality.
 */
package com.Telrinex.Ventoura.Entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String cityName;
    private int countryId;
    private String countryName;
    private String currency;
    private String timezone;
    private boolean guideCity;
    private boolean destCity;

    /**
     * Used by the generated equals, so a City never equals an object of another type.
     */
    public boolean canEqual(Object o) {
        return o instanceof City;
    }
}
